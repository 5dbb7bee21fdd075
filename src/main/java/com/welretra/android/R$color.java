/*
 * Int ids for color resources, one per named color, read through these fields. Each field is a
 * static final int set to a literal, so Java inlines the value into code that references it when
 * that code is compiled. Code built against an old value keeps that value until it is recompiled.
 * The values rise through the file in the same order as the alphabetical names.
 */
package com.welretra.android;

public final class R$color {
    public final static int alabaster = 2131099675;
    public final static int black = 2131099688;
    /**
     * blue_100 to blue_500 hold five consecutive ids, 2131099689 to 2131099693, rising with the
     * suffix; the cool_grey, cyan, green, indigo, orange, pink and yellow scales below follow the
     * same one-step pattern.
     */
    public final static int blue_100 = 2131099689;
    public final static int blue_200 = 2131099690;
    public final static int blue_300 = 2131099691;
    public final static int blue_400 = 2131099692;
    public final static int blue_500 = 2131099693;
    public final static int chalk_blue = 2131099715;
    public final static int chalk_cyan = 2131099716;
    public final static int chalk_green = 2131099717;
    public final static int chalk_indigo = 2131099718;
    public final static int chalk_orange = 2131099719;
    public final static int chalk_pink = 2131099720;
    public final static int chalk_yellow = 2131099721;
    public final static int cool_grey_100 = 2131099737;
    public final static int cool_grey_200 = 2131099738;
    public final static int cool_grey_300 = 2131099739;
    public final static int cool_grey_400 = 2131099740;
    public final static int cool_grey_500 = 2131099741;
    public final static int cool_grey_600 = 2131099742;
    public final static int cs_login_button_tint = 2131099743;
    public final static int cyan_100 = 2131099744;
    public final static int cyan_200 = 2131099745;
    public final static int cyan_300 = 2131099746;
    public final static int cyan_400 = 2131099747;
    public final static int cyan_500 = 2131099748;
    /**
     * danger_red and its three numbered shades run from 2131099749 to 2131099752 without gaps.
     */
    public final static int danger_red = 2131099749;
    public final static int danger_red_100 = 2131099750;
    public final static int danger_red_200 = 2131099751;
    public final static int danger_red_300 = 2131099752;
    /**
     * Ids are not contiguous across the file: danger_red_300 is 2131099752 but error_red is
     * 2131099799, not 2131099753, so an id can't be derived by adding to a neighbour's value and
     * must come from its field.
     */
    public final static int error_red = 2131099799;
    public final static int green_100 = 2131099803;
    public final static int green_200 = 2131099804;
    public final static int green_300 = 2131099805;
    public final static int green_400 = 2131099806;
    public final static int green_500 = 2131099807;
    public final static int indigo_100 = 2131099810;
    public final static int indigo_200 = 2131099811;
    public final static int indigo_300 = 2131099812;
    public final static int indigo_400 = 2131099813;
    public final static int indigo_500 = 2131099814;
    public final static int light_grey = 2131099815;
    public final static int login_background = 2131099816;
    public final static int login_button = 2131099817;
    public final static int lucky_grey = 2131099818;
    /**
     * mb_green, 2131100241, is the largest jump in the file, 423 past lucky_grey at 2131099818;
     * mine_shaft then continues at 2131100286.
     */
    public final static int mb_green = 2131100241;
    public final static int mine_shaft = 2131100286;
    public final static int old_chalk_blue = 2131100341;
    public final static int orange = 2131100342;
    public final static int orange_100 = 2131100343;
    public final static int orange_200 = 2131100344;
    public final static int orange_300 = 2131100345;
    public final static int orange_400 = 2131100346;
    public final static int orange_500 = 2131100347;
    public final static int pb_charcoal = 2131100348;
    public final static int pink_100 = 2131100349;
    public final static int pink_200 = 2131100350;
    public final static int pink_300 = 2131100351;
    public final static int pink_400 = 2131100352;
    public final static int pink_500 = 2131100353;
    public final static int silver = 2131100371;
    public final static int splash_background = 2131100372;
    public final static int success_green = 2131100373;
    /**
     * success_green_100 to _300 follow success_green at 2131100373 one step apart, as
     * warning_yellow_100 to _300 do after warning_yellow at 2131100398.
     */
    public final static int success_green_100 = 2131100374;
    public final static int success_green_200 = 2131100375;
    public final static int success_green_300 = 2131100376;
    public final static int text_ink = 2131100386;
    public final static int text_muted = 2131100388;
    public final static int text_white = 2131100389;
    public final static int torea_bay = 2131100392;
    public final static int transparent = 2131100393;
    public final static int warning_yellow = 2131100398;
    public final static int warning_yellow_100 = 2131100399;
    public final static int warning_yellow_200 = 2131100400;
    public final static int warning_yellow_300 = 2131100401;
    public final static int white = 2131100402;
    public final static int witch_haze = 2131100403;
    public final static int yellow_100 = 2131100404;
    public final static int yellow_200 = 2131100405;
    public final static int yellow_300 = 2131100406;
    public final static int yellow_400 = 2131100407;
    public final static int yellow_500 = 2131100408;

}
