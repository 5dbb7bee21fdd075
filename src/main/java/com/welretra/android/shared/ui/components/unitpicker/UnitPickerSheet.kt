/*
 * Shows a bottom sheet listing a subject's units, loaded from a view model keyed by the subject
 * id, and reports the user's choice to a host. Results observed in onCreate go into the adapter
 * that onCreateView builds, so a Some result needs the view to exist first. The adapter turns the
 * unit list and the creating flag into unit rows, an optional "no units" placeholder and an
 * optional create row. Clicking a unit row or the create row notifies the host's Callback and then
 * dismisses the sheet.
 */
package com.welretra.android.shared.ui.components.unitpicker

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BottomSheetFragment
import com.welretra.android.R
import com.welretra.android.shared.data.DataResult
import com.welretra.android.shared.data.extensions.toTruncatedString
import com.welretra.android.shared.data.models.ChalkUnit
import app.binding2.ColorItemBinding
import app.result.observeLiveData
import app.result.showError
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import units.UnitIdParam

class UnitPickerSheet() : BottomSheetFragment() {

    interface Callback {
        fun onUnitSelected(unit: ChalkUnit)

        fun onCreateUnit()
    }

    /**
     * When arguments exist but lack the key, Bundle.getLong yields 0; -1 appears only when
     * arguments is null.
     */
    private val subjectId by lazy { arguments?.getLong(ARGS_SUBJECT_ID) ?: -1 }
    private val supportsCreating by lazy { arguments?.getBoolean(ARGS_SUPPORTS_CREATING, false) ?: false }

    /**
     * The subject id is passed as a construction parameter, so it is read when viewModel is first
     * used.
     */
    private val viewModel: UnitIdParam by viewModel { parametersOf(subjectId) }
    private lateinit var adapter: UnitAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeLiveData(viewModel.get()) {
            when (it) {
                is DataResult.Some -> adapter.setUnits(it.data)
                is DataResult.Error -> showError(it.throwable, requireView())
                // None leaves the adapter's current list alone, so an empty list keeps showing its
                // placeholder row.
                DataResult.None -> Unit
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.cs_fragment_unit_picker, container, false)

        // Missing arguments and a missing key both give 0.
        val selectedUnitId = arguments?.getLong(ARG_SELECTED_UNIT) ?: 0L

        val recyclerView = layout.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = UnitAdapter(selectedUnitId, this)
        recyclerView.adapter = adapter

        return layout
    }

    /**
     * The activity is checked first. The target fragment is used only when the activity does not
     * implement Callback. A null result means a click just dismisses the sheet.
     */
    fun getCallback(): Callback? {
        return activity as? Callback ?: targetFragment as? Callback
    }

    private class UnitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val binding = ColorItemBinding.bind(itemView)

        /**
         * The label joins the truncated unit number with the title. The color string gets a "#"
         * prefix, so Color.parseColor throws IllegalArgumentException unless it is a color it
         * accepts. The cast requires the color box background to be a GradientDrawable.
         */
        fun bind(unit: ChalkUnit, selectedUnitId: Long) {
            binding.name.text = binding.root.context.getString(R.string.cs_unit_picker_label_unit_title, unit.number.toTruncatedString(), unit.title)

            // Both branches set the typeface and the visibility because a recycled holder keeps
            // the state of the unit it showed before.
            if (unit.id == selectedUnitId) {
                binding.name.setTypeface(null, Typeface.BOLD)
                binding.selected.visibility = View.VISIBLE
            } else {
                binding.name.setTypeface(null, Typeface.NORMAL)
                binding.selected.visibility = View.GONE
            }

            (binding.colorBox.background as GradientDrawable).setColor(Color.parseColor("#${unit.color}"))
        }
    }

    private class NoUnitsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class CreateUnitViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    companion object {
        private const val ARGS_SUBJECT_ID = "subject_id"
        private const val ARG_SELECTED_UNIT = "selected_unit"
        private const val ARGS_SUPPORTS_CREATING = "supports_creating"
    }

    private class UnitAdapter(
        private val selectedUnitId: Long,
        private val sheet: UnitPickerSheet
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        companion object {
            private const val TYPE_NORMAL = 0
            private const val TYPE_CREATE = 1
            private const val TYPE_NO_UNITS = 2
        }

        /**
         * The list starts empty, so before any result the sheet shows the placeholder and, if
         * allowed, the create row.
         */
        private var units: List<ChalkUnit> = listOf()

        fun setUnits(units: List<ChalkUnit>) {
            this.units = units
            // A full refresh is needed because the row count and the placeholder change along with
            // the list.
            notifyDataSetChanged()
        }

        private fun onUnitClick(unit: ChalkUnit, view: View) {
            sheet.getCallback()?.onUnitSelected(unit)
            sheet.dismiss()
        }

        private fun onCreateUnitClick(view: View) {
            sheet.getCallback()?.onCreateUnit()
            sheet.dismiss()
        }

        // An empty list shows a placeholder row first; the create row comes after all other rows
        override fun getItemViewType(position: Int): Int = when (position) {
            // This branch is checked first. With 3 units the create row sits at position 3; with
            // no units it sits at 1, after the placeholder at 0. Without creating, getItemCount
            // ends before this position, so it is never requested.
            units.size + if (units.isEmpty()) 1 else 0 -> TYPE_CREATE
            0 -> if (units.isEmpty()) TYPE_NO_UNITS else TYPE_NORMAL
            else -> TYPE_NORMAL
        }

        /**
         * With 3 units and creating, there are 4 rows. An empty list without creating gives 1 row,
         * the placeholder.
         */
        override fun getItemCount(): Int = units.size + (if (sheet.supportsCreating) 1 else 0) + (if (units.isEmpty()) 1 else 0)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is UnitViewHolder -> {
                    // Unit rows exist only while the list is non-empty and sit below units.size,
                    // so the position indexes the list directly.
                    val unit = units[position]
                    holder.bind(unit, selectedUnitId)
                    holder.itemView.setOnClickListener { view -> onUnitClick(unit, view) }
                }

                is CreateUnitViewHolder -> holder.itemView.setOnClickListener { view -> onCreateUnitClick(view) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                TYPE_NORMAL -> UnitViewHolder(inflater.inflate(R.layout.cs_list_item_unit, parent, false))
                TYPE_CREATE -> CreateUnitViewHolder(inflater.inflate(R.layout.cs_list_item_create_unit, parent, false))
                TYPE_NO_UNITS -> NoUnitsViewHolder(inflater.inflate(R.layout.cs_list_item_no_units, parent, false))
                else -> throw IllegalStateException("Unknown view type")
            }
        }
    }
}
