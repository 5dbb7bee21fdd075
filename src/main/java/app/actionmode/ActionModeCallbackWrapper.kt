/*
 * Adapts an ActionModeController to the plain ActionMode.Callback interface, relaying create,
 * prepare, click and destroy calls to it unchanged; unlike the Callback2 adapter it reports no
 * content rectangle.
 */
package app.actionmode

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

class ActionModeCallbackWrapper(private val callback: ActionModeController) : ActionMode.Callback
{
    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean
    {
        return callback.onItemClicked(mode, item)
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean
    {
        return callback.onCreateMenu(mode, menu)
    }

    override fun onDestroyActionMode(mode: ActionMode?)
    {
        callback.onDestroyMenu()
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean
    {
        return callback.onPrepareMenu(mode, menu)
    }
}
