/*
 * Resolves the Koin scope for a screen: the extension at the bottom passes its receiver to
 * scopeOf, which ignores the owner and reads the root scope from Koin's scope registry.
 */
package di

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.scope.Scope

/**
 * Gives a screen the Koin scope its presenters are looked up in. Presenters are declared as
 * factories of the root scope, so every screen gets the root scope.
 */
object FragmentScopeProvider : KoinComponent {
    @OptIn(KoinInternalApi::class)
    @Suppress("UNUSED_PARAMETER")
    fun scopeOf(owner: Any): Scope = getKoin().scopeRegistry.rootScope
}

/**
 * The scope of this screen; see [FragmentScopeProvider].
 */
fun Any.scopeOf(): Scope = FragmentScopeProvider.scopeOf(this)
