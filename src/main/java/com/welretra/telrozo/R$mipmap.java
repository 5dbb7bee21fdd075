/*
 * Launcher icon IDs; getDrawable loads them like drawable IDs.
 */
package com.welretra.telrozo;

public final class R$mipmap {
  public static final int ic_launcher=0x7f0f0000;

  public static final int ic_launcher_round=0x7f0f0001;
}
