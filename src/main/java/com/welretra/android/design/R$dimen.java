/*
 * Holds int identifiers for dimension resources: bottom-sheet corner and padding, button corner
 * and minimum height, modal sizes, and a chalk spacing set of insets, margins and row heights. The
 * class only carries constants.
 */
package com.welretra.android.design;

public final class R$dimen {
    public static final int bottom_sheet_corner_radius = 2131165284;
    public static final int bottom_sheet_top_padding = 2131165285;
    public static final int cd_button_corner_radius = 2131165291;
    public static final int cd_button_min_height = 2131165292;
    /**
     * Modal heights and widths share five size names: match_parent, medium, small, tiny and
     * wrap_content. They sit on consecutive identifiers, heights from 2131165293 to 2131165297,
     * then widths from 2131165298 to 2131165302.
     */
    public static final int cd_modal_height_match_parent = 2131165293;
    public static final int cd_modal_height_medium = 2131165294;
    public static final int cd_modal_height_small = 2131165295;
    public static final int cd_modal_height_tiny = 2131165296;
    public static final int cd_modal_height_wrap_content = 2131165297;
    public static final int cd_modal_width_match_parent = 2131165298;
    public static final int cd_modal_width_medium = 2131165299;
    public static final int cd_modal_width_small = 2131165300;
    public static final int cd_modal_width_tiny = 2131165301;
    public static final int cd_modal_width_wrap_content = 2131165302;
    public static final int chalk_inline_margin_large = 2131165303;
    public static final int chalk_inline_margin_small = 2131165304;
    public static final int chalk_inset = 2131165305;
    /**
     * Squish insets come in horizontal and vertical pairs, medium before small, because the
     * entries follow name order rather than size.
     */
    public static final int chalk_inset_squish_medium_horizontal = 2131165306;
    public static final int chalk_inset_squish_medium_vertical = 2131165307;
    public static final int chalk_inset_squish_small_horizontal = 2131165308;
    public static final int chalk_inset_squish_small_vertical = 2131165309;
    public static final int chalk_row_height_large = 2131165310;
    public static final int chalk_row_height_normal = 2131165311;
    public static final int chalk_row_inline_margin = 2131165312;
    public static final int chalk_row_min_padding = 2131165313;
    /**
     * The stack margins list large, larger, small and smaller in name order, so their position
     * does not rank them by size.
     */
    public static final int chalk_stack_margin_large = 2131165314;
    public static final int chalk_stack_margin_larger = 2131165315;
    public static final int chalk_stack_margin_small = 2131165316;
    public static final int chalk_stack_margin_smaller = 2131165317;
}
