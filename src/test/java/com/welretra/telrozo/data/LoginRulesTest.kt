/*
 * Checks two login rules under Robolectric with the hosted application: how mapResponse turns a
 * Retrofit Response into a DataResult, and which screen UserAuthenticator.onLoginSuccess starts
 * for given setup values. The reply test feeds one Response through an Observable and blocks for
 * its first result. The landing test builds a bare Activity, takes the authenticator from Koin's
 * global context and reads the next intent Robolectric recorded. After every test the
 * application's onTerminate is called.
 */
package com.welretra.telrozo.data

import android.app.Activity
import app.result.mapResponse
import com.welretra.android.shared.data.DataResult
import com.welretra.android.shared.data.authentication.UserAuthenticator
import com.welretra.android.shared.data.exception.UserErrorException
import com.welretra.android.shared.data.models.ChalkUserSettings
import com.welretra.android.shared.data.models.SessionInfo
import com.welretra.android.shared.data.models.TelrozoUserSettings
import com.welretra.android.shared.util.ServerErrorException
import com.welretra.android.shared.util.UnknownNetworkErrorException
import com.welretra.telrozo.HostedTelrozoApplication
import com.welretra.telrozo.ui.MainActivity
import com.welretra.telrozo.ui.setup.host.SetupHostActivity
import com.welretra.telrozo.ui.setup.semester.SetupSemesterActivity
import io.reactivex.Observable
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Response

/** The rules that logging in rests on: how replies become results, and where a login leads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedTelrozoApplication::class)
class LoginRulesTest {
    /**
     * Runs after every test, whether it passed or failed, so the application's teardown happens
     * each time.
     */
    @After
    fun stopApp() = RuntimeEnvironment.getApplication().onTerminate()

    /**
     * Wraps one reply in an Observable, applies mapResponse and blocks until the first value, so
     * each assertion sees the mapped result synchronously.
     */
    private fun result(response: Response<String>) = Observable.just(response).mapResponse().blockingFirst()

    /**
     * Builds an error reply with the given status and body and returns the throwable inside it.
     * The cast throws if mapResponse yields anything but DataResult.Error, which fails the test.
     */
    private fun failure(code: Int, body: String) =
        (result(Response.error(code, body.toResponseBody())) as DataResult.Error).throwable

    @Test
    fun repliesMapToResultsByStatus() {
        assertEquals(DataResult.Some("ok"), result(Response.success("ok")))
        // A success with status 204 and a null body maps to DataResult.None, not to a Some holding
        // null.
        assertEquals(DataResult.None, result(Response.success<String>(204, null)))

        // Status 422 with a JSON body that has an error field gives a UserErrorException whose
        // message is that field's text.
        val userError = failure(422, """{"error":"Name is taken"}""")
        assertTrue(userError is UserErrorException)
        assertEquals("Name is taken", userError.message)
        // Both 404 and 503 count as server errors, even with empty bodies.
        assertTrue(failure(404, "") is ServerErrorException)
        assertTrue(failure(503, "") is ServerErrorException)
        // A 400 whose body is not JSON still gets a message naming the status in parentheses,
        // while a 400 with an empty body gives UnknownNetworkErrorException instead.
        assertEquals("An unknown error occurred (400)", failure(400, "not json").message)
        assertTrue(failure(400, "") is UnknownNetworkErrorException)
    }

    /**
     * Calls onLoginSuccess with a session built from the two setup values and returns the intent
     * it launched. nextStartedActivity also takes that intent off Robolectric's queue, so each
     * call reads only its own.
     */
    private fun landingAfterLogin(chalkSetup: Int, telrozoSetup: Int): android.content.Intent {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val session = SessionInfo(chalkUserSettings = ChalkUserSettings(chalkSetup), telrozoUserSettings = TelrozoUserSettings(setup = telrozoSetup))
        GlobalContext.get().get<UserAuthenticator>().onLoginSuccess(session, activity)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun aLoginLeadsToSetupUntilEachStepIsDone() {
        // Traced cases: chalk 1 with telrozo 1 goes to semester setup, chalk 2 with telrozo 0 goes
        // to host setup, and 2 with 1 goes to MainActivity.
        assertEquals(SetupSemesterActivity::class.java.name, landingAfterLogin(1, 1).component!!.className)
        assertEquals(SetupHostActivity::class.java.name, landingAfterLogin(2, 0).component!!.className)
        val main = landingAfterLogin(2, 1)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // MainActivity reached after login carries the boolean extra setup set to true.
        assertTrue(main.getBooleanExtra("setup", false))
    }
}
