/*
 * IDs for quantity strings; getQuantityString(id, count, args) picks the form that fits count
 * under the locale's plural rules, then formats it with args.
 */
package com.welretra.telrozo;

public final class R$plurals {
  public static final int copy_move_label_num_selected=0x7f100000;

  public static final int edit_semester_label_days_teaching=0x7f100001;

  public static final int import_resource_label_tags_selected=0x7f100002;

  public static final int lesson_plan_label_attachments=0x7f100016;

  public static final int lesson_plan_label_standards=0x7f100017;

  public static final int templates_label_subjects_assigned=0x7f100019;

  public static final int timetable_label_days_taught=0x7f10001a;
}
