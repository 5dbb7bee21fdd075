package com.welretra.telrozo.ui.components.color_picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.RecyclerView
import base.BottomSheetFragment
import app.binding.ImageFrameBinding
import app.binding.TextViewBinding
import com.welretra.android.design.extensions.contrastingForegroundColor
import com.welretra.android.design.extensions.isLargeDevice
import com.welretra.android.shared.data.Session
import com.welretra.telrozo.R
import com.skydoves.colorpickerview.ColorEnvelope
import com.skydoves.colorpickerview.ColorPickerDialog
import com.skydoves.colorpickerview.flag.FlagView
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import org.koin.android.ext.android.inject

/**
 * Modal bottom sheet for selecting colors.
 * Can be used by any fragment/dialog to show a color picker.
 */
class ColorPickerSheet : BottomSheetFragment() {

    companion object {
    }

    private val session by inject<Session>()

    /** Implement this interface to receive color selection callbacks */
    fun interface Callback {
        /** Called with the selected color as a hex string without the # prefix */
        fun onColorSelected(color: String)
    }

    /**
     * RecyclerView adapter for displaying color swatches in a grid.
     *
     * @param initialColor The initially selected color as an ARGB Int
     * @param colorPickerSheet The ColorPickerSheet instance for returning colors and triggering the custom color dialog
     * @param showCustom Whether to add the custom color option after the preset colors
     */
    class ColorAdapter(
        private val initialColor: Int,
        private val colorPickerSheet: ColorPickerSheet,
        private val showCustom: Boolean
    ) : RecyclerView.Adapter<ColorAdapter.ColorSwatchHolder>() {

        companion object {

            /**
             * Array order is grid order, so a preset's adapter position equals its index here and
             * in preferredColors.
             */
            private val hexColors = arrayOf(
                "4290E7",
                "C8E64C",
                "4DC742",
                "45D2B0",
                "4262C7",
                "8C3FC0",
                "E64C8D",
                "FF8054",
                "16A765",
                "9A9CFF",
                "6E739B",
                "CD74E6",
                "AC725E",
                "C2C2C2",
                "F691B2",
                "FF5454",
            )

            // Parsed once, on first use
            private val preferredColorsLazy = lazy { hexValues.map { "#$it".toColorInt() } }

            /**
             * Parsed from "#RRGGBB", so every entry has full alpha, e.g. "4290E7" gives
             * 0xFF4290E7.
             */
            val preferredColors: List<Int> by preferredColorsLazy

            val hexValues: Array<String>
                get() = hexColors
        }

        /**
         * -1 when initialColor matches no preset; the custom swatch then shows initialColor and is
         * outlined.
         */
        private var selectedIndex: Int = preferredColors.indexOf(initialColor)

        /**
         * Total number of items including preset colors and optional custom color option.
         */
        override fun getItemCount(): Int = preferredColors.size + (if (showCustom) 1 else 0)

        /**
         * Binds data to the ViewHolder.
         */
        override fun onBindViewHolder(holder: ColorSwatchHolder, position: Int) {
            with(holder) {
                // Only reachable when showCustom is set, since getItemCount adds one slot past the
                // presets only then.
                if (position == preferredColors.size) {
                    // Last item is the custom color option
                    bindColor(
                        if (selectedIndex >= 0) {
                            // While a preset is selected, the custom swatch is drawn white and
                            // unoutlined.
                            ContextCompat.getColor(colorPickerSheet.requireContext(), R.color.white)
                        } else {
                            initialColor
                        },
                        isSelected = selectedIndex < 0,
                        isCustom = true,
                    )
                    itemView.setOnClickListener {
                        // The dialog always opens at the sheet's starting color, not at a preset
                        // tapped since.
                        colorPickerSheet.showColorDialog(initialColor)
                    }
                } else {
                    val intColor = preferredColors[position]

                    bindColor(intColor, selectedIndex == position, false)
                    itemView.setOnClickListener {
                        // Kept so the old swatch can be redrawn without its outline.
                        val previousIndex = selectedIndex

                        // Read at click time rather than captured at bind time, because the holder
                        // may since have moved.
                        selectedIndex = bindingAdapterPosition

                        // The color is sent on every tap and the sheet stays open.
                        colorPickerSheet.returnColor(intColor)

                        // Force rebind
                        notifyItemChanged(previousIndex)
                        notifyItemChanged(selectedIndex)
                    }
                }
            }
        }

        /**
         * Called when RecyclerView needs a new ViewHolder.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): ColorSwatchHolder = ColorSwatchHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.image_frame,
                parent,
                false,
            ),
        )

        /**
         * ViewHolder for a colored circle swatch.
         */
        class ColorSwatchHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val binding = ImageFrameBinding.bind(itemView)

            /**
             * Binds a color to the swatch and updates its border drawable.
             *
             * @param color The color to display (ARGB Int)
             * @param isSelected Whether the swatch should be outlined
             * @param isCustom Whether this is a custom color option
             */
            fun bindColor(color: Int, isSelected: Boolean, isCustom: Boolean) {
                (itemView.background as GradientDrawable).apply {
                    // The cast requires image_frame's background to be a GradientDrawable; any
                    // other drawable throws ClassCastException.
                    setColor(color)
                    // The 2dp stroke is always set, only made transparent when unselected, so its
                    // width stays the same in both states.
                    setStroke(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            2f,
                            itemView.context.resources.displayMetrics,
                        ).toInt(),
                        if (isSelected) Color.BLACK else Color.TRANSPARENT,
                    )
                }

                binding.customColorIcon.isVisible = isCustom

                // The icon tint is chosen to contrast with the swatch fill so it stays visible on
                // light and dark colors.
                binding.customColorIcon.imageTintList = ColorStateList.valueOf(
                    color.contrastingForegroundColor(
                        itemView.context,
                    ),
                )
            }
        }
    }


    /**
     * Returns the selected color to the caller.
     * Always sends the color as a FragmentResult, then delivers it to the target fragment
     * via onActivityResult if one is set, or else to the activity if it implements [Callback].
     *
     * @param color The selected color as an ARGB Int
     */
    fun returnColor(color: Int) {
        // Alpha is dropped and the value padded to six hex digits, e.g. 0xFF0A0B0C gives "0A0B0C",
        // matching the Callback format without '#'.
        String.format("%06X", color and 0xFFFFFF).also { hexColor ->
            val requestKey = arguments?.getString("request_key") ?: "pick_color"
            // Option 1: Use FragmentResult API
            setFragmentResult(requestKey, bundleOf("selected_color" to hexColor))
            // Option 2: Deliver directly to targetFragment
            targetFragment?.onActivityResult(
                targetRequestCode,
                Activity.RESULT_OK,
                Intent().putExtra("selected_color", hexColor),
            ) ?: (activity as? Callback)?.onColorSelected(hexColor) // Option 3: Deliver to parent activity if it implements Callback
        }
    }

    /**
     * Shows a color picker dialog for custom color selection.
     *
     * @param initialColor The initial color to display in the picker (ARGB Int)
     */
    fun showColorDialog(initialColor: Int) {
        // The alpha slider is off because returnColor discards alpha anyway.
        ColorPickerDialog.Builder(requireContext())
            .setTitle(R.string.colorpicker_dialog_title)
            .setPositiveButton(
                R.string.colorpicker_positive,
                ColorEnvelopeListener { colorEnvelope: ColorEnvelope, _: Boolean ->
                    returnColor(colorEnvelope.color)
                },
            )
            .setNegativeButton(R.string.cancel, null)
            .attachAlphaSlideBar(false)
            .apply {
                colorPickerView.setInitialColor(initialColor)
                // Set before show() so the first refresh uses this flag.
                colorPickerView.flagView =
                    ColorPickerFlagView(requireContext())
                show()
            }
    }

    /**
     * Inflates the color selection layout and sets up the RecyclerView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.color_picker, container, false).apply {
        // Get initial color from arguments
        val initialColor = arguments?.getString("selected_color")

        // Check if we should show the custom color picker option
        val features = session.sessionInfo?.features
        // Comparing to true treats missing session info, a missing key or a non-Boolean value as
        // off.
        val hasGold = features?.get("fid-chalk-gold") == true
        val hasFeedback = features?.get("feedback") == true

        // selected_color must be hex without '#'; a missing argument becomes "#null", which
        // toColorInt rejects with an exception.
        val recyclerView = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.color_swatches)
        // Columns are at least 56dp wide, so the number of swatches per row follows the sheet
        // width.
        recyclerView.layoutManager = GridAutofitLayoutManager(
            requireContext(),
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                56f,
                requireContext().resources.displayMetrics,
            ).toInt(),
        )
        recyclerView.adapter = ColorAdapter(
            "#$initialColor".toColorInt(),
            this@ColorPickerSheet,
            hasGold || hasFeedback,
        )
    }

    /**
     * When the dialog becomes visible, sets its width for large devices.
     */
    override fun onResume() {
        super.onResume()
        // Done in onResume because the dialog window exists by then; other devices keep the
        // sheet's default width.
        if (isLargeDevice()) {
            dialog?.window?.setLayout(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    512f,
                    requireContext().resources.displayMetrics,
                ).toInt(),
                WindowManager.LayoutParams.MATCH_PARENT,
            )
        }
    }

    /**
     * A flag view whose background is tinted with the selected color.
     * Uses a contrasting text color for readability.
     */
    private class ColorPickerFlagView(context: Context) : FlagView(context, R.layout.text_view) {
        /**
         * Binds the text view that FlagView inflates from the text_view layout into itself.
         */
        private val binding = TextViewBinding.bind(getChildAt(0))

        /**
         * Updates the flag view when the selected color changes.
         * - Changes background color of the flag
         * - Uses a contrasting text color for readability
         *
         * @param colorEnvelope The current color envelope containing the selected color
         */
        override fun onRefresh(colorEnvelope: ColorEnvelope) {
            // Tinting keeps the flag's background shape and changes only its color.
            binding.textView.backgroundTintList = ColorStateList.valueOf(colorEnvelope.color)
            binding.textView.setTextColor(
                ColorStateList.valueOf(
                    colorEnvelope.color.contrastingForegroundColor(
                        context,
                    ),
                ),
            )
        }

        // The flag is not flipped to follow the selector, so nothing changes here.
        override fun onFlipped(isFlipped: Boolean?) {}
    }
}
