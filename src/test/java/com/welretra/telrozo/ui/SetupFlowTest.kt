package com.welretra.telrozo.ui

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.welretra.android.shared.ui.login.LoginActivity
import com.welretra.telrozo.AppStartTest
import com.welretra.telrozo.HostedTelrozoApplication
import com.welretra.telrozo.R
import com.welretra.telrozo.TeacherApp
import com.welretra.telrozo.ui.setup.semester.SetupSemesterActivity
import com.welretra.telrozo.ui.setup.signup.SignupActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** A new account's way from the splash screen through sign-up and setup to the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedTelrozoApplication::class, shadows = [AppStartTest.PlayServicesPresent::class])
class SetupFlowTest {
    private val app = TeacherApp()

    @After
    fun stop() = app.stop()

    private fun snackbarText(activity: Activity) =
        activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /** Taps the view and lets the pager's 500 ms slide run. */
    private fun tap(view: View) {
        view.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
    }

    @Test
    fun signUpRefusesAMalformedEmailOnItsPageThenCreatesTheAccount() {
        val login = app.start(LoginActivity::class.java)
        login.findViewById<View>(com.welretra.android.R.id.emailButton).performClick()
        val signup = app.follow(login, SignupActivity::class.java)
        val pager = signup.findViewById<androidx.viewpager.widget.ViewPager>(R.id.view_pager)
        val fab = signup.findViewById<View>(R.id.fab)

        signup.findViewById<TextView>(R.id.email_input).text = "ada@"
        app.idle()
        tap(fab)
        assertEquals(signup.getString(R.string.onboarding_fill_email), snackbarText(signup))
        assertEquals(0, pager.currentItem)

        signup.findViewById<TextView>(R.id.email_input).text = "ada@example.com"
        listOf(R.id.name_input to "Ada", R.id.phone_input to "Lovelace", R.id.address_input to "secret1", R.id.note_input to "secret1")
            .forEachIndexed { page, (field, text) ->
                app.idle(); tap(fab)
                assertEquals(page + 1, pager.currentItem)
                signup.findViewById<TextView>(field).text = text
            }
        app.idle(); tap(fab)
        assertEquals(5, pager.currentItem)

        val create = signup.findViewById<View>(R.id.createSemesterButton)
        assertEquals(false, create.isEnabled)
        signup.findViewById<View>(R.id.termsCheckBox).performClick()
        create.performClick()
        app.follow(signup, SetupSemesterActivity::class.java)
    }
}
