/*
 * Fixes the application type of app.fragment's base fragment to BaseApplication, leaving V and P
 * open.
 */
package mvp

typealias MvpBaseFragment2<V, P> = app.fragment.ChalkMvpBaseFragment<app.core.BaseApplication, V, P>
