/*
 * Holds fixed int identifiers, one per theme attribute, for button and icon-button variants,
 * toolbar and popup themes, a bottom-navigation tint and a disabled accent color. The class has no
 * behavior.
 */
package com.welretra.android.design;

public final class R$attr {
    public static final int bottomNavigationViewTint = 2130968689;
    public static final int colorAccentDisabled = 2130968796;
    public static final int iconButtonStyle = 2130969119;
    public static final int outlinedButtonStyle = 2130969456;
    public static final int outlinedIconButtonStyle = 2130969457;
    /**
     * The icon form does not always sit right after its plain form. outlinedIconButtonStyle is
     * 2130969457, one past outlinedButtonStyle, but textIconButtonStyle is 2130969722, four past
     * textButtonStyle at 2130969718. Never derive one identifier from another.
     */
    public static final int textButtonStyle = 2130969718;
    public static final int textIconButtonStyle = 2130969722;
    public static final int toolbarPopupTheme = 2130969776;
    public static final int toolbarTheme = 2130969779;
    public static final int unelevatedButtonStyle = 2130969806;
    public static final int unelevatedIconButtonStyle = 2130969807;
}
