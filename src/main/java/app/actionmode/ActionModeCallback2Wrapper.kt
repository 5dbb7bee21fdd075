/*
 * Adapts an ActionModeController to ActionMode.Callback2, relaying each menu lifecycle call to it
 * and reporting its contentRect as the area a floating action mode positions itself around.
 */
package app.actionmode

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

class ActionModeCallback2Wrapper(private val callback: ActionModeController) : ActionMode.Callback2()
{
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = callback.onItemClicked(mode, item)

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = callback.onCreateMenu(mode, menu)

    override fun onDestroyActionMode(mode: ActionMode?) = callback.onDestroyMenu()

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = callback.onPrepareMenu(mode, menu)

    override fun onGetContentRect(mode: ActionMode?, view: View?, rect: Rect?)
    {
        val bounds = callback.contentRect
        // Compose Rect floats are truncated toward zero by toInt, so 10.7 becomes 10; a null rect
        // is left unset.
        rect?.set(
            bounds.left.toInt(),
            bounds.top.toInt(),
            bounds.right.toInt(),
            bounds.bottom.toInt()
        )
    }
}
