/*
 * Reads the app's version name and the channel meta-data value from the package manager. Each
 * method returns an empty string when the value is absent or the package lookup fails, so callers
 * never see null. versionCode is a public mutable static that this class never assigns.
 */
package app.pay;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * App version and channel, sent with every pay request.
 */
public final class AppInfo {
    public static String versionCode;

    public static String getVersionName(Context context) {
        try {
            // Flags 0 request only the basic PackageInfo, which already includes versionName.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The channel in the manifest's UMENG_CHANNEL meta-data, or "" without one. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all, hence this check.
            String channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
            return channel == null ? "" : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
