/*
 * Gives the scope package a second name for di.FragmentScopeProvider, unchanged.
 */
package scope

typealias FragmentScopeProvider = di.FragmentScopeProvider
