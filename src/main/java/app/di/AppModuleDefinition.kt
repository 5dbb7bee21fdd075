/*
 * Registers app-wide Koin singletons: the API URL read from string resources, fixed version
 * values, the user authenticator and a widget refresh listener.
 */
package app.di

import android.content.res.Resources
import com.welretra.android.shared.data.authentication.UserAuthenticator
import com.welretra.telrozo.R
import com.welretra.telrozo.data.TelrozoUserAuthenticator
import com.welretra.telrozo.ui.widgets.WidgetUpdateReceiver
import org.koin.core.module.Module
import org.koin.core.qualifier.named

object AppModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Built on first request, so a Resources definition must already be resolvable from the
        // graph.
        module.single(named("api_url")) {
            get<Resources>().getString(R.string.kdc_api_url)
        }
        module.single(named("version_code")) { 1121300 }
        module.single(named("version_name")) { "1.12.13" }
        // Bound to the UserAuthenticator type, so consumers asking for that interface get this
        // implementation; the third argument needs a definition qualified "app_identifier".
        module.single<UserAuthenticator> {
            TelrozoUserAuthenticator(
                get(),
                get(),
                get(named("app_identifier")),
                get(),
                get()
            )
        }
        module.single {
            WidgetUpdateReceiver.createRefreshListener(get())
        }
    }
}
