// Stand-in for the TextDrawable library (com.amulyakhare:com.amulyakhare.textdrawable), which is not served.
// Only the builder calls the app makes are here: a round shape filled with a colour and
// the text drawn centred on it.
package com.amulyakhare.textdrawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.graphics.drawable.shapes.Shape

class TextDrawable private constructor(
    shape: Shape,
    private val text: String,
    color: Int,
    private val width: Int,
    private val height: Int,
    private val borderThickness: Int,
    font: Typeface,
) : ShapeDrawable(shape) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = Color.WHITE
        typeface = font
        textAlign = Paint.Align.CENTER
    }

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // The border is the fill colour darkened, as in the library.
        this.color = Color.rgb((Color.red(color) * 0.9f).toInt(), (Color.green(color) * 0.9f).toInt(), (Color.blue(color) * 0.9f).toInt())
        style = Paint.Style.STROKE
        strokeWidth = borderThickness.toFloat()
    }

    init {
        paint.color = color
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val bounds = bounds
        if (borderThickness > 0) {
            val inset = borderThickness / 2f
            canvas.drawOval(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset, borderPaint)
        }
        // Text size and centre always come from the bounds here, unlike the library, which uses
        // the width and height given to the builder whenever they are set.
        textPaint.textSize = minOf(bounds.width(), bounds.height()) / 2f
        val baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint)
    }

    override fun getIntrinsicWidth() = width

    override fun getIntrinsicHeight() = height

    class Builder internal constructor() {
        private var width = -1
        private var height = -1
        private var borderThickness = 0
        private var font: Typeface = Typeface.create("sans-serif-light", Typeface.NORMAL)

        fun beginConfig() = this

        fun width(width: Int) = apply { this.width = width }

        fun height(height: Int) = apply { this.height = height }

        fun useFont(font: Typeface) = apply { this.font = font }

        fun withBorder(thickness: Int) = apply { borderThickness = thickness }

        fun endConfig() = this

        fun buildRound(text: String, color: Int) =
            TextDrawable(OvalShape(), text, color, width, height, borderThickness, font)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
