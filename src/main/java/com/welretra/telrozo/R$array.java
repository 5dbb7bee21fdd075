/*
 * One array resource ID, read with a Resources array getter.
 */
package com.welretra.telrozo;

public final class R$array {
  public static final int timetable_array_rotations=0x7f030000;
}
