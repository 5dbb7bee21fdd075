package adapter

import android.content.Context
import android.widget.ArrayAdapter

/**
 * Rows of the rich editor's paragraph format popup, in the order ParagraphFormatAction maps
 * positions to tags: normal, preformatted, then headings 1 to 5.
 */
class HeadingListAdapter(context: Context) : ArrayAdapter<String>(
    context,
    android.R.layout.simple_list_item_1,
    listOf("Normal", "Preformatted", "Heading 1", "Heading 2", "Heading 3", "Heading 4", "Heading 5")
)
