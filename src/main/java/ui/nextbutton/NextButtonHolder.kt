/*
 * Exposes one two-argument function, built once by c_2.c from a fixed key, false and a stateless
 * content object that passes the text Next to a2_2.b.
 */
package ui.nextbutton

import a0.a2_2
import e0.k_2
import kotlin.jvm.internal.Lambda
import l0.c_2

object NextButtonHolder {
    val nextButton: Function2<k_2, Int, Unit> = c_2.c(
        38142554,
        false,
        NextButtonContent
    )

    private object NextButtonContent : Lambda<Unit>(2), Function2<k_2, Int, Unit> {
        override fun invoke(composer: k_2, changed: Int) {
            // Skip recomposition when the inputs are unchanged and the composer allows skipping
            if ((changed and 0xb) != 2 || !composer.u()) {
                a2_2.b(
                    "Next", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, null,
                    composer, 6, 0, 65534
                )
            } else {
                composer.A()
            }
        }
    }
}
