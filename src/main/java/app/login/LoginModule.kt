/*
 * Registers the login presenters with Koin as factories, so each injection builds a new presenter,
 * with get() resolving constructor arguments from the graph.
 */
package app.login

import app.login.magiclink.MagicLinkPresenter
import loginemail.LoginEmailPresenter
import org.koin.dsl.module
import ui.loginpassword.LoginPasswordPresenter

/**Koin module injection for login componets*/
val loginModule = module {
    factory { LoginPresenter(get()) }
    factory { LoginEmailPresenter() }
    factory { LoginPasswordPresenter() }
    factory { MagicLinkPresenter(get(), get()) }
}
