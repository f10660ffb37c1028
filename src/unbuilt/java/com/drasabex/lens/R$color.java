/*
 * Maps color resource names to integer IDs. Callers resolve an ID through Resources or
 * ContextCompat.getColor to get the actual color value.
 */
package com.drasabex.lens;

public final class R$color {
    /**
     * Each value is a resource ID, not an ARGB color. Passing colorBlack's 2131034167 straight to
     * setBackgroundColor would paint whatever color those bits happen to encode, not the defined
     * color. The int must be resolved first.
     */
    public static final int colorBlack = 2131034167;
    public static final int colorPrimary = 2131034168;
    public static final int colorPrimaryVariant = 2131034169;
    public static final int colorTransl = 2131034170;
    public static final int colorTransparent = 2131034172;
    public static final int colorWhite = 2131034173;
    /**
     * Like every constant here, this one has a literal initializer. Java therefore copies the
     * value into each class that reads it at compile time, so a changed value reaches only code
     * recompiled against it.
     */
    public static final int color_1D242F = 2131034174;
    public static final int color_212121 = 2131034175;
    public static final int color_23c68d = 2131034176;
    public static final int color_31a1f2 = 2131034177;
    public static final int color_32c5ff = 2131034178;
    public static final int color_333333 = 2131034179;
    public static final int color_33ffc31a = 2131034180;
    public static final int color_5A5A5A = 2131034181;
    public static final int color_5fc291 = 2131034182;
    public static final int color_71ff3d = 2131034183;
    public static final int color_7eba95 = 2131034184;
    public static final int color_888 = 2131034185;
    public static final int color_919191 = 2131034186;
    public static final int color_979797 = 2131034187;
    public static final int color_99000000 = 2131034188;
    public static final int color_FA2323 = 2131034189;
    public static final int color_FF564B = 2131034192;
    public static final int color_ab6bff = 2131034196;
    public static final int color_bfbfbf = 2131034197;
    public static final int color_ccd3ff = 2131034198;
    public static final int color_e36300 = 2131034200;
    public static final int color_ededed = 2131034201;
    public static final int color_eff1f0 = 2131034202;
    public static final int color_ff534b = 2131034203;
    public static final int color_ff723d = 2131034204;
    public static final int color_ffa032 = 2131034205;
    public static final int color_ffa640 = 2131034206;
    public static final int color_ffc31a = 2131034207;
    public static final int color_ffeb70 = 2131034208;
}
