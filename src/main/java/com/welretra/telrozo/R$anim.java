/*
 * Integer IDs for four view animations; AnimationUtils.loadAnimation loads one.
 */
package com.welretra.telrozo;

public final class R$anim {
  public static final int slide_in_left=0x7f010031;

  public static final int slide_in_right=0x7f010032;

  public static final int slide_out_left=0x7f010033;

  public static final int slide_out_right=0x7f010034;
}
