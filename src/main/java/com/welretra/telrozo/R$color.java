/*
 * Compile-time int IDs for color resources; ContextCompat.getColor(context, id) turns one into a
 * packed ARGB int for the current theme and configuration. These are static final constants, so
 * javac copies each value into the classes that use it, and a changed ID only reaches callers that
 * are recompiled.
 */
package com.welretra.telrozo;

public final class R$color {
  public static final int alabaster=0x7f06001b;

  public static final int alabaster_transparent=0x7f06001c;

  public static final int atlantis=0x7f060023;

  public static final int black=0x7f060028;

  public static final int chat_bubble_visitor=0x7f06004a;

  public static final int colorPrimary=0x7f06004c;

  public static final int colorPrimaryDark=0x7f06004d;

  public static final int danger_red=0x7f060065;

  public static final int danger_red_transparent=0x7f060069;

  /**
   * If the resource behind an ID is a color state list, getColorStateList keeps its per-state
   * colors, while getColor returns only its default color.
   */
  public static final int drawer_item_text_color=0x7f060094;

  public static final int gallery=0x7f06009a;

  public static final int light_grey=0x7f0600a7;

  public static final int lucky_grey=0x7f0600aa;

  public static final int mb_green=0x7f060251;

  public static final int mb_green_transparent=0x7f060252;

  public static final int mine_shaft=0x7f06027e;

  public static final int orange=0x7f0602b6;

  public static final int pb_charcoal=0x7f0602bc;

  public static final int secondary_text=0x7f0602ce;

  public static final int silver=0x7f0602d3;

  public static final int torea_bay=0x7f0602e8;

  public static final int transparent_black=0x7f0602ea;

  public static final int transparent_white=0x7f0602eb;

  public static final int white=0x7f0602f2;

  public static final int witch_haze=0x7f0602f3;
}
