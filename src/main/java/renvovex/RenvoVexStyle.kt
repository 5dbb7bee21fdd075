/*
 * Character span that sets the text paint's shader from the brush, using the size from the last
 * setSize call. If no size is set or the paint is null, the paint is left unchanged.
 */
package renvovex

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import u0.l_2
import v0.d3_2

internal class RenvoVexStyle(
  private val shaderBrush: d3_2
) : CharacterStyle(), UpdateAppearance {

  private var size: l_2? = null

  fun setSize(size: l_2?) {
    this.size = size
  }

  override fun updateDrawState(tp: TextPaint?) {
    tp?.let { paint ->
      size?.let { s ->
        paint.shader = shaderBrush.b(s.l())
      }
    }
  }

}
