package adapter

import android.content.Context
import android.widget.ArrayAdapter

/**
 * Rows of the rich editor's alignment popup (AlignmentAction shows this adapter), in the order it
 * maps positions: left, center, right, justify.
 */
class ColorListAdapter(context: Context) : ArrayAdapter<String>(
    context,
    android.R.layout.simple_list_item_1,
    listOf("Left", "Center", "Right", "Justify")
)
