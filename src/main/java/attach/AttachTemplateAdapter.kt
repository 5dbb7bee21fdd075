/*
 * Lists the teaching subjects, one per row, and colours each row to show whether the template is
 * attached to that subject. A subject counts as attached when the template has an instance for it
 * that carries this template's id and whose destroy flag is not "true". A subject already tied to
 * a different template is drawn greyed out, whatever its selection. Clicks go to the activity's
 * selectSubject. The template must be set before the first bind, and setTeachingSubjects replaces
 * the list and redraws every row.
 */
package attach

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.welretra.android.design.extensions.contrastingForegroundColor
import com.welretra.android.shared.data.models.Subject
import com.welretra.telrozo.R
import com.welretra.telrozo.data.models.Template
import com.welretra.telrozo.ui.templates.attach.AttachTemplateActivity

class AttachTemplateAdapter(

    private val activity: AttachTemplateActivity

) : RecyclerView.Adapter<AttachTemplateAdapter.SubjectViewHolder>() {

  var subjects = listOf<Subject>()
    private set

  lateinit var template: Template

  override fun getItemCount() = subjects.size

  override fun onBindViewHolder(holder: SubjectViewHolder, position: Int) {
    bindSubject(holder, position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectViewHolder {
    val inflater = LayoutInflater.from(parent.context)

    val view = inflater.inflate(R.layout.item_subject, parent, false)

    return SubjectViewHolder(view)
  }

  /**
   * Only show teaching subjects
   */
  fun setTeachingSubjects(value: List<Subject>) {
    subjects = value.filter { it.isTeaching }
    notifyDataSetChanged()
  }

  fun bindSubject(holder: SubjectViewHolder, position: Int) {

    var subject = subjects[position]
    var instance = template.templateInstances.find { it.subjectId == subject.id }

    // A saved instance marked for removal (destroy "true") counts as not attached, so a pending
    // removal shows as unselected.
    var attached = if (instance != null && instance.templateId == template.id && instance.destroy != "true") {
      true
    } else {
      false
    }

    holder.bind(subject, attached)
  }

  inner class SubjectViewHolder(itemView: View)
    : RecyclerView.ViewHolder(itemView) {
    fun bind(subject: Subject, selected: Boolean) {

      var tv = itemView as TextView
      tv.text = subject.name
      // The stored colour has no leading '#', so one is prepended before parsing.
      val color = Color.parseColor("#" + subject.color)
      val fontColor = color.contrastingForegroundColor(tv.context)
      // If the background is not a GradientDrawable, only the icon and text colour change.
      val gradientDrawable = tv.background as? GradientDrawable

      // A subject tied to another template takes priority over the selected state.
      if (subject.templateId != null && subject.templateId != template.id) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        // An alpha of 0x77 (119 of 255) leaves the colour at about 47% opacity.
        val desaturatedColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(tv.context, R.color.background_light_gray), 0x77)
        gradientDrawable?.setColor(desaturatedColor)
        tv.setTextColor(ContextCompat.getColor(tv.context, R.color.text_brown))
      } else if (selected) {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check_white, 0)
        gradientDrawable?.setColor(color)
        tv.setTextColor(fontColor)
      } else {
        tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        gradientDrawable?.setColor(
            ColorUtils.setAlphaComponent(color, 0x77)
        )
        tv.setTextColor(fontColor)
      }

      // The listener is set again on every bind because holders are recycled for other subjects.
      tv.setOnClickListener { activity.selectSubject(subject) }
    }
  }
}
