/*
 * Holds int identifiers for two close-icon drawables, a dark one and a light one.
 */
package com.welretra.android.design;

public final class R$drawable {
    public static final int cd_ic_close_dark = 2131230843;
    public static final int cd_ic_close_light = 2131230844;
}
