// Stand-in for the app's bridge to the OAID SDK (MSA), which no registry serves. This host has no
// advertising id provider, so the OAID it reports is empty; the Android id comes from the system.
package app.device;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIds {
    public static void requestOaid(Context context, OaidListener listener) {
        listener.onGetOaid("");
    }

    public static String getAnid(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
