/*
 * Holds the int identifier of the single cd_activity_paranoid_warning layout resource.
 */
package com.welretra.android.design;

public final class R$layout {
    public static final int cd_activity_paranoid_warning = 2131558458;
}
