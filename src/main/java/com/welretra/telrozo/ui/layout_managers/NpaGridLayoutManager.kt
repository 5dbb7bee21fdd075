/*
 * Lays out a RecyclerView as a grid built from XML attributes, behaving like GridLayoutManager
 * except that it turns off predictive item animations.
 */
package com.welretra.telrozo.ui.layout_managers

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager

/**
 * A [GridLayoutManager] whose [Q1] always returns false.
 */
class NpaGridLayoutManager(context: Context,
                            attrs: AttributeSet,
                            defStyleAttr: Int,
                            defStyleRes: Int) :
    GridLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Returning false makes RecyclerView skip the pre-layout pass that predictive add and remove
     * animations need.
     */
    override fun supportsPredictiveItemAnimations(): Boolean = false
}
