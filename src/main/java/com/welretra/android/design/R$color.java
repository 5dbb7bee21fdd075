/*
 * Maps each color resource name to a fixed int identifier. The entries form a palette of hue
 * scales, a chalk color per hue, status colors, text colors and a few cd_ selector and tint
 * entries. Values rise in the same order as the names sort, with gaps between groups. Compare
 * identifiers or pass them on, but never compute one from a neighbour.
 */
package com.welretra.android.design;

public final class R$color {
    /**
     * black has the lowest identifier in the class, 2131099688.
     */
    public static final int black = 2131099688;
    /**
     * Each hue scale runs from 100 to 500 on consecutive identifiers, so blue_100 is 2131099689
     * and blue_500 is 2131099693. Cyan, green, indigo, orange, pink and yellow follow the same
     * pattern.
     */
    public static final int blue_100 = 2131099689;
    public static final int blue_200 = 2131099690;
    public static final int blue_300 = 2131099691;
    public static final int blue_400 = 2131099692;
    public static final int blue_500 = 2131099693;
    /**
     * The jump from blue_500 at 2131099693 to this entry at 2131099710 shows that identifiers in
     * neighbouring groups are not adjacent.
     */
    public static final int cd_bottom_navigation_view_tint_light = 2131099710;
    public static final int cd_button_bg_color_selector = 2131099711;
    public static final int cd_button_text_color_selector = 2131099712;
    public static final int cd_outline_button_stroke_color_selector = 2131099713;
    public static final int cd_text_button_text_color_selector = 2131099714;
    public static final int chalk_blue = 2131099715;
    public static final int chalk_cyan = 2131099716;
    public static final int chalk_green = 2131099717;
    public static final int chalk_indigo = 2131099718;
    public static final int chalk_orange = 2131099719;
    public static final int chalk_pink = 2131099720;
    public static final int chalk_yellow = 2131099721;
    /**
     * cool_grey is the only scale that reaches 600, with six entries from 2131099737 to
     * 2131099742.
     */
    public static final int cool_grey_100 = 2131099737;
    public static final int cool_grey_200 = 2131099738;
    public static final int cool_grey_300 = 2131099739;
    public static final int cool_grey_400 = 2131099740;
    public static final int cool_grey_500 = 2131099741;
    public static final int cool_grey_600 = 2131099742;
    public static final int cyan_100 = 2131099744;
    public static final int cyan_200 = 2131099745;
    public static final int cyan_300 = 2131099746;
    public static final int cyan_400 = 2131099747;
    public static final int cyan_500 = 2131099748;
    /**
     * danger_red, success_green and warning_yellow each have a base entry followed only by 100,
     * 200 and 300 shades. Code that expects a 400 or 500 shade for these will find no constant.
     */
    public static final int danger_red = 2131099749;
    public static final int danger_red_100 = 2131099750;
    public static final int danger_red_200 = 2131099751;
    public static final int danger_red_300 = 2131099752;
    public static final int green_100 = 2131099803;
    public static final int green_200 = 2131099804;
    public static final int green_300 = 2131099805;
    public static final int green_400 = 2131099806;
    public static final int green_500 = 2131099807;
    public static final int indigo_100 = 2131099810;
    public static final int indigo_200 = 2131099811;
    public static final int indigo_300 = 2131099812;
    public static final int indigo_400 = 2131099813;
    public static final int indigo_500 = 2131099814;
    public static final int orange_100 = 2131100343;
    public static final int orange_200 = 2131100344;
    public static final int orange_300 = 2131100345;
    public static final int orange_400 = 2131100346;
    public static final int orange_500 = 2131100347;
    public static final int pink_100 = 2131100349;
    public static final int pink_200 = 2131100350;
    public static final int pink_300 = 2131100351;
    public static final int pink_400 = 2131100352;
    public static final int pink_500 = 2131100353;
    public static final int success_green = 2131100373;
    public static final int success_green_100 = 2131100374;
    public static final int success_green_200 = 2131100375;
    public static final int success_green_300 = 2131100376;
    /**
     * The four text colors, transparent and white stand apart from the numbered scales. They have
     * no shade suffix.
     */
    public static final int text_ink = 2131100386;
    public static final int text_light_grey = 2131100387;
    public static final int text_muted = 2131100388;
    public static final int text_white = 2131100389;
    public static final int transparent = 2131100393;
    public static final int warning_yellow = 2131100398;
    public static final int warning_yellow_100 = 2131100399;
    public static final int warning_yellow_200 = 2131100400;
    public static final int warning_yellow_300 = 2131100401;
    public static final int white = 2131100402;
    public static final int yellow_100 = 2131100404;
    public static final int yellow_200 = 2131100405;
    public static final int yellow_300 = 2131100406;
    public static final int yellow_400 = 2131100407;
    public static final int yellow_500 = 2131100408;
}
