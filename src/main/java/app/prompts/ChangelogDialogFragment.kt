/*
 * Shows a dialog that lists version changelogs in a scrolling list. The entries come from the
 * fragment arguments as a parcelable list stored under the key the companion exposes. They are
 * passed to a private adapter, and each row shows a title built from the version name and
 * formatted date, with its change lines rendered as HTML with tappable links. The single OK button
 * only dismisses the dialog.
 */
package app.prompts

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welretra.android.R
import app.binding2.VersionInfoBinding
import app.core.DateTimeFormats
import com.welretra.android.shared.data.models.VersionInfo

class ChangelogDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val listView = RecyclerView(requireContext())
        // If the arguments are missing or hold nothing under the key, the list falls back to
        // empty, so the dialog still opens, just with no rows.
        val changelogs = arguments?.getParcelableArrayList<VersionInfo.Changelog>(CHANGELOGS_KEY) ?: emptyList()
        listView.layoutManager = LinearLayoutManager(context)
        listView.adapter = ChangelogAdapter(changelogs)

        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.cs_changelog_label_name)
            .setView(listView)
            .setPositiveButton(android.R.string.ok, ::dismissDialog)
            .create()
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private inner class ChangelogAdapter(private val items: List<VersionInfo.Changelog>) :
        RecyclerView.Adapter<ChangelogAdapter.ChangelogViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChangelogViewHolder {
            // attachToRoot is false because RecyclerView adds the row to itself; the parent is
            // passed only so the row's layout params resolve.
            val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_changelog, parent, false)
            return ChangelogViewHolder(inflatedView)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ChangelogViewHolder, position: Int) {
            holder.bindItem(items[position])
        }

        inner class ChangelogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * The binding is created once per holder and reused each time the holder is rebound to
             * another item.
             */
            private val binding = VersionInfoBinding.bind(itemView)
            fun bindItem(changelog: VersionInfo.Changelog) {
                // getString here is the fragment's, reached through the two inner classes, so
                // binding needs the fragment to still be attached.
                binding.versionTitle.text = getString(R.string.cs_changelog_label_title, changelog.versionName, changelog.date.toString(DateTimeFormats.dayMonthYearFormat))
                // Each change is wrapped in the change template and the pieces are joined with no
                // separator, so any spacing or list markup must come from that string resource;
                // the whole text is then parsed as HTML once. With two changes a and b, the input
                // is template(a) followed by template(b).
                binding.versionChanges.text = Html.fromHtml(changelog.changes.map { getString(R.string.cs_changelog_label_change, it) }.joinToString(""))
                // Without this movement method, links in the parsed HTML would be shown but would
                // not respond to taps.
                binding.versionChanges.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    companion object {
        private const val CHANGELOGS_KEY = "changelogs"
        /**
         * Lets callers build the arguments Bundle under the same key while the constant stays
         * private.
         */
        fun getChangelogsKey() = CHANGELOGS_KEY
    }
}
