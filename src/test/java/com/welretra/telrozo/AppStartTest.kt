/*
 * Tests app start under Robolectric with Play services reported present. One test resolves every
 * definition of appModule from Koin, supplying constructor parameters by class name. The other
 * starts SplashActivity with no saved session and checks where it routes. The @After hook
 * terminates the app, so each test gets a new Koin context.
 */
package com.welretra.telrozo

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.welretra.android.shared.ui.login.LoginActivity
import com.welretra.telrozo.ui.login.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The app's start: TelrozoApplication's Koin graph and the launcher's routing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedTelrozoApplication::class, shadows = [AppStartTest.PlayServicesPresent::class])
class AppStartTest {

    /** The host's part that Robolectric lacks: Play services are installed and up to date. */
    @Implements(GoogleApiAvailability::class)
    class PlayServicesPresent {
        /**
         * Always returns SUCCESS, so availability checks pass as on a device that has current Play
         * services.
         */
        @Implementation
        fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
    }

    @After
    fun stopApp() = RuntimeEnvironment.getApplication().onTerminate()

    @Test
    fun koinResolvesEveryPresenterAndViewModelOfAppModule() {
        val koin = GlobalContext.get()
        val parcel = com.welretra.telrozo.data.parcels.SimpleLessonParcel()
        // Keyed by each definition's primary-type simple name; unlisted definitions get empty
        // parameters, so a new class that needs parameters must be added here.
        val parameters = mapOf(
            "AttachmentsViewModel" to parametersOf(parcel),
            "UnitIdParam" to parametersOf(3L),
            "ResourceImportViewModel" to parametersOf(com.welretra.telrozo.data.models.Resource(_resourceType = com.welretra.telrozo.data.models.Resource.Type.LESSON_PLAN), parcel),
            "TagSelectorViewModel" to parametersOf(com.welretra.telrozo.data.network.ResourceApi.SearchRequest()),
            "StandardsViewModel" to parametersOf(parcel),
            "EditScheduleViewModel" to parametersOf(com.soywiz.klock.DateTime.now()),
        )
        // distinct() is used because one definition can be registered under several keys, and each
        // should be resolved once.
        @OptIn(org.koin.core.annotation.KoinInternalApi::class)
        val definitions = app.di2.appModule.mappings.values.map { it.beanDefinition }.distinct()
        // Pins the count, so adding or removing a definition fails here until 25 is updated.
        assertEquals(25, definitions.size)
        definitions.forEach { definition ->
            val instance = koin.get<Any>(definition.primaryType, definition.qualifier) {
                parameters[definition.primaryType.simpleName] ?: parametersOf()
            }
            assertTrue(definition.primaryType.isInstance(instance))
        }
    }

    @Test
    fun splashWithNoSavedSessionLandsOnLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Idling the main looper runs posted work, so a start done after a post is recorded before
        // nextStartedActivity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val next = shadowOf(splash).nextStartedActivity
        // The !! fails the test if the started intent names no explicit component.
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
    }
}
