/*
 * Shared ARGB color constants; the top byte is alpha, so 0x80FFFFFF is white at about half
 * opacity.
 */
package com.ixronix.common;

public class Colors {

    public static final int NO_COLOR = 0xFFFFFFFF;
    public static final int SHADOW_BLACK = 0xFF4F009F;
    //有半透明的白色
    public static final int WHITE_OVERLAY_STRONG = 0x80FFFFFF;
    public static final int WHITE_OVERLAY = 0x4FFFFFFF;


    public static final int DARK_OVERLAY = 0x3A000000;
    public static final int DARK_TRANSLUCENT = 0x3AFFFFFF;
}
