/*
 * Holds the int identifier of the single cd_menu_paranoid_warning menu resource.
 */
package com.welretra.android.design;

public final class R$menu {
    public static final int cd_menu_paranoid_warning = 2131623937;
}
