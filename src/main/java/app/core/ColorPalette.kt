/*
 * Keeps twelve fixed hex color strings and lazily parses them, with a "#" added, into Android
 * color ints.
 */
package app.core

import android.graphics.Color

object ColorPalette {
  val hexColors by lazy {
    listOf(
      "F1C40F",
      "FF8054",
      "FF5454",
      "E64C8D",
      "D654FF",
      "8C3FC0",
      "523FC0",
      "128EDB",
      "21CD54",
      "097F4B",
      "636C77",
      "AD725C",
    )
  }
  
  val parsedColors by lazy {
    hexColors.map { Color.parseColor("#$it") }
  }
}
