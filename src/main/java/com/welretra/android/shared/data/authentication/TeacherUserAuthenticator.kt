/*
 * Adds teacher-specific checks to the shared sign-in flow, run after the server accepts the
 * credentials. The session must carry a teacher role and a setup level of at least 2. Once both
 * pass, the semester list is fetched and attached to the session, and the base class then persists
 * it.
 */
package com.welretra.android.shared.data.authentication

import android.content.res.Resources
import app.result.mapResponse
import app.result.mapSome
import com.welretra.android.R
import com.welretra.android.shared.data.DataResult
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.models.SessionInfo
import com.welretra.android.shared.data.network.LoginApi
import com.welretra.android.shared.data.network.SemesterApi
import com.welretra.android.shared.data.exception.UserErrorException
import com.welretra.android.shared.util.UserRequiresSetupException
import io.reactivex.Observable

open class TeacherUserAuthenticator(
    session: Session,
    loginApi: LoginApi,
    appIdentifier: String,
    protected val semesterApi: SemesterApi,
    protected val resources: Resources
) : UserAuthenticator(session, loginApi, appIdentifier) {

    override fun postAuthenticate(sessionInfo: SessionInfo): Observable<DataResult<SessionInfo>> {
        // Only users with the teacher role may sign in.
        if (!sessionInfo.hasAnyRole("teacher")) {
            // Failures are emitted as error values rather than thrown, so the base flow's doOnNext
            // sees a non-Some result and clears the session's auth token.
            return Observable.just(
                DataResult.Error(
                    UserErrorException(
                        resources.getString(R.string.cs_login_error_invalid_role)
                    )
                )
            )
        }

        // Teachers whose account setup is not complete may not sign in.
        if ((sessionInfo.chalkUserSettings?.setup ?: 0) < 2) {
            // A missing settings object or setup value counts as 0, so setup 0, 1 or null all fail
            // here, with a different exception type from the role failure above.
            return Observable.just(
                DataResult.Error(
                    UserRequiresSetupException(
                        resources.getString(
                            R.string.cs_login_error_not_setup
                        )
                    )
                )
            )
        }

        // Only a Some result from the semester request is mapped: the semesters are stored on the
        // same SessionInfo as a new mutable list, and that object is emitted again.
        return semesterApi
            .index()
            .mapResponse()
            .mapSome { semesters ->
                sessionInfo.semesters = semesters.toMutableList()
                DataResult.Some(sessionInfo)
            }
    }

}
