package com.welretra.telrozo

import com.google.firebase.FirebaseApp

/**
 * The app as Robolectric hosts it. A phone starts Firebase from the manifest's FirebaseInitProvider
 * before the application's onCreate; Robolectric starts no providers, so this does that part, and no more.
 */
class HostedTelrozoApplication : TelrozoBaseApplication() {
    override fun onCreate() {
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }

    override fun onTerminate() {
        org.koin.core.context.stopKoin()
        super.onTerminate()
    }
}
