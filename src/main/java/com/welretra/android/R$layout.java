/*
 * Int ids for layout resources for activities, fragments and list items, referenced through these
 * constants.
 */
package com.welretra.android;

public final class R$layout {
    public final static int activity_login = 2131558437;
    public final static int activity_splash = 2131558448;
    public final static int cs_fragment_unit_picker = 2131558460;
    /**
     * The four cs_list_item_ layouts are consecutive, 2131558461 to 2131558464, right after
     * cs_fragment_unit_picker.
     */
    public final static int cs_list_item_create_unit = 2131558461;
    public final static int cs_list_item_no_units = 2131558462;
    public final static int cs_list_item_rating_prompt = 2131558463;
    public final static int cs_list_item_unit = 2131558464;
    /**
     * fragment_login_email_field through fragment_picker_dialog form one run of seven ids,
     * 2131558489 to 2131558495.
     */
    public final static int fragment_login_email_field = 2131558489;
    public final static int fragment_login_main = 2131558490;
    public final static int fragment_login_password_field = 2131558491;
    public final static int fragment_magic_link_confirmation = 2131558492;
    public final static int fragment_magic_link_option = 2131558493;
    public final static int fragment_picker = 2131558494;
    public final static int fragment_picker_dialog = 2131558495;
    public final static int list_item_changelog = 2131558512;
    public final static int list_item_picker = 2131558521;

}
