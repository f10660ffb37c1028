/*
 * Pairs attribute-ID arrays with index constants for reading custom view attributes.
 * obtainStyledAttributes takes an array, and each index picks the matching slot in the returned
 * TypedArray.
 */
package com.drasabex.lens;

public final class R$styleable {
    public static final int AIToolBar_toolbar_bg = 0;
    public static final int FontTextView_useFontName = 0;
    public static final int pickerview_wheelview_dividerColor = 0;
    public static final int pickerview_wheelview_dividerWidth = 1;
    public static final int pickerview_wheelview_gravity = 2;
    public static final int pickerview_wheelview_lineSpacingMultiplier = 3;
    public static final int pickerview_wheelview_textColorCenter = 4;
    public static final int pickerview_wheelview_textColorOut = 5;
    public static final int pickerview_wheelview_textSize = 6;
    public static final int[] AIToolBar = {R$attr.toolbar_bg};
    public static final int[] FontTextView = {R$attr.useFontName};
    /**
     * The index constants depend on this order. For example, pickerview_wheelview_textSize = 6
     * reads slot 6, which holds R$attr.wheelview_textSize. Reordering the array without
     * renumbering would read the wrong attribute.
     */
    public static final int[] pickerview = {R$attr.wheelview_dividerColor, R$attr.wheelview_dividerWidth, R$attr.wheelview_gravity, R$attr.wheelview_lineSpacingMultiplier, R$attr.wheelview_textColorCenter, R$attr.wheelview_textColorOut, R$attr.wheelview_textSize};
}
