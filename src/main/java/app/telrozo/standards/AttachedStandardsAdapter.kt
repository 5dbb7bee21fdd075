/*
 * Shows a list of NewStandardInstance items in a RecyclerView, each row hosted in its own
 * ComposeView and drawn by StandardInstanceRow inside TelrozoTheme. ListAdapter diffs submitted
 * lists with DIFF_CALLBACK, and a swipe-to-delete on a row sends that row's item back to the
 * fragment through submitStandard.
 */
package app.telrozo.standards

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.di2.TelrozoTheme
import com.welretra.android.shared.data.models.NewStandardInstance
import com.welretra.telrozo.ui.standards.attached.AttachedStandardsFragment

class AttachedStandardsAdapter(
    val attachedStandardsFragment: AttachedStandardsFragment,
) : ListAdapter<NewStandardInstance, AttachedStandardsAdapter.StandardHolder>(DIFF_CALLBACK) {
    /**
     * bind replaces the ComposeView's whole content, so a recycled holder shows only the item it
     * was last bound to.
     */
    inner class StandardHolder(private val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {
        fun bind(standardInstance: NewStandardInstance) {
            composeView.setContent {
                TelrozoTheme {
                    // The delete lambda captures the bound item, so submitStandard receives the
                    // instance shown in that row.
                    StandardInstanceRow(
                        standardInstance = standardInstance,
                        onDelete = { attachedStandardsFragment.submitStandard(standardInstance) }
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StandardHolder {
        val composeView = ComposeView(parent.context)
        return StandardHolder(composeView)
    }

    override fun onBindViewHolder(holder: StandardHolder, position: Int) {
        val standardInstance = getItem(position)
        holder.bind(standardInstance)
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<NewStandardInstance>() {
            override fun areItemsTheSame(
                oldItem: NewStandardInstance,
                newItem: NewStandardInstance
            ): Boolean {
                // Rows match by id alone, so an item whose other fields change is rebound in place
                // rather than removed and inserted.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(
                oldItem: NewStandardInstance,
                newItem: NewStandardInstance
            ): Boolean {
                // Relies on the equals of NewStandardInstance to decide whether a matched row must
                // be redrawn.
                return oldItem == newItem
            }
        }
    }
}
