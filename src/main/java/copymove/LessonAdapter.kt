/*
 * Adapts the picked day's periods into checkable rows. The activity owns the selection: rows read
 * isSelected when bound and call toggleSelection when tapped, and the activity assigns items to
 * refill the list.
 */
package copymove

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.CheckableItemBinding
import app.core.DateTimeFormats
import com.welretra.android.shared.data.models.Period
import com.welretra.telrozo.R
import com.welretra.telrozo.ui.copy_move.CopyMoveActivity

/**
 * The periods of the picked day in CopyMoveActivity; a row is checked while the activity has it
 * selected, and tapping it toggles the selection there.
 */
class LessonAdapter(private val activity: CopyMoveActivity) : RecyclerView.Adapter<LessonAdapter.ViewHolder>() {

    var items: List<Period> = emptyList()
        set(value) {
            field = value
            // Every assignment rebinds all rows, so assigning the same list again still refreshes
            // the check marks.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated without attaching, because RecyclerView adds the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_period, parent, false)
        return ViewHolder(CheckableItemBinding.bind(view))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val period = items[position]
        with(holder.binding) {
            titleText.text = period.prettyName
            // Shows the start and end in the twelve-hour format, joined by a dash.
            subtitleText.text = "${period.startTime.toString(DateTimeFormats.twelveHourFormat)} - " +
                period.endTime.toString(DateTimeFormats.twelveHourFormat)
            // The activity redraws the list after each toggle, so the check mark follows its selection.
            checkBox.isChecked = activity.isSelected(period)
            checkBox.setOnClickListener { activity.toggleSelection(period) }
            // Tapping either the box or the row gives the same toggle.
            root.setOnClickListener { activity.toggleSelection(period) }
        }
    }

    class ViewHolder(val binding: CheckableItemBinding) : RecyclerView.ViewHolder(binding.root)
}
