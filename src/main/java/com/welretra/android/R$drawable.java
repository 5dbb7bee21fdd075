/*
 * Int ids for drawable resources such as the app icon, logos, icons and the splash image, each
 * read through its named constant.
 */
package com.welretra.android;

public final class R$drawable {
    public final static int app_icon = 2131230812;
    public final static int bg_bottom_sheet_dialog_fragment = 2131230834;
    public final static int color_box = 2131230845;
    /**
     * The six cs_ drawables take consecutive ids from 2131230866 to 2131230871.
     */
    public final static int cs_background_unit_button = 2131230866;
    public final static int cs_cursor_white = 2131230867;
    public final static int cs_ic_add_unit = 2131230868;
    public final static int cs_ic_email = 2131230869;
    public final static int cs_ic_google_g_logo = 2131230870;
    public final static int cs_ic_unit_check = 2131230871;
    public final static int divider = 2131230877;
    public final static int full_logo_white = 2131230881;
    public final static int ic_chat_bubble = 2131230893;
    public final static int ic_login_check = 2131230918;
    public final static int ic_next_arrow = 2131230933;
    public final static int ic_picker_check = 2131230938;
    public final static int splash = 2131231058;
    /**
     * The two vd_magic_link_ drawables sit next to each other at 2131231066 and 2131231067, after
     * splash at 2131231058.
     */
    public final static int vd_magic_link_desk = 2131231066;
    public final static int vd_magic_link_mail = 2131231067;

}
