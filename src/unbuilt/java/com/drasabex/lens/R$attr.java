/*
 * Gives integer IDs to custom attributes, which custom views read from layout XML through
 * R$styleable arrays.
 */
package com.drasabex.lens;

public final class R$attr {
    public static final int toolbar_bg = 2130904225;
    public static final int useFontName = 2130904276;
    /**
     * R$styleable.pickerview lists the seven wheelview attributes in this same order, and its
     * index constants 0 to 6 depend on that order.
     */
    public static final int wheelview_dividerColor = 2130904295;
    public static final int wheelview_dividerWidth = 2130904296;
    public static final int wheelview_gravity = 2130904297;
    public static final int wheelview_lineSpacingMultiplier = 2130904298;
    public static final int wheelview_textColorCenter = 2130904299;
    public static final int wheelview_textColorOut = 2130904300;
    public static final int wheelview_textSize = 2130904301;
}
