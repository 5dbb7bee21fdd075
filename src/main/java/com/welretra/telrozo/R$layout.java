/*
 * Integer IDs for layout resources, each naming an XML view hierarchy that LayoutInflater.inflate
 * or Activity.setContentView builds at runtime. The constants do not change with configuration,
 * but the hierarchy behind an ID can differ by orientation or screen size, and so can the R$id
 * views it contains.
 */
package com.welretra.telrozo;

public final class R$layout {
  /**
   * Activity layouts are passed to setContentView, which inflates them and installs the result as
   * the window's content in one step.
   */
  public static final int activity_apply_template=0x7f0d001c;

  public static final int activity_attach_template=0x7f0d001d;

  public static final int activity_attachments=0x7f0d001e;

  public static final int activity_copy_move=0x7f0d001f;

  public static final int activity_edit_class=0x7f0d0020;

  public static final int activity_edit_lesson=0x7f0d0021;

  public static final int activity_edit_schedule=0x7f0d0022;

  public static final int activity_edit_semester=0x7f0d0023;

  public static final int activity_fragment_host=0x7f0d0024;

  public static final int activity_main=0x7f0d0026;

  public static final int activity_preview_resource=0x7f0d0028;

  public static final int activity_read_only=0x7f0d0029;

  public static final int activity_resource_browser=0x7f0d002a;

  public static final int activity_setup_completion=0x7f0d002b;

  public static final int activity_setup_host=0x7f0d002c;

  public static final int activity_setup_semester=0x7f0d002d;

  public static final int activity_share_type_selector=0x7f0d002e;

  public static final int activity_signup=0x7f0d002f;

  public static final int activity_standards=0x7f0d0031;

  public static final int activity_standards_search=0x7f0d0032;

  public static final int activity_tag_selector=0x7f0d0033;

  public static final int alert_add_offday=0x7f0d0034;

  public static final int alert_create_unit=0x7f0d0035;

  public static final int color_picker_bubble=0x7f0d003b;

  /**
   * Fragment layouts are inflated in onCreateView with inflate(id, container, false). Passing true
   * would attach the view to the container, and the fragment manager's own attach would then fail
   * because the view already has a parent.
   */
  public static final int fragment_attached_standards=0x7f0d0054;

  public static final int fragment_available_standards=0x7f0d0055;

  public static final int fragment_color_picker=0x7f0d0056;

  public static final int fragment_day=0x7f0d0057;

  public static final int fragment_edit_template=0x7f0d0058;

  public static final int fragment_planner=0x7f0d0060;

  public static final int fragment_preview_lesson=0x7f0d0061;

  public static final int fragment_semester_list=0x7f0d0062;

  public static final int fragment_subject_list=0x7f0d0063;

  public static final int fragment_support_actions=0x7f0d0064;

  public static final int fragment_template_list=0x7f0d0065;

  public static final int fragment_templates_container=0x7f0d0066;

  public static final int fragment_timetable=0x7f0d0067;

  public static final int fragment_week=0x7f0d0068;

  public static final int layout_semester_complete=0x7f0d006a;

  public static final int layout_signup_complete=0x7f0d006b;

  /**
   * Row layouts for list adapters follow the same rule: inflate with the parent so layout
   * parameters resolve, but with attachToRoot false, because the list attaches each row itself.
   */
  public static final int list_item_apply_template=0x7f0d006c;

  public static final int list_item_assignable_subject=0x7f0d006d;

  public static final int list_item_available_curriculum_set=0x7f0d006e;

  public static final int list_item_available_standard=0x7f0d006f;

  public static final int list_item_color=0x7f0d0071;

  public static final int list_item_filter_chip=0x7f0d0072;

  public static final int list_item_filter_empty_state=0x7f0d0073;

  public static final int list_item_lesson_plan=0x7f0d0074;

  public static final int list_item_no_lessons=0x7f0d0075;

  public static final int list_item_non_teaching_block=0x7f0d0076;

  public static final int list_item_off_day=0x7f0d0077;

  public static final int list_item_period=0x7f0d0078;

  public static final int list_item_resource=0x7f0d007a;

  public static final int list_item_resource_placeholder=0x7f0d007b;

  public static final int list_item_resource_tag=0x7f0d007c;

  public static final int list_item_resource_tag_empty_state=0x7f0d007d;

  public static final int list_item_resources_empty_state=0x7f0d007e;

  public static final int list_item_semester=0x7f0d0082;

  public static final int list_item_share_type=0x7f0d0083;

  public static final int list_item_share_type_header=0x7f0d0084;

  public static final int list_item_standard_group=0x7f0d0085;

  public static final int list_item_sticky_note=0x7f0d0086;

  public static final int list_item_template=0x7f0d0087;

  public static final int list_item_template_header=0x7f0d0088;

  /**
   * Despite its name, this is a layout ID (0x7f0d00ab), not one of the R$menu IDs, which start
   * with 0x7f0e; it cannot be passed to MenuInflater.
   */
  public static final int menu_spinner=0x7f0d00ab;

  public static final int nav_header_main=0x7f0d00ca;

  public static final int setup_rotation_spinner=0x7f0d00ef;

  /**
   * A Spinner adapter takes two layouts: one for the selected item, passed to the ArrayAdapter
   * constructor, and one for the rows of the open list, set with setDropDownViewResource.
   */
  public static final int toolbar_spinner_edit=0x7f0d0101;

  public static final int toolbar_spinner_item_dropdown=0x7f0d0102;

  public static final int toolbar_spinner_item_toolbar=0x7f0d0103;

  /**
   * A layout given to RemoteViews, as app widgets use, may contain only view classes that
   * RemoteViews supports; an unsupported view makes the remote inflation fail.
   */
  public static final int widget_day=0x7f0d0105;

  public static final int widget_list_item_date=0x7f0d0106;

  public static final int widget_list_item_error=0x7f0d0107;

  public static final int widget_list_item_lesson_plan=0x7f0d0108;

  public static final int widget_list_item_logged_out=0x7f0d0109;

  public static final int widget_list_item_no_classes_today=0x7f0d010a;

  public static final int widget_list_item_no_classes_upcoming=0x7f0d010b;

  public static final int widget_list_item_offday=0x7f0d010c;

  public static final int widget_next_up=0x7f0d010d;
}
