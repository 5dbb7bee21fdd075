/*
 * Customises the teacher authenticator so that offline mode and sign-up are enabled. After login,
 * it uses setup values in the session info to send the user to semester setup, host setup, or the
 * main screen. Before that, postAuthenticate rejects accounts without the teacher role. For
 * teacher accounts, it fetches semesters and stores them on the session info it emits.
 */
package com.welretra.telrozo.data

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import androidx.core.os.bundleOf
import com.welretra.android.shared.data.DataResult
import com.welretra.android.shared.data.Session
import com.welretra.android.shared.data.authentication.TeacherUserAuthenticator
import com.welretra.android.shared.data.models.SessionInfo
import com.welretra.android.shared.data.network.LoginApi
import com.welretra.android.shared.data.network.SemesterApi
import com.welretra.android.shared.data.exception.UserErrorException
import com.welretra.telrozo.R
import com.welretra.telrozo.ui.MainActivity
import com.welretra.telrozo.ui.setup.host.SetupHostActivity
import com.welretra.telrozo.ui.setup.semester.SetupSemesterActivity
import com.welretra.telrozo.ui.setup.signup.SignupActivity
import io.reactivex.Observable
import app.result.mapResponse
import app.result.mapSome

class TelrozoUserAuthenticator(
	session: Session,
	loginApi: LoginApi,
	appIdentifier: String,
	semesterApi: SemesterApi,
	resources: Resources
) : TeacherUserAuthenticator(
	session,
	loginApi,
	appIdentifier,
	semesterApi,
	resources
	) {

	override var supportsOfflineMode: Boolean = true

	override var supportsSignUp: Boolean = true

	override fun onLoginSuccess(sessionInfo: SessionInfo, activity: Activity, uri: Uri?) {
		// Missing settings count as 0, so a user with no chalk settings goes to semester setup.
		val chalkSetup = sessionInfo.chalkUserSettings?.setup ?: 0
		val telrozoSetup = sessionInfo.telrozoUserSettings?.setup ?: 0
		val walkthrough = sessionInfo.telrozoUserSettings?.androidWalkthrough ?: false
		// Example: chalkSetup 2 with telrozoSetup 0 opens SetupHostActivity. chalkSetup 3 with
		// telrozoSetup 1 and walkthrough false opens MainActivity with setup true.
		when {
			// Any value below 2 routes to semester setup before telrozo setup is even checked.
			chalkSetup < 2 -> activity.startActivity(Intent(activity, SetupSemesterActivity::class.java))
			else -> {
				if (telrozoSetup == 0) {
					activity.startActivity(Intent(activity, SetupHostActivity::class.java))
				} else {
					// The "setup" extra is the inverse of the walkthrough flag, so it is true when
					// the walkthrough flag is absent.
					activity.startActivity(Intent(activity, MainActivity::class.java)
						.putExtras(bundleOf("setup" to !walkthrough))
					)
				}
			}
		}
	}

	override fun onSignUp(activity: Activity, uri: Uri?) {
		activity.startActivity(Intent(activity, SignupActivity::class.java))
	}

	override fun postAuthenticate(sessionInfo: SessionInfo): Observable<DataResult<SessionInfo>> {
		return when {
			// A non-teacher account yields a single error emission with a localized message, and
			// no semester request is made.
			!sessionInfo.hasAnyRole("teacher")
				-> Observable.just(DataResult.Error(UserErrorException(resources.getString(R.string.error_unsupported_account))))
			else -> semesterApi.index().mapResponse()
				.mapSome { data ->
					sessionInfo.semesters = data.toList()
					// The passed sessionInfo is changed in place, and that same object is emitted.
					DataResult.Some(sessionInfo)
				}
		}
	}
}
