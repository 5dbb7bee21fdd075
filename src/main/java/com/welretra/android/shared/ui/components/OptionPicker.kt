/*
 * Shows a list of options supplied by an Adapter, identified by a request number, and reports the
 * chosen positions back after every click. The factory picks a centred dialog on tablets and a
 * bottom sheet otherwise. Both carry the multi-select flag, request, initial selection and
 * description as arguments. Each fragment looks for an Adapter in its adapter field, then its
 * activity, then its target fragment. It restores the selection from saved state before arguments
 * and hands both to a shared PickerAdapter, which owns the live selection list and draws each row.
 * Selections are row positions, not item identifiers.
 */
package com.welretra.android.shared.ui.components

import android.content.res.Resources
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bottomsheet.BottomSheetFragment
import com.welretra.android.R
import com.welretra.android.design.R as DesignR
import app.binding2.IconNameItemBinding

/**
 * This class allows you to pick from one or many options in a simple way. The user is presented with a list and can
 * select one (or more, depending on how you've used it). Implement the [OptionPicker.Adapter] in the activity where
 * you create the picker through one of the create methods or on the fragment you set the picker up for as its target
 * fragment.
 */
sealed class OptionPicker {
    /**
     * Implemented by the host. Every method gets the request number, so one host can serve several
     * pickers; positions run from 0 to getPickerItemCount minus one.
     */
    interface Adapter {
        fun getPickerItemCount(request: Int): Int

        fun getPickerItem(
            request: Int,
            position: Int
        ): PickerItem

        fun onPickerSelectionChanged(
            picker: DialogFragment,
            request: Int,
            selections: List<Int>
        )
    }

    /**
     * Content of one row; color and icon are optional, and a row with neither shows no icon.
     */
    data class PickerItem(
        val name: String,
        @ColorInt val color: Int? = null,
        @DrawableRes val icon: Int? = null
    )

    companion object OptionPickerFactory {
        /**
         * This creates a picker dialog or bottom sheet dialog, depending on the size of the screen.
         *
         * @param multiSelect Specifics if the picker should support multi-select
         * @param request Is an ID you can use to differentiate different pickers
         * @param selected is the current selection when you request a new picker. This is used to demarcate
         * what has been selected previously.
         */
        fun createPicker(
            multiSelect: Boolean,
            request: Int,
            selected: List<Int>,
            resources: Resources,
            description: String = ""
        ): DialogFragment {
            // Reads the isTablet boolean resource, so the choice follows whichever resource
            // qualifiers supply that value.
            return if (resources.getBoolean(R.bool.isTablet)) {
                createDialogPicker(multiSelect, request, selected, description)
            } else {
                createFragmentPicker(multiSelect, request, selected, description)
            }
        }

        /**
         * Builds the arguments bundle for a picker.
         */
        private fun createArguments(
            multiSelect: Boolean,
            request: Int,
            currentSelection: List<Int>,
            description: String
        ): Bundle {
            // These keys are read back in onCreate and onCreateView of both fragments. The
            // selection is copied into an ArrayList, the list type read back with
            // getIntegerArrayList.
            return bundleOf(
                "multi_select" to multiSelect,
                "request" to request,
                "selected" to ArrayList(currentSelection),
                "description" to description
            )
        }

        fun createDialogPicker(
            multiSelect: Boolean,
            request: Int,
            selected: List<Int>,
            description: String
        ): DialogFragment {
            val pickerFragment = PickerDialogFragment()
            pickerFragment.arguments = createArguments(multiSelect, request, selected, description)
            // Set before the fragment is shown, because DialogFragment applies its style when it
            // creates its dialog.
            pickerFragment.setStyle(DialogFragment.STYLE_NORMAL, DesignR.style.Widget_Chalk_DialogWithTitle_Light)
            return pickerFragment
        }

        fun createFragmentPicker(
            multiSelect: Boolean,
            request: Int,
            selected: List<Int>,
            description: String
        ): DialogFragment {
            val pickerFragment = PickerFragment()
            pickerFragment.arguments = createArguments(multiSelect, request, selected, description)
            return pickerFragment
        }
    }

    /**
     * Bottom-sheet variant. It shows a non-blank description in the layout's description text view
     * and hides that view otherwise.
     */
    class PickerFragment : BottomSheetFragment() {
        private var selectedIds: List<Int> = emptyList()
        private lateinit var recyclerAdapter: PickerAdapter
        private var adapter: Adapter? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            // Saved state wins over arguments, so a restored picker keeps the user's clicks rather
            // than the initial selection. A missing list in either falls back to empty.
            selectedIds =
                if (savedInstanceState?.containsKey("selected") == true) {
                    savedInstanceState.getIntegerArrayList("selected") ?: emptyList()
                } else if (arguments?.containsKey("selected") == true) {
                    requireArguments().getIntegerArrayList("selected") ?: emptyList()
                } else {
                    emptyList()
                }

            // selectedIds is read later by onCreateView when it builds the PickerAdapter.
            super.onCreate(savedInstanceState)
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val view = inflater.inflate(R.layout.fragment_picker, container, false)
            val multiSelect = arguments?.getBoolean("multi_select", false) ?: false
            val request = arguments?.getInt("request", 0) ?: 0
            // If no Adapter is found, the fragment gets no view at all.
            val pickerAdapter = adapter ?: activity as? Adapter ?: targetFragment as? Adapter ?: return null

            val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(context)
            // PickerAdapter copies selectedIds, so from here on its getSelected list is the only
            // place the selection is kept.
            recyclerAdapter = PickerAdapter(this, pickerAdapter, multiSelect, request, selectedIds)
            recyclerView.adapter = recyclerAdapter

            val description = view.findViewById<TextView>(R.id.description)
            val descriptionText = arguments?.getString("description", "") ?: ""
            if (descriptionText.isBlank()) {
                description.visibility = View.GONE
            } else {
                description.text = descriptionText
            }

            return view
        }

        override fun onSaveInstanceState(outState: Bundle) {
            // Stores a copy of the adapter's live list under the same key onCreate checks first.
            outState.putIntegerArrayList("selected", ArrayList(recyclerAdapter.getSelected()))
            super.onSaveInstanceState(outState)
        }
    }

    /**
     * Dialog variant; the description becomes the dialog title instead of a view in the layout.
     */
    class PickerDialogFragment : DialogFragment() {
        private var selectedIds: List<Int> = emptyList()
        private lateinit var recyclerAdapter: PickerAdapter
        private var adapter: Adapter? = null

        override fun onCreate(savedInstanceState: Bundle?) {
            selectedIds =
                if (savedInstanceState?.containsKey("selected") == true) {
                    savedInstanceState.getIntegerArrayList("selected") ?: emptyList()
                } else if (arguments?.containsKey("selected") == true) {
                    requireArguments().getIntegerArrayList("selected") ?: emptyList()
                } else {
                    emptyList()
                }

            super.onCreate(savedInstanceState)
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val description = arguments?.getString("description", "") ?: ""
            if (description.isBlank()) {
                // A window feature has to be requested before the dialog's content is set, and
                // onCreateView runs before this fragment's view is put into the dialog.
                dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            } else {
                dialog?.setTitle(description)
            }
            val view = inflater.inflate(R.layout.fragment_picker_dialog, container, false)
            val multiSelect = arguments?.getBoolean("multi_select", false) ?: false
            val request = arguments?.getInt("request", 0) ?: 0
            // Same Adapter lookup as the bottom sheet: the adapter field, then the activity, then
            // the target fragment, otherwise no view.
            val pickerAdapter = adapter ?: activity as? Adapter ?: targetFragment as? Adapter ?: return null

            val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerAdapter = PickerAdapter(this, pickerAdapter, multiSelect, request, selectedIds)
            recyclerView.adapter = recyclerAdapter

            return view
        }

        override fun onSaveInstanceState(outState: Bundle) {
            outState.putIntegerArrayList("selected", ArrayList(recyclerAdapter.getSelected()))
            super.onSaveInstanceState(outState)
        }
    }

    /**
     * Holds the current selection as row positions and reports every click to the host Adapter,
     * together with the owning picker fragment.
     */
    private class PickerAdapter(
        private val picker: DialogFragment,
        private val adapter: Adapter,
        private val multiSelect: Boolean,
        private val request: Int,
        selectedIds: List<Int>
    ) :
        RecyclerView.Adapter<PickerAdapter.PickerViewHolder>() {

        /**
         * Wraps one inflated row through IconNameItemBinding.
         */
        internal class PickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val binding = IconNameItemBinding.bind(itemView)

            /**
             * This method prepares the view for the [item] and shows it as [selected]. If the item has a [PickerItem.color]
             * value it is prioritized and shown as a colored box instead of the icon.
             */
            fun bind(
                item: PickerItem,
                selected: Boolean
            ) {
                val context = binding.root.context
                binding.name.text = item.name

                if (item.color != null) {
                    binding.icon.visibility = View.VISIBLE

                    // The color_box drawable must be a GradientDrawable for this cast and setColor
                    // to work.
                    val drawable = ContextCompat.getDrawable(context, R.drawable.color_box) as GradientDrawable
                    drawable.setColor(item.color)

                    binding.icon.setImageDrawable(drawable)
                } else if (item.icon != null) {
                    binding.icon.visibility = View.VISIBLE
                    binding.icon.setImageDrawable(ContextCompat.getDrawable(context, item.icon))
                } else {
                    binding.icon.visibility = View.GONE
                }

                // Selected rows show the selected indicator and a bold name. Both are reset for
                // unselected rows because RecyclerView reuses holders.
                if (selected) {
                    binding.name.setTypeface(null, Typeface.BOLD)
                    binding.selected.visibility = View.VISIBLE
                } else {
                    binding.name.setTypeface(null, Typeface.NORMAL)
                    binding.selected.visibility = View.GONE
                }
            }
        }

        /**
         * Own copy of the initial selection; handleItemClick changes it in place.
         */
        private val selected = ArrayList<Int>(selectedIds)

        /**
         * Returns the live list, not a copy, so the list passed to onPickerSelectionChanged keeps
         * changing with later clicks.
         */
        fun getSelected(): List<Int> {
            return selected
        }

        /**
         * This method prepares the [holder] for the item as [position]. It should perform action like finding actual
         * [PickerItem] data, bind the click listener and find out if it is selected or not.
         */
        fun bindItem(holder: PickerViewHolder, position: Int) {
            holder.bind(adapter.getPickerItem(request, position), selected.contains(position))
            // The listener captures the position at bind time; a rebind after notifyItemChanged
            // replaces it.
            holder.itemView.setOnClickListener { handleItemClick(position, it) }
        }

        private fun handleItemClick(position: Int, view: View) {
            // Multi-select toggles by value: with [1, 3], clicking 3 gives [1] and clicking 4
            // gives [1, 3, 4].
            if (multiSelect) {
                if (selected.contains(position)) {
                    selected.remove(position)
                } else {
                    selected.add(position)
                }
            } else {
                // Single-select replaces: with [2], clicking 5 gives [5] and rows 2 and 5 are
                // redrawn. Clicking the row that is already selected keeps it selected.
                if (selected.contains(position).not()) {
                    val previous = selected.firstOrNull()
                    selected.clear()

                    selected.add(position)

                    // The old row must be redrawn, or it would keep its bold name and indicator.
                    if (previous != null) {
                        notifyItemChanged(previous)
                    }
                }
            }

            // The clicked row is redrawn in every case, even when the selection did not change.
            notifyItemChanged(position)

            // The host is told on every click, including one that leaves a single selection
            // unchanged.
            adapter.onPickerSelectionChanged(picker, request, selected)
        }

        override fun getItemCount(): Int {
            // Taken from the host for this request on every call; nothing is cached.
            return adapter.getPickerItemCount(request)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickerViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.list_item_picker, parent, false)

            return PickerViewHolder(view)
        }

        override fun onBindViewHolder(holder: PickerViewHolder, position: Int) {
            bindItem(holder, position)
        }
    }
}
