/*
 * Integer IDs for menu resources; MenuInflater.inflate(id, menu) adds the items a resource
 * defines. Each item carries an ID from R$id that a selection handler matches against
 * MenuItem.getItemId().
 */
package com.welretra.telrozo;

public final class R$menu {
  /**
   * These IDs share the prefix 0x7f0e, which differs from the layout IDs, so a layout ID cannot
   * stand in for a menu ID.
   */
  public static final int activity_main_drawer=0x7f0e0000;

  public static final int menu_attach_template=0x7f0e0002;

  public static final int menu_copy_move=0x7f0e0003;

  public static final int menu_edit_class=0x7f0e0004;

  public static final int menu_edit_lesson=0x7f0e0005;

  public static final int menu_edit_schedule=0x7f0e0006;

  public static final int menu_edit_semester=0x7f0e0007;

  public static final int menu_edit_template=0x7f0e0008;

  public static final int menu_lesson_plan=0x7f0e0009;

  public static final int menu_planner_day=0x7f0e000a;

  public static final int menu_planner_week=0x7f0e000b;

  public static final int menu_profile=0x7f0e000c;

  public static final int menu_resource_browser=0x7f0e000d;

  public static final int menu_standards_search=0x7f0e000e;

  public static final int menu_timetable=0x7f0e000f;
}
