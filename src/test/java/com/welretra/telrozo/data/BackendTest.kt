/*
 * Exercises the data layer against the in-process backend with no activity open. @Before starts
 * the server on port 38080, and @After stops it and terminates the app, which also stops Koin.
 * teacherWithTimetable builds the account, semester, subject and two-day rotation through the
 * app's own APIs and returns the two section ids for the assertions.
 */
package com.welretra.telrozo.data

import com.soywiz.klock.DateTime
import com.welretra.android.shared.data.DataResult
import com.welretra.android.shared.data.authentication.UserAuthenticator
import com.welretra.android.shared.data.authentication.UserAuthenticator.LoginMethod
import com.welretra.android.shared.data.exception.UserErrorException
import com.welretra.android.shared.data.models.NewSection
import com.welretra.android.shared.data.models.NewSubject
import com.welretra.android.shared.data.models.Period
import com.welretra.android.shared.data.models.Semester
import com.welretra.android.shared.data.models.SessionInfo
import com.welretra.android.shared.data.network.SemesterApi
import com.welretra.android.shared.data.network.SetupApi
import com.welretra.android.shared.data.services.SubjectService
import com.welretra.stubs.backend.BackendServer
import com.welretra.telrozo.HostedTelrozoApplication
import com.welretra.telrozo.shared.data.local.ChalkDb
import com.welretra.telrozo.shared.data.services.DayService
import com.welretra.telrozo.shared.data.services.LessonPlanService
import kotlinx.coroutines.runBlocking
import org.joda.time.LocalDate
import org.joda.time.LocalTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app's services, APIs and authenticator against the backend stand-in, run in-process. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostedTelrozoApplication::class)
class BackendTest {
    /**
     * Set in startBackend before each test, after JUnit has built the class.
     */
    private lateinit var backend: BackendServer
    /**
     * A getter, so each read returns the Koin context of the current test's application.
     */
    private val koin get() = GlobalContext.get()
    /**
     * 2 September 2024 is a Monday and the semester's first day.
     */
    private val monday = DateTime(2024, 9, 2)

    @Before
    fun startBackend() {
        backend = BackendServer.start(38080)
    }

    @After
    fun stop() {
        backend.stop()
        RuntimeEnvironment.getApplication().onTerminate()
    }

    private fun signUp(email: String, password: String) {
        val request = SetupApi.CreateUserRequest("telrozo", "teacher", "", email, password, password, "Ada", "Lovelace")
        assertTrue(koin.get<SetupApi>().createUser(request).blockingFirst().isSuccessful)
    }

    private fun logIn(email: String, password: String): DataResult<SessionInfo> =
        koin.get<UserAuthenticator>().authenticate(LoginMethod.EmailPassword(email, password)).blockingLast()

    /** A teacher with a two-day rotation: section A meets on day 1, section B on day 2. */
    private fun teacherWithTimetable(): Pair<Long, Long> = runBlocking {
        signUp("ada@example.com", "secret1")
        // The login result is not checked here; the calls below run with the session it leaves.
        logIn("ada@example.com", "secret1")
        val semesterApi = koin.get<SemesterApi>()
        // daysWorking 62 sets bits 1 to 5, Monday to Friday; rotation 2 alternates the two
        // schedules below.
        val semester = semesterApi.create(
            Semester(name = "2024-25", startDate = LocalDate(2024, 9, 2), endDate = LocalDate(2025, 6, 20), daysWorking = 62, rotation = 2)
        ).blockingFirst().body()!!
        val subject = koin.get<SubjectService>().create(
            NewSubject(name = "Geography", color = "3366cc", semesterId = semester.id, sections = listOf(NewSection(name = "A"), NewSection(name = "B")))
        )
        // Destructuring takes the first two ids, so the order of subject.sections decides which is
        // a and which is b.
        val (a, b) = subject.sections.map { it.id }
        fun period(section: Long) = Period(LocalTime(8, 0), LocalTime(8, 45), sectionId = section)
        // The outer list's index is the rotation day, so the position of each inner list decides
        // which section meets when.
        val timetable = Semester.SemesterUpdate(semester.id, semester.name, semester.startDate, semester.endDate, 2, schedules = listOf(listOf(period(a)), listOf(period(b))))
        assertTrue(semesterApi.update(semester.id, timetable).blockingFirst().isSuccessful)
        a to b
    }

    @Test
    fun signUpThenLogInWithTheRightAndAWrongPassword() {
        signUp("ada@example.com", "secret1")

        // The cast fails the test with ClassCastException if the login returned an Error.
        val session = (logIn("ada@example.com", "secret1") as DataResult.Some).data
        assertTrue(session.hasAnyRole("teacher"))
        assertTrue(!session.authToken.isNullOrEmpty())

        // A wrong password must come back as DataResult.Error rather than as an exception out of
        // blockingLast.
        val refused = logIn("ada@example.com", "wrong") as DataResult.Error
        assertTrue(refused.throwable is UserErrorException)
        assertTrue(refused.throwable.message!!.isNotEmpty())
        // The session token is null after the refused attempt, even though the earlier login in
        // this test succeeded.
        assertEquals(null, koin.get<com.welretra.android.shared.data.Session>().authToken)
    }

    @Test
    fun aRefusedKtorCallCarriesTheServersMessage() = runBlocking {
        // Built outside Koin, and no account exists in this test, so the call is made without a
        // login.
        val anonymous = com.welretra.telrozo.shared.data.network.api.DaysApi(
            com.welretra.telrozo.shared.data.network.TelrozoHttpClient(backend.baseUrl(), "test")
        )
        // runCatching keeps the thrown error for inspection; a call that succeeded would leave it
        // null and fail the next line.
        val error = runCatching { anonymous.show(monday) }.exceptionOrNull()
        assertTrue(error is UserErrorException)
        assertTrue(error!!.message!!.isNotEmpty())
    }

    @Test
    fun daysFollowTheRotationAndAnOffDayHasNoLessons() = runBlocking {
        val (a, b) = teacherWithTimetable()
        val days = koin.get<DayService>()

        // Monday is rotation day 1, so only section A's lesson plan is listed.
        assertEquals(listOf(a), days.show(monday)!!.lessonPlans.map { it.sectionId })
        // 86,400,000 ms is one day, giving Tuesday 3 September, which is rotation day 2 with
        // section B.
        assertEquals(listOf(b), days.show(monday + com.soywiz.klock.TimeSpan(86_400_000.0))!!.lessonPlans.map { it.sectionId })

        val wednesday = DateTime(2024, 9, 4)
        days.createOffDay(wednesday, "Field trip")
        val offDay = days.show(wednesday, forceReload = true)!!
        assertEquals("Field trip", offDay.offDay?.name)
        assertTrue(offDay.lessonPlans.isEmpty())
    }

    @Test
    fun anUpdatedLessonPlanIsStoredAndCached() = runBlocking {
        val (a, _) = teacherWithTimetable()
        // single() also asserts that Monday has exactly one lesson plan.
        val plan = koin.get<DayService>().show(monday)!!.lessonPlans.single()
        val lessonPlans = koin.get<LessonPlanService>()

        // copy changes only title and contents, keeping the section and plan number used by the
        // lookups below.
        lessonPlans.update(plan.copy(title = "Rivers", contents = "<p>Maps of the Nile</p>"))

        val fromServer = lessonPlans.show(a, plan.lessonPlanNumber, forceReload = true)
        assertEquals("Rivers" to "<p>Maps of the Nile</p>", fromServer.title to fromServer.contents)
        // Reads the local database directly, so the test sees that update also stored the row.
        val cached = koin.get<ChalkDb>().lessonPlanQueries.show(a, plan.lessonPlanNumber).executeAsOne()
        assertEquals("Rivers", cached.title)
    }
}
