/*
 * Shows semesters in a RecyclerView as cards, sorted by newest start date first. Each card is
 * captioned and colored as current, past or upcoming relative to today. The list is replaced
 * wholesale by setSemesters or patched by id through updateSemester and removeSemester, each
 * sending the matching RecyclerView notification. Clicking a card or its button hands the semester
 * to the fragment for editing.
 */
package app.semester.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardActionBinding
import app.core.DateTimeFormats
import com.welretra.android.shared.data.models.Semester
import com.welretra.telrozo.R
import com.welretra.telrozo.ui.semesters.list.SemesterListFragment
import org.joda.time.LocalDate

class SemesterListAdapter(private val fragment: SemesterListFragment) : RecyclerView.Adapter<SemesterListAdapter.SemesterViewHolder>() {

    inner class SemesterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val binding = CardActionBinding.bind(itemView)

        fun bind(semester: Semester) {
            val color: Int
            val caption: String

            val context = binding.root.context
            // Strings come from the fragment's resources, while colors use the item view's
            // context.
            val resources = fragment.resources

            binding.subtitle.text = semester.name
            binding.title.text = resources.getString(R.string.semesters_list_title, semester.startDate.toString(DateTimeFormats.dayMonthYearFormat),
                    semester.endDate.toString(DateTimeFormats.dayMonthYearFormat))

            // A semester is current when today lies within the inclusive range, e.g. start 1 Sep,
            // end 31 Jan and today 31 Jan gives current. Otherwise a start before today means the
            // semester has ended, and anything else starts later.
            val now = LocalDate.now()
            when {
                semester.startDate <= now && semester.endDate >= now -> {
                    caption = resources.getString(R.string.semesters_list_current_semester)
                    color = ContextCompat.getColor(context, R.color.dashboard_event_note)
                }
                semester.startDate < now -> {
                    caption = resources.getString(R.string.semesters_list_old_semester)
                    color = ContextCompat.getColor(context, R.color.warning)
                }
                else -> {
                    caption = resources.getString(R.string.semesters_list_upcoming_semester)
                    color = ContextCompat.getColor(context, R.color.start_semester_primary_color)
                }
            }

            binding.caption.text = caption
            binding.root.setCardBackgroundColor(color)

            binding.root.setOnClickListener { fragment.openEditSemester(semester) }
            binding.button.setOnClickListener { fragment.openEditSemester(semester) }
        }

    }

    private var semesters: MutableList<Semester> = ArrayList()

    fun setSemesters(value: List<Semester>) {
        // Sorting here means the positions used by later notifications refer to this sorted copy,
        // not to the caller's list.
        semesters = value.sortedWith(SemesterStartDateComparator()).toMutableList()
        notifyDataSetChanged()
    }

    fun updateSemester(updatedSemester: Semester) {
        // The semester must already be in the list by id; an unknown id gives -1, which set
        // rejects with an exception.
        val position = semesters.indexOfFirst { it.id == updatedSemester.id }
        semesters[position] = updatedSemester

        notifyItemChanged(position)
    }

    fun removeSemester(removedSemester: Semester) {
        val position = semesters.indexOfFirst { it.id == removedSemester.id }
        // removeAt runs before notifyItemRemoved, so the adapter's count already matches when
        // RecyclerView checks it.
        semesters.removeAt(position)

        notifyItemRemoved(position)
    }

    override fun getItemCount(): Int {
        return semesters.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SemesterViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.card_action, parent, false)

        return SemesterViewHolder(view)
    }

    override fun onBindViewHolder(holder: SemesterViewHolder, position: Int) {
        holder.bind(semesters[position])
    }

}
