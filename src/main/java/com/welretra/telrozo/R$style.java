/*
 * Integer IDs for themes and styles, passed to setTheme, dialog constructors or style parameters.
 * An underscore here stands for a dot in the XML style name, so AppTheme_Base is AppTheme.Base,
 * and a dotted name inherits from its prefix unless the style declares an explicit parent.
 */
package com.welretra.telrozo;

public final class R$style {
  /**
   * Activity.setTheme has to be called before setContentView; views inflated earlier keep the
   * attributes of the theme that was in effect then.
   */
  public static final int AppTheme=0x7f13000e;

  public static final int AppTheme_Base=0x7f13000f;

  public static final int AppTheme_Dialog_WithTitle=0x7f130010;

  public static final int AppTheme_Light=0x7f130011;

  public static final int AppTheme_Splash=0x7f130012;

  public static final int AppTheme_TabletModal=0x7f130013;

  public static final int AppTheme_TabletModal_Light=0x7f130014;

  public static final int AppTheme_Transparent=0x7f130015;

  public static final int AppTheme_Widget_DayButton=0x7f130016;

  public static final int AppTheme_Widget_DayButtonDark=0x7f130017;

  public static final int AppTheme_Widget_Divider=0x7f130018;

  public static final int AppTheme_Widget_FieldTextView=0x7f130019;

  public static final int AppTheme_Widget_SearchView=0x7f13001a;

  public static final int AppTheme_Widget_Toolbar_Spinner=0x7f13001b;

  public static final int AppTheme_Widget_WhiteEditText=0x7f13001c;

  public static final int MaterialCalendarView_TileTextAppearance=0x7f13013a;

  public static final int mdtp_ActionButton_Text=0x7f1304a8;
}
