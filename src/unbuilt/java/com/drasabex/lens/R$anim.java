/*
 * Maps each animation resource name to the integer ID that Android's animation loaders take.
 */
package com.drasabex.lens;

public final class R$anim {
    public static final int ai_dialog_zoom_in = 2130771980;
    public static final int ai_dialog_zoom_out = 2130771981;
    public static final int uploading_anim = 2130772020;
}
