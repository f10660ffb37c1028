/*
 * Names a raw resource by ID, opened with Resources.openRawResource.
 */
package com.drasabex.lens;

public final class R$raw {
    public static final int umeng_push_notification_default_sound = 2131820544;
}
