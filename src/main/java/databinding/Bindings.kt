/*
 * Each alias is the very same type as its target, so no separate class exists.
 */
package databinding

// These bindings exist in app.binding / app.binding2 under other names; these names point at them.
typealias FragmentLoginPasswordFieldBinding = app.binding2.PasswordLoginBinding
typealias FragmentWeekBinding = app.binding.WeekViewRefreshBinding
typealias ListItemStickyNoteBinding = app.binding.ViewEditTextBinding
