/*
 * Integer IDs for drawable resources. ContextCompat.getDrawable(context, id) loads one for the
 * current theme and density and may return null. Drawables loaded from the same ID share their
 * constant state, so tinting one or changing its alpha without first calling mutate() can change
 * every other user of that resource. The fields are compile-time constants that javac copies into
 * callers, so a changed value only reaches recompiled classes.
 */
package com.welretra.telrozo;

/**
 * Final and holding only static fields, so it cannot be subclassed and has no instance state; it
 * only groups the drawable IDs under one type name.
 */
public final class R$drawable {
  public static final int app_icon=0x7f08005c;

  /**
   * avd_mr_chalk_read_only (0x7f08005e), sl_mr_chalk_read_only (0x7f080151) and
   * vd_mr_chalk_read_only (0x7f08015d) are three separate IDs, so code must pick the one whose
   * resource type it expects.
   */
  public static final int avd_mr_chalk_read_only=0x7f08005e;

  public static final int background_calendar_default=0x7f080060;

  public static final int background_calendar_sections_selected=0x7f080061;

  public static final int background_calendar_today=0x7f080062;

  public static final int background_color_picker=0x7f080063;

  public static final int background_day_check=0x7f080064;

  public static final int background_day_check_checked=0x7f080065;

  public static final int background_day_check_dark=0x7f080066;

  public static final int background_day_check_dark_checked=0x7f080067;

  public static final int background_day_check_unchecked=0x7f080068;

  public static final int background_no_subject=0x7f080069;

  public static final int background_placeholder_icon=0x7f08006a;

  public static final int background_section=0x7f08006b;

  public static final int background_setup_elements=0x7f08006c;

  public static final int background_spinner_popup=0x7f08006d;

  public static final int background_splash=0x7f08006e;

  public static final int background_unit_button=0x7f08006f;

  public static final int background_widget_lesson_plan=0x7f080070;

  public static final int background_widget_list_view=0x7f080071;

  public static final int color_box=0x7f08007d;

  public static final int color_circle=0x7f08007e;

  public static final int divider=0x7f08009d;

  public static final int empty_get_started=0x7f08009e;

  public static final int empty_no_schedule=0x7f08009f;

  /**
   * ImageView.setImageResource(id) reads and decodes the resource on the UI thread each time it is
   * called; when the same icon is set repeatedly, loading the Drawable once and reusing it avoids
   * repeating that work.
   */
  public static final int ic_add=0x7f0800a4;

  public static final int ic_arrow_down=0x7f0800a5;

  public static final int ic_arrow_drop_down=0x7f0800a7;

  public static final int ic_arrow_up=0x7f0800a8;

  public static final int ic_attachments=0x7f0800a9;

  public static final int ic_chat=0x7f0800ac;

  public static final int ic_chat_bubble=0x7f0800ad;

  public static final int ic_check=0x7f0800ae;

  public static final int ic_class=0x7f0800af;

  public static final int ic_class_time=0x7f0800b0;

  /**
   * Light and dark variants are separate IDs, e.g. ic_close is 0x7f0800b2 and ic_close_dark is
   * 0x7f0800b3. Nothing here switches between them by theme; the caller chooses which ID to load.
   */
  public static final int ic_close=0x7f0800b2;

  public static final int ic_close_dark=0x7f0800b3;

  public static final int ic_cloud_alert=0x7f0800b4;

  public static final int ic_cloud_done=0x7f0800b5;

  public static final int ic_cloud_download=0x7f0800b6;

  public static final int ic_cloud_off=0x7f0800b7;

  public static final int ic_cloud_upload=0x7f0800b8;

  public static final int ic_color_picker=0x7f0800b9;

  public static final int ic_color_picker_bubble=0x7f0800ba;

  public static final int ic_days_taught=0x7f0800bb;

  public static final int ic_days_teaching=0x7f0800bc;

  public static final int ic_delete=0x7f0800bd;

  public static final int ic_filter_drop_down=0x7f0800be;

  public static final int ic_import_lesson=0x7f0800bf;

  /**
   * This ID (0x7f0800c1) is a drawable and differs from R$mipmap.ic_launcher (0x7f0f0000), so the
   * two are looked up as different resources.
   */
  public static final int ic_launcher_foreground=0x7f0800c1;

  public static final int ic_layer_list_official=0x7f0800c2;

  public static final int ic_layer_list_user=0x7f0800c3;

  public static final int ic_lesson_plan=0x7f0800c4;

  public static final int ic_link=0x7f0800c5;

  public static final int ic_menu_camera=0x7f0800ca;

  public static final int ic_menu_gallery=0x7f0800cb;

  public static final int ic_menu_manage=0x7f0800cc;

  public static final int ic_menu_send=0x7f0800cd;

  public static final int ic_menu_share=0x7f0800ce;

  public static final int ic_menu_slideshow=0x7f0800cf;

  public static final int ic_more_vert=0x7f0800d0;

  public static final int ic_non_teaching_block=0x7f0800d6;

  public static final int ic_offday=0x7f0800d7;

  public static final int ic_official_check=0x7f0800d8;

  public static final int ic_pdf=0x7f0800d9;

  public static final int ic_picker_check=0x7f0800da;

  public static final int ic_planner=0x7f0800db;

  public static final int ic_resource_tag=0x7f0800dc;

  public static final int ic_resource_tag_light=0x7f0800dd;

  public static final int ic_resource_title=0x7f0800de;

  public static final int ic_resource_title_light=0x7f0800df;

  public static final int ic_rotation=0x7f0800f5;

  public static final int ic_search=0x7f0800f6;

  public static final int ic_search_dark=0x7f0800f7;

  public static final int ic_section_selected=0x7f0800f8;

  public static final int ic_sections=0x7f0800f9;

  public static final int ic_semester_date=0x7f0800fa;

  public static final int ic_semester_edit_date=0x7f0800fb;

  public static final int ic_semester_name=0x7f0800fc;

  public static final int ic_semesters=0x7f0800fd;

  public static final int ic_settings=0x7f0800fe;

  public static final int ic_share=0x7f0800ff;

  public static final int ic_share_type_everything=0x7f080100;

  public static final int ic_share_type_group=0x7f080101;

  public static final int ic_share_type_institution=0x7f080102;

  public static final int ic_share_type_my_resources=0x7f080103;

  public static final int ic_share_type_school=0x7f080104;

  public static final int ic_share_type_shared_with_me=0x7f080105;

  public static final int ic_standards=0x7f080106;

  /**
   * Each ic_state_list_ ID has a different value from the plain icon with the same suffix, e.g.
   * ic_class is 0x7f0800af but ic_state_list_class is 0x7f080108. If the resource is a state list,
   * its image follows view states such as selected or pressed only when that ID is the drawable
   * set on the view.
   */
  public static final int ic_state_list_arrow_drop_down=0x7f080107;

  public static final int ic_state_list_class=0x7f080108;

  public static final int ic_state_list_class_time=0x7f080109;

  public static final int ic_state_list_days_taught=0x7f08010a;

  public static final int ic_state_list_days_teaching=0x7f08010b;

  public static final int ic_state_list_rotation=0x7f08010c;

  public static final int ic_state_list_semester_date=0x7f08010d;

  public static final int ic_state_list_semester_edit_date=0x7f08010e;

  public static final int ic_state_list_semester_name=0x7f08010f;

  public static final int ic_subjects=0x7f080110;

  public static final int ic_support=0x7f080111;

  public static final int ic_templates=0x7f080112;

  public static final int ic_timetable=0x7f080113;

  public static final int ic_upload_file=0x7f080114;

  public static final int ic_upload_photo=0x7f080115;

  public static final int ic_upload_video=0x7f080116;

  public static final int ic_user=0x7f080117;

  public static final int ll_mr_chalk_shrug=0x7f080118;

  public static final int ll_mr_chalk_shrug_dark=0x7f080119;

  public static final int mrchalk_success=0x7f080135;

  public static final int pb_empty_add_subject=0x7f08014d;

  public static final int pb_empty_no_subject=0x7f08014e;

  public static final int sl_mr_chalk_no_subject=0x7f080150;

  public static final int sl_mr_chalk_read_only=0x7f080151;

  public static final int subject_color_bar=0x7f080153;

  /**
   * These two IDs are named like text colors but carry the drawable prefix 0x7f08, not the 0x7f06
   * used in R$color. They must be resolved with the Resources method that fits the resource's
   * actual XML type.
   */
  public static final int text_color_day_check=0x7f080156;

  public static final int text_color_day_check_dark=0x7f080157;

  public static final int vd_mr_chalk_no_subject=0x7f08015c;

  public static final int vd_mr_chalk_read_only=0x7f08015d;

  public static final int vd_mr_chalk_shrug=0x7f08015e;

  public static final int vd_mr_chalk_success=0x7f08015f;

  public static final int vd_mr_chalk_welcome=0x7f080160;

  public static final int widget_preview_day=0x7f080162;

  public static final int widget_preview_next_up=0x7f080163;
}
