/*
 * Returns the device's Android id, mapping a null answer to an empty string so callers never
 * receive null.
 */
package app.download;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's id for the backends: its Android id, "" without one.
 */
public final class DeviceUtils {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
