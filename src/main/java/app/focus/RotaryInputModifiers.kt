/*
 * Attaches a caller's rotary scroll handler to a UI modifier. rotaryScrollModifier wraps the
 * handler so it accepts only FocusAwareEvent receivers, then passes it with the shared
 * focusHandler factory into a FocusAwareParent built by i1_2.b.
 */
package app.focus

import androidx.compose.ui.platform.i1_2
import androidx.compose.ui.platform.j1_2
import app.factory.DefaultFactory
import app.factory.Factories
import app.input.FocusAwareParent
import app.input.FocusEvent
import app.ui.UiModifier

internal object RotaryInputModifiers {
    val focusHandler: DefaultFactory<FocusAwareParent?> = Factories.create { null }

    private fun (FocusAwareEvent.() -> Boolean).toFocusAwareHandler(): FocusEvent.() -> Boolean {
        return {
            // Any other FocusEvent subtype that reaches this handler is treated as misrouted and
            // fails at once rather than being ignored.
            if (this !is FocusAwareEvent) {
                throw IllegalStateException("FocusAwareEvent is dispatched to the wrong FocusAwareParent.")
            }
            this@toFocusAwareHandler(this)
        }
    }

    fun UiModifier.rotaryScrollModifier(onRotaryScrollEvent: FocusAwareEvent.() -> Boolean): UiModifier {
        // If i1_2.c() is true, the inspector lambda throws NullPointerException when invoked;
        // otherwise i1_2.a() supplies it.
        val inspectorInfo: j1_2.() -> Unit = if (i1_2.c()) {
            { throw NullPointerException() }
        } else {
            i1_2.a()
        }
        return i1_2.b(this, inspectorInfo, FocusAwareParent(onRotaryScrollEvent.toFocusAwareHandler(), null, focusHandler))
    }
}
