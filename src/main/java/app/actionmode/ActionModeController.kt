/*
 * Holds optional copy, paste, cut and select-all actions and turns them into action mode menu
 * items, where a set action gets an item and a null one gets none. Create builds the menu, prepare
 * re-syncs it with the current actions, a click runs the matching action and finishes the mode,
 * and destroy runs the optional destroyCallback. The actions and contentRect are mutable, so a
 * caller can change them and the next prepare reflects the change.
 */
package app.actionmode

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.compose.ui.geometry.Rect as ContentBounds

class ActionModeController(
    private val destroyCallback: (() -> Unit)? = null,
    var contentRect: ContentBounds = ContentBounds.Zero,
    var copyAction: (() -> Unit)? = null,
    var pasteAction: (() -> Unit)? = null,
    var cutAction: (() -> Unit)? = null,
    var selectAllAction: (() -> Unit)? = null
)
{
    /**
     * Adds or removes only when the item's presence and the action disagree, so repeated prepares
     * never add a duplicate item.
     */
    private fun updateMenuItem(menu: Menu, item: ActionItem, action: (() -> Unit)?)
    {
        if(action != null && menu.findItem(item.itemId) == null)
            addMenuItem(menu, item)
        else if(action == null && menu.findItem(item.itemId) != null)
            menu.removeItem(item.itemId)
    }

    fun addMenuItem(menu: Menu, item: ActionItem)
    {
        menu.add(0, item.itemId, item.order, item.titleRes).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
    }

    fun onItemClicked(mode: ActionMode?, item: MenuItem?): Boolean
    {
        // A null item throws here; an unknown id returns false without finishing the mode.
        when(item!!.itemId)
        {
            ActionItem.Copy.itemId -> copyAction?.invoke()
            ActionItem.Paste.itemId -> pasteAction?.invoke()
            ActionItem.Cut.itemId -> cutAction?.invoke()
            ActionItem.SelectAll.itemId -> selectAllAction?.invoke()
            else -> return false
        }
        mode?.finish()
        return true
    }

    fun onCreateMenu(mode: ActionMode?, menu: Menu?): Boolean
    {
        requireNotNull(menu)
        requireNotNull(mode)
        if(copyAction != null) addMenuItem(menu, ActionItem.Copy)
        if(pasteAction != null) addMenuItem(menu, ActionItem.Paste)
        if(cutAction != null) addMenuItem(menu, ActionItem.Cut)
        if(selectAllAction != null) addMenuItem(menu, ActionItem.SelectAll)
        return true
    }

    fun onDestroyMenu()
    {
        destroyCallback?.invoke()
    }

    fun onPrepareMenu(mode: ActionMode?, menu: Menu?): Boolean
    {
        if(mode == null || menu == null) return false
        updateMenu(menu)
        return true
    }

    fun updateMenu(menu: Menu)
    {
        updateMenuItem(menu, ActionItem.Copy, copyAction)
        updateMenuItem(menu, ActionItem.Paste, pasteAction)
        updateMenuItem(menu, ActionItem.Cut, cutAction)
        updateMenuItem(menu, ActionItem.SelectAll, selectAllAction)
    }
}
