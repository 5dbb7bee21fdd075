/*
 * Tints every menu item icon with one color. When a toolbar is given, it also recolors the title
 * text of action items inside any ActionMenuView child of that toolbar, so text-only items match
 * the icons.
 */
package com.welretra.android.design.extensions

import android.graphics.PorterDuff
import android.view.Menu
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.ColorUtils

fun Menu.tintIcons(color: Int, toolbar: Toolbar? = null) {
    for (i in 0 until size()) {
        // mutate gives the icon its own drawable state, so the filter does not leak to other uses
        // of the same resource.
        getItem(i).icon?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }
    if (toolbar == null) return
    for (i in 0 until toolbar.childCount) {
        val view = toolbar.getChildAt(i)
        if (view is ActionMenuView) {
            // post delays the text recoloring to a later pass on the UI thread, after the menu
            // view has had a chance to build its item views.
            view.post {
                for (j in 0 until view.childCount) {
                    val innerView = view.getChildAt(j)
                    if (innerView is ActionMenuItemView) {
                        // Disabled items get the color at half opacity
                        innerView.setTextColor(
                            if (innerView.isEnabled) color else ColorUtils.setAlphaComponent(
                                color,
                                128
                            )
                        )
                    }
                }
            }
        }
    }
}
