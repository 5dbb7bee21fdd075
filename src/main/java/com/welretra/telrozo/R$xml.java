/*
 * IDs for compiled XML resources; Resources.getXml(id) returns an XmlResourceParser over one of
 * them.
 */
package com.welretra.telrozo;

public final class R$xml {
  public static final int file_paths=0x7f150000;

  public static final int network_security_config=0x7f150003;

  public static final int prefs_settings=0x7f150004;

  public static final int widget_day_info=0x7f15000a;

  public static final int widget_next_up_info=0x7f15000b;
}
