/*
 * Maps style and theme names to int identifiers. The entries cover shape and text appearances,
 * full themes in light, dark, colored and transparent forms, tablet and warning modal themes,
 * toolbar overlays and widget styles. Android turns the dots in style names into underscores in
 * these field names.
 */
package com.welretra.android.design;

public final class R$style {
    public static final int ShapeAppearanceOverlay_Chalk_BottomSheet_Modal = 2131952029;
    public static final int TextAppearance_Chalk_Body1 = 2131952107;
    public static final int TextAppearance_Chalk_Body2 = 2131952108;
    public static final int TextAppearance_Chalk_Button = 2131952109;
    public static final int TextAppearance_Chalk_Overline = 2131952110;
    /**
     * Theme_Chalk_BottomSheetDialog (2131952213) is followed by Base_V0, Base_V23 and Base_V27 on
     * the next three identifiers. Dark and Light repeat this pattern, while the Colored themes
     * have only V0 and V23 bases.
     */
    public static final int Theme_Chalk_BottomSheetDialog = 2131952213;
    public static final int Theme_Chalk_BottomSheetDialog_Base_V0 = 2131952214;
    public static final int Theme_Chalk_BottomSheetDialog_Base_V23 = 2131952215;
    public static final int Theme_Chalk_BottomSheetDialog_Base_V27 = 2131952216;
    public static final int Theme_Chalk_Dark = 2131952217;
    public static final int Theme_Chalk_Dark_Base_V0 = 2131952218;
    public static final int Theme_Chalk_Dark_Base_V23 = 2131952219;
    public static final int Theme_Chalk_Dark_Base_V27 = 2131952220;
    public static final int Theme_Chalk_Dark_Colored = 2131952221;
    public static final int Theme_Chalk_Dark_Colored_Base_V0 = 2131952222;
    public static final int Theme_Chalk_Dark_Colored_Base_V23 = 2131952223;
    /**
     * None of the transparent variants, here or among the tablet modals, has Base entries of its
     * own.
     */
    public static final int Theme_Chalk_Dark_Colored_Transparent = 2131952224;
    public static final int Theme_Chalk_Dark_Transparent = 2131952225;
    public static final int Theme_Chalk_Light = 2131952226;
    public static final int Theme_Chalk_Light_Base_V0 = 2131952227;
    public static final int Theme_Chalk_Light_Base_V23 = 2131952228;
    public static final int Theme_Chalk_Light_Base_V27 = 2131952229;
    public static final int Theme_Chalk_Light_Colored = 2131952230;
    public static final int Theme_Chalk_Light_Colored_Base_V0 = 2131952231;
    public static final int Theme_Chalk_Light_Colored_Base_V23 = 2131952232;
    public static final int Theme_Chalk_Light_Colored_Transparent = 2131952233;
    public static final int Theme_Chalk_Light_Transparent = 2131952234;
    /**
     * Three identifiers are skipped between Light_Transparent (2131952234) and this entry
     * (2131952238), and one more before TabletModal_Dark. Style identifiers in this class are
     * therefore not contiguous.
     */
    public static final int Theme_Chalk_ParanoidWarningModal_Dark = 2131952238;
    public static final int Theme_Chalk_ParanoidWarningModal_Light = 2131952239;
    /**
     * The tablet modal themes cover every combination of light or dark, plain or colored, and
     * opaque or transparent. They use eight consecutive identifiers, from 2131952241 to
     * 2131952248.
     */
    public static final int Theme_Chalk_TabletModal_Dark = 2131952241;
    public static final int Theme_Chalk_TabletModal_Dark_Colored = 2131952242;
    public static final int Theme_Chalk_TabletModal_Dark_Colored_Transparent = 2131952243;
    public static final int Theme_Chalk_TabletModal_Dark_Transparent = 2131952244;
    public static final int Theme_Chalk_TabletModal_Light = 2131952245;
    public static final int Theme_Chalk_TabletModal_Light_Colored = 2131952246;
    public static final int Theme_Chalk_TabletModal_Light_Colored_Transparent = 2131952247;
    public static final int Theme_Chalk_TabletModal_Light_Transparent = 2131952248;
    /**
     * Each toolbar overlay is directly followed by its _Popup form, for dark, light and their
     * colored versions. The alert dialog overlay exists only in a dark form.
     */
    public static final int ThemeOverlay_Chalk_Dark_Colored_Toolbar = 2131952337;
    public static final int ThemeOverlay_Chalk_Dark_Colored_Toolbar_Popup = 2131952338;
    public static final int ThemeOverlay_Chalk_Dark_Toolbar = 2131952339;
    public static final int ThemeOverlay_Chalk_Dark_Toolbar_Popup = 2131952340;
    public static final int ThemeOverlay_Chalk_Dialog_Alert_Dark = 2131952341;
    public static final int ThemeOverlay_Chalk_Light_Colored_Toolbar = 2131952342;
    public static final int ThemeOverlay_Chalk_Light_Colored_Toolbar_Popup = 2131952343;
    public static final int ThemeOverlay_Chalk_Light_Toolbar = 2131952344;
    public static final int ThemeOverlay_Chalk_Light_Toolbar_Popup = 2131952345;
    public static final int Widget_Chalk_BottomNavigationView_Dark = 2131952510;
    public static final int Widget_Chalk_BottomNavigationView_Light = 2131952511;
    public static final int Widget_Chalk_BottomSheet = 2131952512;
    public static final int Widget_Chalk_DialogWithTitle_Dark = 2131952513;
    public static final int Widget_Chalk_DialogWithTitle_Light = 2131952514;
    /**
     * The eight MaterialButton styles pair a plain form and an _Icon form for the default,
     * Outlined, Text and Unelevated kinds. These are the same variants whose names appear among
     * the button attributes in R$attr.
     */
    public static final int Widget_Chalk_MaterialButton = 2131952515;
    public static final int Widget_Chalk_MaterialButton_Icon = 2131952516;
    public static final int Widget_Chalk_MaterialButton_Outlined = 2131952517;
    public static final int Widget_Chalk_MaterialButton_Outlined_Icon = 2131952518;
    public static final int Widget_Chalk_MaterialButton_Text = 2131952519;
    public static final int Widget_Chalk_MaterialButton_Text_Icon = 2131952520;
    public static final int Widget_Chalk_MaterialButton_Unelevated = 2131952521;
    public static final int Widget_Chalk_MaterialButton_Unelevated_Icon = 2131952522;
    public static final int Widget_Chalk_SearchView_ActionBar = 2131952527;
    public static final int Widget_Chalk_Snackbar = 2131952528;
    public static final int Widget_Chalk_SnackbarButton = 2131952529;
    /**
     * The Primary and Surface toolbar styles end the class, and Surface has the highest identifier
     * here, 2131952531.
     */
    public static final int Widget_Chalk_Toolbar_Primary = 2131952530;
    public static final int Widget_Chalk_Toolbar_Surface = 2131952531;
}
