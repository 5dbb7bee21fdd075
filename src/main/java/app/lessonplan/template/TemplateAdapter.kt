/*
 * Shows each template's name as a clickable text row and passes the tapped template to the
 * activity for confirmation.
 */
package app.lessonplan.template

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welretra.telrozo.R
import com.welretra.telrozo.data.models.Template
import com.welretra.telrozo.ui.edit_lesson.apply_template.ApplyTemplateActivity

class TemplateAdapter(private val activity: ApplyTemplateActivity) : RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder>() {

  var templates: List<Template> = listOf()
    set(value) {
      field = value
      // Any new list redraws every row, because no diff against the old list is computed.
      notifyDataSetChanged()
    }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_template, parent, false)
    return TemplateViewHolder(view)
  }

  override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
    holder.bind(templates[position])
  }

  override fun getItemCount() = templates.size

  inner class TemplateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The item_template layout's root must be a TextView, or this cast throws.
     */
    fun bind(template: Template) = (itemView as TextView).run {
      text = template.name

      // Tapping asks the activity to show a confirmation for this template instead of applying it
      // here.
      setOnClickListener { activity.showApplyConfirmation(template) }
    }
  }
}
