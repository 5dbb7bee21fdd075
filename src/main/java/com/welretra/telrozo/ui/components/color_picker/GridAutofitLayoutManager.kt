package com.welretra.telrozo.ui.components.color_picker

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welretra.android.design.extensions.dp

/**
 * A [GridLayoutManager] that automatically adjusts the number of columns based on the available width
 * and a specified minimum column width.
 *
 * This is useful for creating responsive grids that adapt to different screen sizes or layouts.
 *
 * If no column width is provided explicitly, it defaults to approximately 48 density-independent pixels (dp),
 * converted to pixels based on the screen density.
 *
 * Example usage:
 * ```
 * val layoutManager = GridAutofitLayoutManager(context, columnWidth = 120)
 * recyclerView.layoutManager = layoutManager
 * ```
 *
 * @param context The current context, used for resource resolution and density calculations.
 * @param columnWidth The preferred minimum width (in pixels) of each column. If zero or negative, defaults to ~48dp.
 */
class GridAutofitLayoutManager(
    context: Context,
    columnWidth: Int,
) : GridLayoutManager(context, 1) {

    /**
     * Minimum width in pixels to be used as the column width.
     * If not explicitly set, defaults to approximately 48dp converted to pixels based on the screen's density.
     */
    private var columnWidthPx: Int = resolveColumnWidth(context, columnWidth)

    /**
     * Indicates whether the span count needs to be re-calculated and set on the next layout pass.
     * Set to true when the column width is changed, ensuring proper recalculation in [onLayoutChildren].
     */
    private var needsRecalc: Boolean = true

    /**
     * Resolves the final column width: if [columnWidth] is zero or less, defaults to ~48dp converted to pixels.
     */
    private fun resolveColumnWidth(context: Context, columnWidth: Int): Int =
        if (columnWidth <= 0) context.dp(48) else columnWidth

    /**
     * Sets a new minimum column width in pixels and marks the layout for re-calculation.
     *
     * The layout will update on the next [onLayoutChildren] call.
     *
     * @param width The new minimum column width in pixels. Ignored if zero or negative.
     */
    fun setColumnWidth(width: Int) {
        // Non-positive or unchanged widths are ignored so they trigger no extra recalculation.
        if (width > 0 && width != columnWidthPx) {
            columnWidthPx = width
            needsRecalc = true
        }
    }

    /**
     * Called by RecyclerView to lay out the children. When recalculation is requested:
     * - Calculates available space along the layout's cross axis (accounting for padding).
     * - Determines how many columns can fit with at least [columnWidthPx] per column.
     * - Sets the new span count (guaranteed to be at least 1 column).
     *
     * This dynamically adjusts the grid to provide a responsive, autofitted layout.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        // Before the first measure width and height are 0; the flag stays set so a later pass does
        // the calculation.
        if (needsRecalc && columnWidthPx > 0 && width > 0 && height > 0) {
            // Cross-axis space minus padding on both sides: width less left and right for
            // VERTICAL, height less top and bottom otherwise.
            val totalSpace = if (orientation == VERTICAL) {
                width - paddingRight
            } else {
                height - paddingTop
            } - if (orientation == VERTICAL) { paddingLeft } else { paddingBottom }

            // Integer division floors, e.g. 1080px wide with 24px padding each side and 154px
            // columns gives 1032 / 154 = 6; if the space is narrower than one column, one column
            // is used.
            val newSpanCount = (totalSpace / columnWidthPx).coerceAtLeast(1)

            // Set before super.onLayoutChildren so this pass already uses the new count.
            spanCount = newSpanCount

            // After this, only setColumnWidth with a new value triggers another calculation; later
            // size changes alone do not.
            needsRecalc = false
        }

        super.onLayoutChildren(recycler, state)
    }
}
