/*
 * Int ids for string resources; each field holds only the id, not the text. After four app-level
 * entries, names follow cs_<area>_<kind>_<detail>, where the kind is action, error, hint or label.
 * The ids from cs_app_action_ok to the end rise by exactly one per field with no gaps, 2131886202
 * through 2131886262.
 */
package com.welretra.android;

public final class R$string {
    /**
     * The first four ids are not consecutive: 2131886109, 2131886119, 2131886120 and 2131886123,
     * so none can be reached by offset from another.
     */
    public final static int api_base_url = 2131886109;
    public final static int app_label_identifier = 2131886119;
    public final static int app_label_name = 2131886120;
    public final static int app_shared_user_id = 2131886123;
    /**
     * The five cs_app_ strings occupy 2131886202 to 2131886206.
     */
    public final static int cs_app_action_ok = 2131886202;
    public final static int cs_app_action_open_share = 2131886203;
    public final static int cs_app_error_generic_network_issue = 2131886204;
    public final static int cs_app_error_no_email_app = 2131886205;
    public final static int cs_app_label_downloading_notification = 2131886206;
    public final static int cs_changelog_label_change = 2131886207;
    public final static int cs_changelog_label_name = 2131886208;
    public final static int cs_changelog_label_title = 2131886209;
    /**
     * cs_login_ is the largest group, 29 ids from 2131886210 to 2131886238: ten actions, seven
     * errors, two hints, then ten labels.
     */
    public final static int cs_login_action_auth_token = 2131886210;
    public final static int cs_login_action_forgot_password = 2131886211;
    public final static int cs_login_action_log_in = 2131886212;
    public final static int cs_login_action_log_in_with_email = 2131886213;
    public final static int cs_login_action_log_in_with_google = 2131886214;
    public final static int cs_login_action_no_chalk_account = 2131886215;
    public final static int cs_login_action_open_mail_app = 2131886216;
    public final static int cs_login_action_send_magic_link = 2131886217;
    public final static int cs_login_action_sign_up = 2131886218;
    public final static int cs_login_action_type_password = 2131886219;
    public final static int cs_login_error_google_error = 2131886220;
    public final static int cs_login_error_invalid_email = 2131886221;
    public final static int cs_login_error_invalid_role = 2131886222;
    public final static int cs_login_error_no_email_app = 2131886223;
    public final static int cs_login_error_not_setup = 2131886224;
    public final static int cs_login_error_smart_lock_delete_failed = 2131886225;
    public final static int cs_login_error_smart_lock_outdated = 2131886226;
    public final static int cs_login_hint_email = 2131886227;
    public final static int cs_login_hint_password = 2131886228;
    public final static int cs_login_label_app_logo = 2131886229;
    public final static int cs_login_label_choose_email_app = 2131886230;
    public final static int cs_login_label_email_description = 2131886231;
    public final static int cs_login_label_logging_in = 2131886232;
    public final static int cs_login_label_magic_link_option_description = 2131886233;
    public final static int cs_login_label_magic_link_option_title = 2131886234;
    public final static int cs_login_label_magic_link_sending = 2131886235;
    public final static int cs_login_label_magic_link_sent = 2131886236;
    public final static int cs_login_label_no_chalk_account_description = 2131886237;
    public final static int cs_login_label_password_description = 2131886238;
    /**
     * The seven cs_rating_prompt_ strings, four actions then three labels, run from 2131886239 to
     * 2131886245.
     */
    public final static int cs_rating_prompt_action_later = 2131886239;
    public final static int cs_rating_prompt_action_no_thanks = 2131886240;
    public final static int cs_rating_prompt_action_not_really = 2131886241;
    public final static int cs_rating_prompt_action_yes = 2131886242;
    public final static int cs_rating_prompt_label_feedback = 2131886243;
    public final static int cs_rating_prompt_label_initial_question = 2131886244;
    public final static int cs_rating_prompt_label_rate = 2131886245;
    /**
     * cs_splash_ covers 2131886246 to 2131886258: four actions, four errors, then five labels.
     */
    public final static int cs_splash_action_later = 2131886246;
    public final static int cs_splash_action_quit = 2131886247;
    public final static int cs_splash_action_try_again = 2131886248;
    public final static int cs_splash_action_update = 2131886249;
    public final static int cs_splash_error_login_failed = 2131886250;
    public final static int cs_splash_error_login_failed_message = 2131886251;
    public final static int cs_splash_error_no_network = 2131886252;
    public final static int cs_splash_error_no_play_services = 2131886253;
    public final static int cs_splash_label_no_network = 2131886254;
    public final static int cs_splash_label_powered_by = 2131886255;
    public final static int cs_splash_label_required_update_available_description = 2131886256;
    public final static int cs_splash_label_update_available = 2131886257;
    public final static int cs_splash_label_update_available_description = 2131886258;
    /**
     * The last four ids, 2131886259 to 2131886262, all belong to cs_unit_picker_ labels.
     */
    public final static int cs_unit_picker_label_add_unit = 2131886259;
    public final static int cs_unit_picker_label_no_units = 2131886260;
    public final static int cs_unit_picker_label_unit_check_description = 2131886261;
    public final static int cs_unit_picker_label_unit_title = 2131886262;

}
