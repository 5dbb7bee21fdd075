/*
 * Shows the editor's formatting actions as a horizontal row of icons in a RecyclerView, and each
 * tap calls its action's onClick with the bound RichEditor. Until bindEditor is called, the
 * toolbar lists bold, italic and underline, but taps do nothing because no editor is set.
 * bindEditor swaps in the editor and the action list together and refreshes the whole adapter.
 */
package com.welretra.android.richeditor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class RichEditorToolbar(context: Context, attrs: AttributeSet) :
    RecyclerView(context, attrs) {

    private var actions: List<ToolbarAction> = listOf(
        ToolbarAction.BoldAction(),
        ToolbarAction.ItalicAction(),
        ToolbarAction.UnderlineAction()
    )

    private var editor: RichEditor? = null

    init {
        setup()
    }

    private fun setup() {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = ActionAdapter()
    }

    internal fun bindEditor(
        richEditor: RichEditor,
        actions: List<ToolbarAction>
    ) {
        editor = richEditor
        this.actions = actions
        // notifyDataSetChanged rebinds every row, since the whole list may have changed.
        adapter?.notifyDataSetChanged()
    }

    inner class ActionAdapter :
        Adapter<ActionAdapter.ActionViewHolder>() {
        inner class ActionViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            internal fun bind(richEditorAction: ToolbarAction) {
                // The item layout must have an ImageView as its root, or this cast throws.
                val view = itemView as ImageView
                view.setImageResource(richEditorAction.iconResId)
                view.setOnClickListener {
                    // The editor is read at click time, not at bind time, so a tap on a row bound
                    // before bindEditor still reaches an editor attached later.
                    if (editor != null) {
                        richEditorAction.onClick(editor!!, view)
                    }
                }
            }
        }

        fun bindItem(holder: ActionViewHolder, position: Int) {
            holder.bind(actions[position])
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ActionViewHolder = ActionViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_rich_editor_action, parent, false)
        )

        override fun getItemCount(): Int = actions.size

        override fun onBindViewHolder(
            holder: ActionViewHolder,
            position: Int
        ) {
            bindItem(holder, position)
        }
    }
}
