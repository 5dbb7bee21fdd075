/*
 * Dimension resource IDs; getDimensionPixelSize converts the stored value to whole pixels for the
 * current display, while getDimension returns the unrounded float.
 */
package com.welretra.telrozo;

public final class R$dimen {
  public static final int app_modal_height=0x7f070061;

  public static final int app_modal_width=0x7f070062;

  public static final int cs_rating_prompt_width=0x7f070093;

  public static final int nav_header_height=0x7f07029c;

  public static final int nav_header_vertical_spacing=0x7f07029d;

  public static final int planner_sticky_note_height=0x7f0702ad;

  public static final int planner_sticky_note_width=0x7f0702ae;

  public static final int planner_week_hour_height=0x7f0702af;

  public static final int planner_week_text_size=0x7f0702b0;

  /**
   * Values declared in dp are multiplied by the display density, so one ID can yield different
   * pixel counts on different screens.
   */
  public static final int setup_day_picker_width=0x7f0702b6;

  public static final int setup_rotation_spinner_width=0x7f0702b7;

  public static final int split_layout_container_size=0x7f0702b8;
}
