/*
 * Aliases five app.binding2 classes under the binding names used in this package, including the
 * rating prompt item.
 */
package com.welretra.android.databinding

// The login screens' bindings exist in app.binding2 under other names; these names point at them.
typealias CsListItemRatingPromptBinding = app.binding2.QuestionDialogBinding
/**
 * Each alias is the same class; only the name differs.
 */
typealias FragmentLoginEmailFieldBinding = app.binding2.EmailLoginBinding
typealias FragmentLoginMainBinding = app.binding2.SocialLoginButtonsBinding
typealias FragmentMagicLinkConfirmationBinding = app.binding2.MagicLinkSentBinding
typealias FragmentMagicLinkOptionBinding = app.binding2.MagicLinkBinding
