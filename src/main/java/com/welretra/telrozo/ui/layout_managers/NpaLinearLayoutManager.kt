/*
 * Lays out a RecyclerView as a list built from XML attributes, behaving like LinearLayoutManager
 * except that it turns off predictive item animations.
 */
package com.welretra.telrozo.ui.layout_managers

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A [LinearLayoutManager] whose [Q1] always returns false.
 */
class NpaLinearLayoutManager(context: Context,
                             attrs: AttributeSet,
                             defStyleAttr: Int,
                             defStyleRes: Int) :
    LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Returning false makes RecyclerView skip the pre-layout pass that predictive add and remove
     * animations need.
     */
    override fun supportsPredictiveItemAnimations(): Boolean = false
}
