/*
 * Converts each email text emission into whether it is non-empty and hands the result to
 * subscribeOnMainBranch with the view's enable and disable callbacks, keeping the subscription in
 * disposables.
 */
package loginemail

import app.result.subscribeOnMainBranch
import base.BasePresenter
import com.welretra.android.shared.ui.login.email.LoginEmailView
import io.reactivex.rxkotlin.addTo

internal class LoginEmailPresenter : BasePresenter<LoginEmailView>() {

  fun observeEmail() {
    // With no attached view, it returns without subscribing.
    val view = view ?: return
    view.emailChanges
      .map { it.isNotEmpty() }
      .subscribeOnMainBranch(view::enableNextButton, view::disableNextButton)
      .addTo(disposables)
  }

}
