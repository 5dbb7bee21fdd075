/*
 * Walks the shared login screens as a teacher who signed up and then logged out: from the first
 * screen to the email field, on to the link options and back. It checks that Next hides for an
 * empty email and that, after a detour to the password option, requesting a link still reaches the
 * confirmation screen. Each tap is followed by a 700 ms idle of the main looper, so screen changes
 * finish before the next step.
 */
package com.welretra.telrozo.ui

import android.view.View
import android.widget.TextView
import com.welretra.android.R
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.ui.login.LoginActivity
import com.welretra.android.shared.ui.login.magiclink.MagicLinkConfirmationFragment
import com.welretra.telrozo.AppStartTest
import com.welretra.telrozo.HostedTelrozoApplication
import com.welretra.telrozo.TeacherApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The login screens' way from the email to a login link, as a logged-out teacher takes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedTelrozoApplication::class, shadows = [AppStartTest.PlayServicesPresent::class])
class LoginScreensTest {
    /**
     * A fresh TeacherApp for each test, stopped after it.
     */
    private val app = TeacherApp()

    @After
    fun stop() = app.stop()

    @Test
    fun afterGoingBackTheEmailScreensNextButtonAndTheLinkButtonStillWork() {
        // Signing up and then logging out leaves an existing account with no session, so the login
        // screens open.
        app.signUp()
        app.koin.get<Session>().logout()
        val login = app.start(LoginActivity::class.java)
        val fab = login.findViewById<View>(R.id.fab)
        fun settle() = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        fun tap(view: View) = view.performClick().also { settle() }
        // Leaves the first screen through its secondary button to reach the email field.
        tap(login.findViewById(R.id.secondaryButton))
        login.findViewById<TextView>(R.id.email).text = "ada@example.com"
        tap(fab) // on to the login link's options, and back to the email
        login.onBackPressedDispatcher.onBackPressed(); app.idle()
        // Clearing the email after coming back must hide Next again.
        login.findViewById<TextView>(R.id.email).text = ""
        settle()
        assertEquals("an empty email hides Next", View.GONE, fab.visibility)

        login.findViewById<TextView>(R.id.email).text = "ada@example.com"
        tap(fab)
        tap(login.findViewById(R.id.typePasswordButton)) // a look at the password option, and back
        login.onBackPressedDispatcher.onBackPressed(); app.idle()
        // The link request must bring up the confirmation fragment and leave a login token on the
        // backend for that email.
        tap(login.findViewById(R.id.magicLinkButton))
        assertTrue(app.waitFor { login.supportFragmentManager.fragments.lastOrNull() is MagicLinkConfirmationFragment })
        assertTrue(app.backend.magicLinkToken("ada@example.com") != null)
    }
}
