/*
 * Order in onCreate matters: Firebase first, then the reset of the kept statics, then the startup
 * provider. Only then does the application's own onCreate run, so it can rely on both.
 */
package com.welretra.telrozo

import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.google.firebase.FirebaseApp
import org.robolectric.Robolectric

/**
 * The app as Robolectric hosts it. A phone runs the manifest's providers before the application's onCreate:
 * FirebaseInitProvider starts Firebase, then androidx.startup's InitializationProvider runs the initializers it
 * lists (ProcessLifecycleInitializer, which ProcessLifecycleOwner needs). Robolectric starts no providers, so this
 * does their part, and no more. A phone starts each app in a new process; Robolectric keeps statics from test to
 * test, so the ones androidx.startup and ProcessLifecycleOwner keep are first set as a new process has them.
 */
class HostedTelrozoApplication : TelrozoBaseApplication() {
    override fun onCreate() {
        FirebaseApp.initializeApp(this)
        // A null singleton makes AppInitializer build a new instance, with no initializers
        // recorded as done by an earlier test.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        val owner = ProcessLifecycleOwner.get()
        // A fresh LifecycleRegistry drops the lifecycle state that the previous test left on the
        // shared owner.
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true, "registry" to LifecycleRegistry(owner))
            .forEach { (name, value) -> owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(owner, value) }
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        super.onCreate()
    }

    override fun onTerminate() {
        // Stopping Koin lets the next test's onCreate start it again without an already-started
        // error.
        org.koin.core.context.stopKoin()
        super.onTerminate()
    }
}
