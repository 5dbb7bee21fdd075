/*
 * Integer IDs for string resources. A caller resolves one with Context.getString or passes it to a
 * setter such as TextView.setText(int), and the platform picks the text for the device's current
 * locale and configuration, so one ID can stand for several translations. The IDs carry no text
 * themselves: changing the wording means editing the resource value, while the constant here stays
 * the same. Like the other resource holders, the fields are compile-time constants that javac
 * copies into callers.
 */
package com.welretra.telrozo;

/**
 * Final and holding only static fields, so it cannot be subclassed and has no instance state; it
 * only groups string IDs under one type name.
 */
public final class R$string {
  public static final int action_settings=0x7f12001b;

  /**
   * Configuration values such as this one are read like display text, with getString. The result
   * is whatever the resource holds for the active configuration, so a qualified resource variant
   * can override it without any change here.
   */
  public static final int api_base_url=0x7f12001d;

  /**
   * Changing the text behind a shared label ID changes every caller that resolves that ID, not
   * just one screen.
   */
  public static final int app_action_cancel=0x7f12001e;

  public static final int app_action_delete=0x7f12001f;

  public static final int app_action_ok=0x7f120020;

  public static final int app_asset_statements=0x7f120021;

  /**
   * This int is only an ID. To show the message, either pass it to an overload that accepts a
   * string resource ID or resolve it first with getString; passing it where a CharSequence is
   * expected will not compile, and passing it to an int overload of another kind is not caught by
   * the compiler.
   */
  public static final int app_error_generic_network_issue=0x7f120022;

  /**
   * Title and text are separate IDs, e.g. the connected title is 0x7f120024 and its text
   * 0x7f120023, so a dialog showing both must resolve each one.
   */
  public static final int app_label_alert_connected_text=0x7f120023;

  public static final int app_label_alert_connected_title=0x7f120024;

  public static final int app_label_alert_disconnected_text=0x7f120025;

  public static final int app_label_alert_disconnected_title=0x7f120026;

  public static final int app_label_identifier=0x7f120027;

  public static final int app_label_name=0x7f120028;

  public static final int app_label_oops=0x7f120029;

  public static final int app_shared_user_id=0x7f12002b;

  public static final int attachments_action_cancel=0x7f12002d;

  public static final int attachments_action_done=0x7f12002e;

  public static final int attachments_action_edit=0x7f12002f;

  public static final int attachments_action_try_again=0x7f120030;

  public static final int attachments_error_no_file=0x7f120031;

  public static final int attachments_error_no_permissions=0x7f120032;

  public static final int attachments_label_choose_from=0x7f120033;

  public static final int attachments_label_delete=0x7f120034;

  public static final int attachments_label_downloading_notification=0x7f120035;

  public static final int attachments_label_name=0x7f120036;

  public static final int attachments_label_no_attachments=0x7f120037;

  public static final int attachments_label_offline=0x7f120038;

  public static final int attachments_label_open_share=0x7f120039;

  public static final int attachments_label_preparing=0x7f12003a;

  public static final int attachments_label_storage_permission_title=0x7f12003b;

  /**
   * The eight type labels take consecutive values, 0x7f12003c through 0x7f120043, in order of name
   * from audio to video. That order follows names, not any attachment type code, so map types to
   * labels explicitly rather than by offset.
   */
  public static final int attachments_label_type_audio=0x7f12003c;

  public static final int attachments_label_type_document=0x7f12003d;

  public static final int attachments_label_type_google=0x7f12003e;

  public static final int attachments_label_type_image=0x7f12003f;

  public static final int attachments_label_type_other=0x7f120040;

  public static final int attachments_label_type_pdf=0x7f120041;

  public static final int attachments_label_type_presentation=0x7f120042;

  public static final int attachments_label_type_video=0x7f120043;

  public static final int attachments_label_upload_file=0x7f120044;

  public static final int attachments_label_upload_photo=0x7f120045;

  public static final int attachments_label_upload_video=0x7f120046;

  public static final int attachments_label_uploading=0x7f120047;

  public static final int changelog_label_change=0x7f12004e;

  public static final int changelog_label_name=0x7f12004f;

  public static final int changelog_label_title=0x7f120050;

  public static final int color_picker_label_title=0x7f120058;

  public static final int com_google_firebase_crashlytics_mapping_file_id=0x7f120059;

  /**
   * The copy and move variants are paired IDs for each step, e.g. copy_move_label_copying is
   * 0x7f120074 and copy_move_label_moving 0x7f120075. A caller choosing by mode must take the
   * matching member of every pair.
   */
  public static final int copy_move_action_copy=0x7f12006d;

  public static final int copy_move_action_move=0x7f12006e;

  public static final int copy_move_error_selection_required=0x7f12006f;

  public static final int copy_move_label_class_selected=0x7f120070;

  public static final int copy_move_label_confirm=0x7f120071;

  public static final int copy_move_label_confirm_copy=0x7f120072;

  public static final int copy_move_label_confirm_move=0x7f120073;

  public static final int copy_move_label_copying=0x7f120074;

  public static final int copy_move_label_moving=0x7f120075;

  public static final int copy_move_label_name_copy=0x7f120076;

  public static final int copy_move_label_name_move=0x7f120077;

  /**
   * This is a plain string, not a plural. Counts go through
   * R$plurals.copy_move_label_num_selected, and in English getQuantityString maps a count of 0 to
   * the other form rather than a separate zero form, so the none text needs its own ID.
   */
  public static final int copy_move_label_none_selected=0x7f120078;

  public static final int default_web_client_id=0x7f1200b9;

  public static final int drawer_action_log_out=0x7f1200ba;

  public static final int drawer_action_planner=0x7f1200bb;

  public static final int drawer_action_semesters=0x7f1200bc;

  public static final int drawer_action_subjects=0x7f1200bd;

  public static final int drawer_action_support=0x7f1200be;

  public static final int drawer_action_templates=0x7f1200bf;

  public static final int drawer_action_timetable=0x7f1200c0;

  public static final int drawer_label_help=0x7f1200c1;

  public static final int drawer_label_manage=0x7f1200c2;

  public static final int drawer_label_offline=0x7f1200c3;

  public static final int edit_lesson_action_apply_template=0x7f1200c5;

  public static final int edit_lesson_action_attachments=0x7f1200c6;

  public static final int edit_lesson_action_choose_template=0x7f1200c7;

  public static final int edit_lesson_action_copy=0x7f1200c8;

  public static final int edit_lesson_action_create_unit=0x7f1200c9;

  public static final int edit_lesson_action_import=0x7f1200ca;

  public static final int edit_lesson_action_move=0x7f1200cb;

  public static final int edit_lesson_action_share=0x7f1200cc;

  public static final int edit_lesson_action_share_email=0x7f1200cd;

  public static final int edit_lesson_action_share_link=0x7f1200ce;

  public static final int edit_lesson_action_share_pdf=0x7f1200cf;

  public static final int edit_lesson_action_shift_backward=0x7f1200d0;

  public static final int edit_lesson_action_shift_forward=0x7f1200d1;

  public static final int edit_lesson_action_standards=0x7f1200d2;

  public static final int edit_lesson_data_private_link=0x7f1200d3;

  /**
   * When a message like this is shown as a field error, for example with TextView.setError, the ID
   * has to be resolved to text first, since that method takes a CharSequence.
   */
  public static final int edit_lesson_error_invalid_emails=0x7f1200d4;

  public static final int edit_lesson_hint_emails=0x7f1200d5;

  public static final int edit_lesson_hint_unit_number=0x7f1200d6;

  public static final int edit_lesson_hint_unit_title=0x7f1200d7;

  public static final int edit_lesson_label_apply_template=0x7f1200d8;

  public static final int edit_lesson_label_apply_template_confirm=0x7f1200d9;

  public static final int edit_lesson_label_apply_template_confirm_description=0x7f1200da;

  public static final int edit_lesson_label_applying_template=0x7f1200db;

  public static final int edit_lesson_label_create_unit=0x7f1200dc;

  public static final int edit_lesson_label_downloading_notification=0x7f1200dd;

  public static final int edit_lesson_label_email_lesson=0x7f1200de;

  public static final int edit_lesson_label_email_lesson_instructions=0x7f1200df;

  public static final int edit_lesson_label_generating_link=0x7f1200e0;

  public static final int edit_lesson_label_lesson_pdf_filename=0x7f1200e1;

  public static final int edit_lesson_label_link_share_message=0x7f1200e2;

  public static final int edit_lesson_label_no_templates=0x7f1200e3;

  public static final int edit_lesson_label_saving=0x7f1200e4;

  public static final int edit_lesson_label_unit_check_description=0x7f1200e5;

  public static final int edit_lesson_label_unit_title=0x7f1200e6;

  public static final int edit_schedule_action_save=0x7f1200e7;

  public static final int edit_schedule_label_name=0x7f1200e8;

  public static final int edit_schedule_label_saving=0x7f1200e9;

  public static final int edit_semester_action_delete=0x7f1200ea;

  public static final int edit_semester_action_save_class=0x7f1200eb;

  /**
   * Each semester validation message has its own ID, so a form that reports several failed checks
   * at once resolves each ID separately.
   */
  public static final int edit_semester_error_conflicting_dates=0x7f1200ec;

  public static final int edit_semester_error_edit_start_date=0x7f1200ed;

  public static final int edit_semester_error_invalid_dates=0x7f1200ee;

  public static final int edit_semester_error_no_dates=0x7f1200ef;

  public static final int edit_semester_error_no_days_taught=0x7f1200f0;

  public static final int edit_semester_error_no_name=0x7f1200f1;

  public static final int edit_semester_hint_name=0x7f1200f2;

  public static final int edit_semester_label_delete_warning=0x7f1200f3;

  public static final int edit_semester_label_deleting=0x7f1200f4;

  public static final int edit_semester_label_end_date=0x7f1200f5;

  public static final int edit_semester_label_name_create=0x7f1200f6;

  public static final int edit_semester_label_name_edit=0x7f1200f7;

  public static final int edit_semester_label_rotation=0x7f1200f8;

  public static final int edit_semester_label_semester=0x7f1200f9;

  public static final int edit_semester_label_start_date=0x7f1200fa;

  public static final int firebase_database_url=0x7f120103;

  public static final int gcm_defaultSenderId=0x7f120107;

  public static final int google_api_key=0x7f120108;

  public static final int google_app_id=0x7f120109;

  public static final int google_crash_reporting_api_key=0x7f12010a;

  public static final int google_storage_bucket=0x7f12010b;

  public static final int import_resource_action_import_lesson=0x7f12010e;

  public static final int import_resource_action_overwrite=0x7f12010f;

  public static final int import_resource_action_search=0x7f120110;

  public static final int import_resource_action_shift=0x7f120111;

  public static final int import_resource_hint_tags_search=0x7f120112;

  /**
   * The confirm title 0x7f120114 sorts after its description 0x7f120113, so the numbers give no
   * hint of which part of a dialog a string belongs to.
   */
  public static final int import_resource_label_import_confirm_description=0x7f120113;

  public static final int import_resource_label_import_confirm_title=0x7f120114;

  public static final int import_resource_label_importing=0x7f120115;

  public static final int import_resource_label_name=0x7f120116;

  public static final int import_resource_label_no_resources_found=0x7f120117;

  public static final int import_resource_label_no_tags_found=0x7f120118;

  public static final int import_resource_label_no_tags_selected=0x7f120119;

  public static final int import_resource_label_preview_lesson=0x7f12011a;

  public static final int import_resource_label_resource_metadata=0x7f12011b;

  public static final int import_resource_label_search=0x7f12011c;

  public static final int import_resource_label_search_in_title=0x7f12011d;

  public static final int import_resource_label_share_type_everything=0x7f12011e;

  public static final int import_resource_label_share_type_groups=0x7f12011f;

  public static final int import_resource_label_share_type_my_resources=0x7f120120;

  public static final int import_resource_label_share_type_shared_with_me=0x7f120121;

  public static final int import_resource_label_share_types=0x7f120122;

  public static final int import_resource_label_tags_empty=0x7f120123;

  public static final int import_resource_label_target_subtitle=0x7f120124;

  public static final int lesson_plan_action_choose_template=0x7f12012d;

  public static final int lesson_plan_action_copy=0x7f12012e;

  public static final int lesson_plan_action_import=0x7f12012f;

  public static final int lesson_plan_action_move=0x7f120130;

  public static final int lesson_plan_action_shift_backward=0x7f120131;

  public static final int lesson_plan_action_shift_forward=0x7f120132;

  public static final int lesson_plan_error_empty_lesson=0x7f120133;

  public static final int lesson_plan_hint_untitled_lesson=0x7f120134;

  public static final int lesson_plan_label_confirm=0x7f120135;

  public static final int lesson_plan_label_confirm_shift_backward=0x7f120136;

  public static final int lesson_plan_label_confirm_shift_forward=0x7f120137;

  public static final int lesson_plan_label_no_attachments=0x7f120138;

  public static final int lesson_plan_label_no_standards=0x7f120139;

  public static final int lesson_plan_label_no_unit=0x7f12013a;

  public static final int lesson_plan_label_options_icon_description=0x7f12013b;

  /**
   * If the text behind this ID holds format placeholders, resolve it with getString(id, args...).
   * The arguments must match the placeholders in count and type, or String.format throws at
   * runtime, and every translation has to keep the same placeholders.
   */
  public static final int lesson_plan_label_time_format=0x7f12013c;

  public static final int lesson_plan_label_unit_number=0x7f12013d;

  /**
   * Four strings whose names begin with transition. If they serve as shared-element transition
   * names, both sides of a transition must set the same value, which reading it from one ID
   * ensures.
   */
  public static final int lesson_plan_transition_box=0x7f12013e;

  public static final int lesson_plan_transition_section=0x7f12013f;

  public static final int lesson_plan_transition_time=0x7f120140;

  public static final int lesson_plan_transition_top_bar=0x7f120141;

  public static final int login_action_auth_token=0x7f120144;

  public static final int login_action_forgot_password=0x7f120145;

  public static final int login_action_google_sign_in=0x7f120146;

  /**
   * Its value 0x7f120143 is lower than login_action_auth_token at 0x7f120144, although it is
   * declared after it. Position in this list does not predict the number, so look IDs up by name.
   */
  public static final int login_action_log_in=0x7f120143;

  public static final int login_action_open_mail_app=0x7f120147;

  public static final int login_action_send_magic_link=0x7f120148;

  public static final int login_action_sign_up=0x7f120149;

  public static final int login_action_type_password=0x7f12014a;

  public static final int login_error_google_error=0x7f12014b;

  public static final int login_error_invalid_email=0x7f12014c;

  public static final int login_error_no_email_app=0x7f12014d;

  public static final int login_error_not_setup=0x7f12014e;

  public static final int login_error_smart_lock_delete_failed=0x7f12014f;

  public static final int login_error_smart_lock_outdated=0x7f120150;

  public static final int login_hint_email=0x7f120151;

  public static final int login_hint_password=0x7f120152;

  public static final int login_label_choose_email_app=0x7f120153;

  public static final int login_label_email_description=0x7f120154;

  public static final int login_label_logging_in=0x7f120155;

  public static final int login_label_magic_link_option_description=0x7f120156;

  public static final int login_label_magic_link_option_title=0x7f120157;

  public static final int login_label_magic_link_sending=0x7f120158;

  public static final int login_label_magic_link_sent=0x7f120159;

  public static final int login_label_password_description=0x7f12015a;

  public static final int login_label_telrozo_logo=0x7f12015b;

  /**
   * ActionBarDrawerToggle takes two string IDs for accessibility descriptions: open first, then
   * close. These two IDs are consecutive (close 0x7f1201cd, open 0x7f1201ce), so swapping the
   * arguments would still compile but announce the opposite state.
   */
  public static final int navigation_drawer_close=0x7f1201cd;

  public static final int navigation_drawer_open=0x7f1201ce;

  public static final int planner_action_edit_schedule=0x7f1201da;

  public static final int planner_action_export_day_pdf=0x7f1201db;

  public static final int planner_action_export_week_pdf=0x7f1201dc;

  public static final int planner_action_make_off_day=0x7f1201dd;

  public static final int planner_action_offline_info=0x7f1201de;

  public static final int planner_action_remove_off_day=0x7f1201df;

  public static final int planner_action_save_off_day=0x7f1201e0;

  public static final int planner_error_blank_off_day=0x7f1201e1;

  public static final int planner_error_no_semester=0x7f1201e2;

  public static final int planner_error_offline_action=0x7f1201e3;

  public static final int planner_hint_name_off_day=0x7f1201e4;

  public static final int planner_hint_sticky_note=0x7f1201e5;

  public static final int planner_label_day=0x7f1201e6;

  public static final int planner_label_day_pdf_filename=0x7f1201e7;

  public static final int planner_label_downloading_notification=0x7f1201e8;

  public static final int planner_label_no_lessons=0x7f1201e9;

  public static final int planner_label_off_day_description=0x7f1201ea;

  /**
   * The offline and online day messages are separate IDs, e.g. planner_label_offline_day_title
   * 0x7f1201ed and planner_label_online_day_title 0x7f1201f1; a screen showing either state must
   * choose between them.
   */
  public static final int planner_label_offline_day_message=0x7f1201eb;

  public static final int planner_label_offline_day_message_significant_change=0x7f1201ec;

  public static final int planner_label_offline_day_title=0x7f1201ed;

  public static final int planner_label_offline_no_day_message=0x7f1201ee;

  public static final int planner_label_offline_no_day_title=0x7f1201ef;

  public static final int planner_label_online_day_message=0x7f1201f0;

  public static final int planner_label_online_day_title=0x7f1201f1;

  public static final int planner_label_rotation_description=0x7f1201f2;

  public static final int planner_label_week=0x7f1201f3;

  public static final int planner_label_week_offline=0x7f1201f4;

  public static final int planner_label_week_pdf_filename=0x7f1201f5;

  public static final int project_id=0x7f1201f8;

  public static final int readonly_label_description=0x7f1201fb;

  public static final int readonly_label_subtitle=0x7f1201fc;

  public static final int readonly_label_title=0x7f1201fd;

  public static final int semesters_action_edit=0x7f120200;

  /**
   * The three semester status labels are separate IDs (current 0x7f120201, future 0x7f120203,
   * previous 0x7f120205), so the caller must map each status to its label explicitly.
   */
  public static final int semesters_label_current_semester=0x7f120201;

  public static final int semesters_label_date_range=0x7f120202;

  public static final int semesters_label_future_semester=0x7f120203;

  public static final int semesters_label_name=0x7f120204;

  public static final int semesters_label_previous_semester=0x7f120205;

  /**
   * Setting labels come in title and description pairs, e.g. settings_label_alpha_day_cycle
   * 0x7f120206 and its description 0x7f120207. A row showing one usually needs both resolved.
   */
  public static final int settings_label_alpha_day_cycle=0x7f120206;

  public static final int settings_label_alpha_day_cycle_description=0x7f120207;

  public static final int settings_label_name=0x7f120208;

  public static final int settings_label_offdays_affect_rotation=0x7f120209;

  public static final int settings_label_offdays_affect_rotation_description=0x7f12020a;

  public static final int settings_label_privacy_title=0x7f12020b;

  public static final int settings_label_section_about=0x7f12020c;

  public static final int settings_label_section_scheduling=0x7f12020d;

  public static final int settings_label_terms_title=0x7f12020e;

  public static final int settings_label_update_description=0x7f12020f;

  public static final int settings_label_update_title=0x7f120210;

  public static final int setup_action_continue=0x7f120211;

  public static final int setup_action_tweet=0x7f120212;

  public static final int setup_label_add_classes=0x7f120213;

  public static final int setup_label_add_subject=0x7f120214;

  public static final int setup_label_congratulations=0x7f120215;

  public static final int setup_label_continue_planner=0x7f120216;

  public static final int setup_label_continue_timetable=0x7f120217;

  public static final int setup_label_menu=0x7f120218;

  public static final int setup_label_name=0x7f120219;

  public static final int setup_label_name_subject=0x7f12021a;

  public static final int setup_label_plan_lesson=0x7f12021b;

  public static final int setup_label_setup_complete=0x7f12021c;

  public static final int setup_label_setup_complete_description=0x7f12021d;

  public static final int setup_semester_action_create_subject=0x7f12021e;

  public static final int setup_semester_error_days_taught=0x7f12021f;

  public static final int setup_semester_error_name_required=0x7f120220;

  public static final int setup_semester_error_semester_dates=0x7f120221;

  public static final int setup_semester_hint_name=0x7f120222;

  public static final int setup_semester_label_date_description=0x7f120223;

  /**
   * The seven day labels run from 0x7f120224 to 0x7f12022a in order of name, not weekday order:
   * monday 0x7f120225 plus one gives saturday 0x7f120226, not tuesday. Map weekdays to IDs
   * explicitly.
   */
  public static final int setup_semester_label_day_friday=0x7f120224;

  public static final int setup_semester_label_day_monday=0x7f120225;

  public static final int setup_semester_label_day_saturday=0x7f120226;

  public static final int setup_semester_label_day_sunday=0x7f120227;

  public static final int setup_semester_label_day_thursday=0x7f120228;

  public static final int setup_semester_label_day_tuesday=0x7f120229;

  public static final int setup_semester_label_day_wednesday=0x7f12022a;

  public static final int setup_semester_label_days=0x7f12022b;

  public static final int setup_semester_label_days_description=0x7f12022c;

  public static final int setup_semester_label_ends=0x7f12022d;

  public static final int setup_semester_label_name=0x7f12022e;

  public static final int setup_semester_label_name_description=0x7f12022f;

  public static final int setup_semester_label_next_description=0x7f120230;

  public static final int setup_semester_label_next_title=0x7f120231;

  public static final int setup_semester_label_rotation=0x7f120232;

  public static final int setup_semester_label_rotation_description=0x7f120233;

  public static final int setup_semester_label_sign_out_confirmation=0x7f120234;

  public static final int setup_semester_label_sign_out_description=0x7f120235;

  public static final int setup_semester_label_starts=0x7f120236;

  public static final int setup_semester_label_step=0x7f120237;

  /**
   * The value behind this ID is read as text with getString; if it holds a URI, it has to go
   * through Uri.parse before it is placed in an Intent.
   */
  public static final int setup_uri_tweet=0x7f120238;

  public static final int signup_action_create_semester=0x7f120239;

  /**
   * Each signup check has its own error ID, so the matching message can be shown on the field that
   * failed rather than in one combined message.
   */
  public static final int signup_error_agree_terms=0x7f12023a;

  public static final int signup_error_first_name_required=0x7f12023b;

  public static final int signup_error_invalid_email=0x7f12023c;

  public static final int signup_error_last_name_required=0x7f12023d;

  public static final int signup_error_matching_passwords=0x7f12023e;

  public static final int signup_error_password_required=0x7f12023f;

  public static final int signup_hint_email=0x7f120240;

  public static final int signup_hint_first_name=0x7f120241;

  public static final int signup_hint_last_name=0x7f120242;

  public static final int signup_hint_password=0x7f120243;

  public static final int signup_hint_password_confirmation=0x7f120244;

  public static final int signup_label_email_description=0x7f120245;

  public static final int signup_label_first_name_description=0x7f120246;

  public static final int signup_label_last_name_description=0x7f120247;

  public static final int signup_label_name=0x7f120248;

  public static final int signup_label_password_confirmation_description=0x7f120249;

  public static final int signup_label_password_description=0x7f12024a;

  public static final int signup_label_step=0x7f12024b;

  public static final int signup_label_terms_agreement=0x7f12024c;

  public static final int signup_label_welcome=0x7f12024d;

  public static final int signup_label_welcome_email=0x7f12024e;

  /**
   * Labels used as dialog button captions can be passed straight to builder methods that take a
   * string resource ID, such as AlertDialog.Builder.setPositiveButton(int, listener).
   */
  public static final int splash_action_later=0x7f12024f;

  public static final int splash_action_quit=0x7f120250;

  public static final int splash_action_try_again=0x7f120251;

  public static final int splash_action_update=0x7f120252;

  public static final int splash_error_login_failed=0x7f120253;

  public static final int splash_error_login_failed_message=0x7f120254;

  public static final int splash_error_no_network=0x7f120255;

  public static final int splash_error_no_play_services=0x7f120256;

  public static final int splash_label_powered_by=0x7f120257;

  public static final int splash_label_required_update_available_description=0x7f120258;

  public static final int splash_label_update_available=0x7f120259;

  public static final int splash_label_update_available_description=0x7f12025a;

  public static final int standard_groups_action_search=0x7f12025b;

  public static final int standard_groups_label_created_by=0x7f12025c;

  public static final int standard_groups_label_enter_characters=0x7f12025d;

  public static final int standard_groups_label_name=0x7f12025e;

  public static final int standard_groups_label_no_results=0x7f12025f;

  public static final int standard_groups_label_official_only=0x7f120260;

  public static final int standard_groups_label_search=0x7f120261;

  /**
   * The done and edit labels are separate IDs (0x7f120262 and 0x7f120263); a screen that toggles
   * between modes must set the matching one for each state.
   */
  public static final int standards_action_done=0x7f120262;

  public static final int standards_action_edit=0x7f120263;

  public static final int standards_label_attached_standards=0x7f120264;

  public static final int standards_label_available_standards=0x7f120265;

  public static final int standards_label_delete=0x7f120266;

  public static final int standards_label_expand_collapse=0x7f120267;

  public static final int standards_label_name=0x7f120268;

  public static final int standards_label_no_groups=0x7f120269;

  public static final int standards_label_no_standards=0x7f12026a;

  public static final int standards_label_offline=0x7f12026b;

  public static final int subjects_action_delete=0x7f12026d;

  public static final int subjects_action_done=0x7f12026e;

  public static final int subjects_action_edit=0x7f12026f;

  public static final int subjects_hint_new_non_teaching_block=0x7f120270;

  public static final int subjects_hint_new_subject=0x7f120271;

  public static final int subjects_hint_section_name=0x7f120272;

  public static final int subjects_hint_subject_name=0x7f120273;

  public static final int subjects_label_color_picker=0x7f120274;

  public static final int subjects_label_create_subject=0x7f120275;

  public static final int subjects_label_curriculum_set=0x7f120276;

  public static final int subjects_label_curriculum_set_delete_confirm=0x7f120277;

  public static final int subjects_label_curriculum_set_delete_confirm_title=0x7f120278;

  public static final int subjects_label_edit_subject=0x7f120279;

  public static final int subjects_label_name=0x7f12027a;

  public static final int subjects_label_no_subjects=0x7f12027b;

  public static final int subjects_label_non_teaching_block=0x7f12027c;

  public static final int subjects_label_section_delete_confirm=0x7f12027d;

  public static final int subjects_label_section_delete_confirm_title=0x7f12027e;

  public static final int subjects_label_standards_add=0x7f12027f;

  public static final int subjects_label_standards_collapse=0x7f120280;

  public static final int subjects_label_standards_expand=0x7f120281;

  public static final int subjects_label_subject=0x7f120282;

  public static final int support_action_chat=0x7f120284;

  public static final int support_action_contact=0x7f120285;

  public static final int support_action_tickets=0x7f120286;

  public static final int templates_action_assign=0x7f120289;

  public static final int templates_action_delete=0x7f12028a;

  public static final int templates_action_save=0x7f12028b;

  public static final int templates_action_saving=0x7f12028c;

  /**
   * Like the other error IDs, this one is resolved only when it is shown, so the message follows
   * the current locale at that moment.
   */
  public static final int templates_error_subject_already_assigned=0x7f12028d;

  public static final int templates_hint_name=0x7f12028e;

  public static final int templates_label_assign=0x7f12028f;

  public static final int templates_label_assigning=0x7f120290;

  public static final int templates_label_confirm=0x7f120291;

  public static final int templates_label_confirm_delete=0x7f120292;

  public static final int templates_label_edit=0x7f120293;

  public static final int templates_label_my_templates=0x7f120294;

  public static final int templates_label_name=0x7f120295;

  public static final int templates_label_no_subjects=0x7f120296;

  public static final int templates_label_no_subjects_assigned=0x7f120297;

  public static final int templates_label_no_templates=0x7f120298;

  public static final int templates_label_shared_templates=0x7f120299;

  /**
   * The delete and save actions are separate IDs (0x7f12029a and 0x7f12029b), and the three error
   * messages that follow have their own IDs, one per check.
   */
  public static final int timetable_action_delete_class=0x7f12029a;

  public static final int timetable_action_save_class=0x7f12029b;

  public static final int timetable_error_missing_information=0x7f12029c;

  public static final int timetable_error_no_days_selected=0x7f12029d;

  public static final int timetable_error_start_time_before_end_time=0x7f12029e;

  public static final int timetable_label_choose_days_taught=0x7f12029f;

  public static final int timetable_label_choose_end_time=0x7f1202a0;

  public static final int timetable_label_choose_section=0x7f1202a1;

  public static final int timetable_label_choose_start_time=0x7f1202a2;

  public static final int timetable_label_day_num=0x7f1202a3;

  public static final int timetable_label_edit_class=0x7f1202a4;

  public static final int timetable_label_end_time=0x7f1202a5;

  public static final int timetable_label_insert_class=0x7f1202a6;

  public static final int timetable_label_name=0x7f1202a7;

  public static final int timetable_label_rotation=0x7f1202a8;

  public static final int timetable_label_start_time=0x7f1202a9;

  public static final int timetable_label_week=0x7f1202aa;

  public static final int timetable_label_week_day_num=0x7f1202ab;

  /**
   * The widget labels come in current-class and next-up pairs, e.g.
   * widget_label_timer_current_class 0x7f1202b8 and widget_label_timer_next_up 0x7f1202b9. The
   * caller picks one based on the state it shows.
   */
  public static final int widget_label_current_class=0x7f1202ae;

  public static final int widget_label_error=0x7f1202af;

  public static final int widget_label_loading=0x7f1202b0;

  public static final int widget_label_next_up=0x7f1202b1;

  public static final int widget_label_next_up_not_logged_in=0x7f1202b2;

  public static final int widget_label_no_classes=0x7f1202b3;

  public static final int widget_label_no_classes_description=0x7f1202b4;

  public static final int widget_label_no_classes_today=0x7f1202b5;

  public static final int widget_label_no_upcoming_classes=0x7f1202b6;

  public static final int widget_label_schedule=0x7f1202b7;

  public static final int widget_label_timer_current_class=0x7f1202b8;

  public static final int widget_label_timer_next_up=0x7f1202b9;

  public static final int widget_label_welcome=0x7f1202ba;

  public static final int widget_label_welcome_log_in=0x7f1202bb;
}
