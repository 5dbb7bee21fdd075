/*
 * Two int ids for boolean resources, isPhone and isTablet.
 */
package com.welretra.android;

public final class R$bool {
    public final static int isPhone = 2131034116;
    public final static int isTablet = 2131034117;

}
