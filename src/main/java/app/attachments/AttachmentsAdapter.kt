/*
 * Shows a list of attachments in a RecyclerView, where each item is a ComposeView that hosts
 * AttachmentRow inside TelrozoTheme. Taps and swipe-deletes are passed on to AttachmentsActivity.
 * The `selection` set of attachment ids is read at bind time to decide which rows show a spinner.
 */
package app.attachments

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.di2.TelrozoTheme
import com.welretra.telrozo.shared.data.models.Attachment
import com.welretra.telrozo.ui.attachments.AttachmentsActivity

class AttachmentsAdapter(val activity: AttachmentsActivity) :
    ListAdapter<Attachment, AttachmentsAdapter.AttachmentHolder>(ATTACHMENT_DIFF) {
    /**
     * The ids of the rows drawn as selected. DiffUtil compares only attachments, not this set, so
     * a real change calls notifyDataSetChanged and every row rebinds. Assigning an equal set does
     * nothing.
     */
    var selection: Set<Long> = emptySet()
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentHolder {
        val composeView = ComposeView(parent.context)
        return AttachmentHolder(composeView)
    }

    override fun onBindViewHolder(holder: AttachmentHolder, position: Int) {
        val attachment = getItem(position)
        holder.bind(attachment)
    }

    /**
     * Declared inner so that bind can read the adapter's selection and activity.
     */
    inner class AttachmentHolder(private val view: ComposeView) : RecyclerView.ViewHolder(view) {
        fun bind(attachment: Attachment) {
            // Each bind replaces the whole composition of the recycled view, so `selected`
            // reflects the selection at the time of binding.
            view.setContent {
                TelrozoTheme {
                    AttachmentRow(
                        attachment,
                        selected = attachment.id in selection,
                        onClick = {
                            activity.onAttachmentClick(attachment)
                        },
                        onDelete = {
                            activity.onDeleteClick(attachment)
                        }
                    )
                }
            }
        }

    }

    companion object {
        private val ATTACHMENT_DIFF =
            object : DiffUtil.ItemCallback<Attachment>() {

                // Identity is the id, so an item whose id is unchanged stays in place rather than
                // being removed and reinserted.
                override fun areItemsTheSame(
                    oldItem: Attachment, newItem: Attachment
                ): Boolean {
                    return oldItem.id == newItem.id
                }

                // Compared with ==, so an attachment that keeps its id but has changed fields is
                // rebound in place.
                override fun areContentsTheSame(
                    oldItem: Attachment, newItem: Attachment
                ): Boolean {
                    return oldItem == newItem
                }

            }
    }
}
