/*
 * Toolbar buttons for a rich text editor, each pairing a drawable icon with what happens when the
 * button is clicked. Most subclasses pass a RichEditor member reference, and the base onClick
 * simply invokes it on the editor. The paragraph-format and alignment actions override onClick
 * instead. They show a modal ListPopupWindow anchored to the clicked button, map the chosen row
 * position to a string tag, hand that tag to the editor and then dismiss the popup.
 */
package com.welretra.android.richeditor

import adapter.ColorListAdapter
import adapter.HeadingListAdapter
import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.ListPopupWindow

/**
 * The action lambda receives the editor on each click, so a subclass can pass any RichEditor
 * member taking no other arguments.
 */
internal abstract class ToolbarAction(@DrawableRes val iconResId: Int,
                                      private val action: (RichEditor) -> Unit) {

    /**
     * Scales dp by the display density and truncates toward zero, e.g. 10 dp at density 2.75 gives
     * 27.5, returned as 27.
     */
    protected fun dpToPx(context: Context, dp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
    }

    /**
     * The button is ignored here; only the popup actions override this to use it as the anchor.
     */
    open fun onClick(editor: RichEditor, @Suppress("UNUSED_PARAMETER") button: View) {
        action(editor)
    }

    class BoldAction : ToolbarAction(R.drawable.ic_rich_editor_bold, RichEditor::bold)

    class ItalicAction : ToolbarAction(R.drawable.ic_rich_editor_italic, RichEditor::italic)

    class UnderlineAction : ToolbarAction(R.drawable.ic_rich_editor_underline, RichEditor::underline)

    class StrikeThroughAction : ToolbarAction(R.drawable.ic_rich_editor_strike, RichEditor::strikeThrough)

    class ColorAction : ToolbarAction(R.drawable.ic_rich_editor_color, RichEditor::showTextColorPopup)

    class OrderedListAction : ToolbarAction(R.drawable.ic_rich_editor_ordered_list, RichEditor::formatOrderedList)

    class UnorderedListAction : ToolbarAction(R.drawable.ic_rich_editor_unordered_list, RichEditor::formatUnorderedList)

    class LinkAction : ToolbarAction(R.drawable.ic_rich_editor_link, RichEditor::showLinkPopup)

    class ImageAction : ToolbarAction(R.drawable.ic_rich_editor_photo, RichEditor::showImagePopup)

    class VideoAction : ToolbarAction(R.drawable.ic_rich_editor_video, RichEditor::showVideoPopup)

    // The default action does nothing; the click opens a popup list instead.
    class ParagraphFormatAction : ToolbarAction(R.drawable.ic_rich_editor_paragraph_format, { }) {

        // Rows 0 to 6 map to fixed tags, and any other position falls back to "N", the same tag as
        // row 0. Dismissing after applying the format closes the list once a choice is made.
        private fun onHeadingSelected(editor: RichEditor, listPreference: ListPopupWindow, parent: AdapterView<*>?, @Suppress("UNUSED_PARAMETER") view: View?, position : Int, @Suppress("UNUSED_PARAMETER") id: Long) {
            val tag = when(position) {
                0 -> "N"
                1 -> "PRE"
                2 -> "H1"
                3 -> "H2"
                4 -> "H3"
                5 -> "H4"
                6 -> "H5"
                else -> "N"
            }
            editor.applyParagraphFormat(tag)
            listPreference.dismiss()
        }

        // A new popup is built on every click, 256 dp wide, anchored to the toolbar button with
        // top drop-down gravity.
        override fun onClick(editor: RichEditor, button: View) {
            val listPreference = ListPopupWindow(editor.context)
            listPreference.setAdapter(HeadingListAdapter(editor.context))
            listPreference.setWidth(dpToPx(editor.context, 256))
            listPreference.setModal(true)
            listPreference.setAnchorView(button)
            listPreference.setDropDownGravity(Gravity.TOP)
            // The listener captures this popup instance so the handler can dismiss it after
            // applying the selection.
            listPreference.setOnItemClickListener { parent, view, position, id -> onHeadingSelected(editor, listPreference, parent, view, position, id) }
            listPreference.show()
        }
    }

    // The default action does nothing; the click opens a popup list instead.
    class AlignmentAction : ToolbarAction(R.drawable.ic_rich_editor_alignment, { }) {

        // Rows 0 to 3 map to alignment names, and any other position falls back to "left", the
        // same as row 0.
        private fun onAlignmentSelected(editor: RichEditor, listPreference: ListPopupWindow, parent: AdapterView<*>?, @Suppress("UNUSED_PARAMETER") view: View?, position : Int, @Suppress("UNUSED_PARAMETER") id: Long) {
            val tag = when(position) {
                0 -> "left"
                1 -> "center"
                2 -> "right"
                3 -> "justify"
                else -> "left"
            }
            editor.applyAlignment(tag)
            listPreference.dismiss()
        }

        // The popup setup matches the paragraph-format action, except that clicks route to the
        // alignment handler.
        override fun onClick(editor: RichEditor, button: View) {
            val listPreference = ListPopupWindow(editor.context)
            listPreference.setAdapter(ColorListAdapter(editor.context))
            listPreference.setWidth(dpToPx(editor.context, 256))
            listPreference.setModal(true)
            listPreference.setAnchorView(button)
            listPreference.setDropDownGravity(Gravity.TOP)
            listPreference.setOnItemClickListener { parent, view, position, id -> onAlignmentSelected(editor, listPreference, parent, view, position, id) }
            listPreference.show()
        }
    }

    class IndentAction : ToolbarAction(R.drawable.ic_rich_editor_indent, RichEditor::indent)

    class OutdentAction : ToolbarAction(R.drawable.ic_rich_editor_outdent, RichEditor::outdent)

    /**
     * Undo and redo take only the editor, so their member references fit the (RichEditor) -> Unit
     * action type directly.
     */
    class UndoAction : ToolbarAction(R.drawable.ic_rich_editor_undo, RichEditor::undo)

    class RedoAction : ToolbarAction(R.drawable.ic_rich_editor_redo, RichEditor::redo)
}
