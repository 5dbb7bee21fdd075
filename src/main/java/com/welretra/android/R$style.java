/*
 * Int ids for style resources: four Theme_Chalk_ themes and four Widget_Chalk_Row variants.
 */
package com.welretra.android;

public final class R$style {
    public final static int Theme_Chalk_Login = 2131952235;
    public final static int Theme_Chalk_Login_Base = 2131952236;
    public final static int Theme_Chalk_Login_Dialog = 2131952237;
    public final static int Theme_Chalk_Splash = 2131952240;
    /**
     * The four Row variants are consecutive, 2131952523 to 2131952526.
     */
    public final static int Widget_Chalk_Row = 2131952523;
    public final static int Widget_Chalk_Row_Clickable = 2131952524;
    public final static int Widget_Chalk_Row_Large = 2131952525;
    public final static int Widget_Chalk_Row_Large_Clickable = 2131952526;

}
