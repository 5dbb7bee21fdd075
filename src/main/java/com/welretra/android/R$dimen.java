/*
 * Int ids for dimension resources covering modal, bottom sheet, rating prompt and login sizes,
 * read by name through these constants.
 */
package com.welretra.android;

public final class R$dimen {
    public final static int app_modal_height = 2131165281;
    public final static int app_modal_width = 2131165282;
    public final static int bottom_sheet_corner_radius = 2131165284;
    public final static int bottom_sheet_top_padding = 2131165285;
    /**
     * The six cs_rating_prompt_ ids are consecutive, 2131165326 to 2131165331, in alphabetical
     * order.
     */
    public final static int cs_rating_prompt_corner_radius = 2131165326;
    public final static int cs_rating_prompt_margin_bottom = 2131165327;
    public final static int cs_rating_prompt_margin_end = 2131165328;
    public final static int cs_rating_prompt_margin_start = 2131165329;
    public final static int cs_rating_prompt_margin_top = 2131165330;
    public final static int cs_rating_prompt_width = 2131165331;
    public final static int login_activity_size = 2131165400;
    public final static int login_field_padding = 2131165401;

}
