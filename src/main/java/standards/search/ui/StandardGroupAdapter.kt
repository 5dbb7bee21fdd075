/*
 * Shows standard groups as icon-and-text rows and hands a tapped group back to the search
 * activity. submitGroups replaces the list: it diffs the old and new lists by group id, then
 * notifies the adapter so that only the changed rows are updated. Each row's view holder shows the
 * group name, a creator line built from a string resource, and an icon chosen by the group's
 * official flag.
 */
package standards.search.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.IconTextItemBinding
import com.welretra.android.shared.data.models.StandardGroup
import com.welretra.telrozo.R
import com.welretra.telrozo.ui.standards.search.StandardsSearchActivity

class StandardGroupAdapter(private val activity: StandardsSearchActivity) :
  RecyclerView.Adapter<StandardGroupAdapter.StandardGroupViewHolder>() {

  private var groups: List<StandardGroup> = listOf()

  override fun getItemCount(): Int = groups.size

  override fun onBindViewHolder(holder: StandardGroupViewHolder, position: Int) {
    val group = groups[position]

    holder.bind(group)
    // The listener captures the group bound at this position, so a tap returns that group even
    // after the list is replaced.
    holder.itemView.setOnClickListener { openGroup(group, it) }
  }

  private fun openGroup(group: StandardGroup, view: View) {
    activity.returnSelectedGroup(group)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StandardGroupViewHolder {
    val itemView = LayoutInflater.from(parent.context)
      .inflate(R.layout.icon_text_item, parent, false)
    return StandardGroupViewHolder(itemView)
  }

  fun submitGroups(value: List<StandardGroup>) {
    // The diff must be computed before groups is reassigned, so the callback compares the previous
    // list with the new one; reassigning first would compare the new list with itself and dispatch
    // no changes.
    val groupDiff = DiffUtil.calculateDiff(StandardGroupDiffCallback(groups, value))

    groups = value
    // Dispatch runs after the swap, so adapter reads triggered by the notifications see the new
    // list.
    groupDiff.dispatchUpdatesTo(this)
  }

  class StandardGroupDiffCallback(
    private val oldGroups: List<StandardGroup>,
    private val newGroups: List<StandardGroup>
  ) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
      return oldGroups.size
    }

    override fun getNewListSize(): Int {
      return newGroups.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      val oldGroup = oldGroups[oldItemPosition]
      val newGroup = newGroups[newItemPosition]

      return oldGroup.id == newGroup.id
    }

    /**
     * Contents count as the same whenever the ids match, so a group whose name or creator changes
     * under the same id is not rebound.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      return areItemsTheSame(oldItemPosition, newItemPosition)
    }
  }

  class StandardGroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = IconTextItemBinding.bind(itemView)

    fun bind(standardGroup: StandardGroup) {
      val context = binding.root.context

      binding.subtitleText.text = standardGroup.name
      binding.titleText.text =
        context.resources.getString(R.string.standard_group_creator, standardGroup.creatorName)

      // Official groups get the standards-practice icon; all others get the generic group icon.
      @DrawableRes val iconRes =
        if (standardGroup.official) R.drawable.ic_standards_practice else R.drawable.ic_group
      binding.iconView.setImageResource(iconRes)
    }
  }
}
