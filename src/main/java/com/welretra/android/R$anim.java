/*
 * Int ids for four slide animations, read by name through these constants.
 */
package com.welretra.android;

public final class R$anim {
    public final static int slide_in_left = 2130772017;
    public final static int slide_in_right = 2130772018;
    public final static int slide_out_left = 2130772019;
    public final static int slide_out_right = 2130772020;

}
