/*
 * Builds and caches a process-wide map of app and device attributes used as query parameters.
 * These are the package name, screen size and density, version code and name, model, vendor, SDK
 * level, token, locale, and a number derived from the signing-certificate hash. collectParams
 * fills the static map only on its first call; later calls keep those values and only try to add
 * missing entries. A lookup that fails yields an empty value, which putIfNotEmpty leaves out, so
 * any key may be absent. Nothing here locks the map, so DataFetchTask holds the DeviceParams class
 * lock around collectParams and its read.
 */
package app.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

public final class DeviceParams {
    /**
     * Keys that DataFetchTask never strips from the query, even when a caller lists them.
     */
    public static final String[] KEYS = {"pkg", "lc", "model", "tk", "v", "vn"};
    /**
     * Null until the first collectParams call and never reset afterwards, so values such as screen
     * size reflect that first call.
     */
    public static HashMap<String, String> params;

    /**
     * Null or empty values are skipped, and a key already present is overwritten.
     */
    public static void putIfNotEmpty(String key, String value, Map<String, String> map) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    public static void collectParams(Context context) {
        if (params == null) {
            params = new HashMap<>();
            putIfNotEmpty("pkg", context.getApplicationContext().getPackageName(), params);
            String height;
            try {
                DisplayMetrics metrics = DeviceInfo.getDisplayMetrics(context);
                if (metrics != null) {
                    height = String.valueOf(metrics.heightPixels);
                } else {
                    height = "";
                }
            } catch (Exception ignored) {
                height = "";
            }
            putIfNotEmpty("h", height, params);
            String width;
            try {
                DisplayMetrics metrics = DeviceInfo.getDisplayMetrics(context);
                if (metrics != null) {
                    width = String.valueOf(metrics.widthPixels);
                } else {
                    width = "";
                }
            } catch (Exception ignored) {
                width = "";
            }
            putIfNotEmpty("w", width, params);
            int versionCode;
            try {
                String packageName = context.getPackageName();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    versionCode = packageInfo.versionCode;
                } else {
                    versionCode = -1;
                }
            } catch (Exception ignored) {
                versionCode = -1;
            }
            // A failed lookup still stores "-1", because that string is not empty.
            putIfNotEmpty("v", String.valueOf(versionCode), params);
            String versionName;
            try {
                String packageName = context.getPackageName();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    versionName = packageInfo.versionName;
                } else {
                    versionName = "";
                }
            } catch (Exception ignored) {
                versionName = "";
            }
            putIfNotEmpty("vn", versionName, params);
            String model = "";
            try {
                model = Build.MODEL;
            } catch (Exception ignored) {
            }
            putIfNotEmpty("model", model, params);
            putIfNotEmpty("vendor", Build.MANUFACTURER, params);
            String sdk = "";
            try {
                sdk = String.valueOf(Build.VERSION.SDK_INT);
            } catch (Exception ignored) {
            }
            putIfNotEmpty("sdk", sdk, params);
            String dpi;
            try {
                DisplayMetrics metrics = DeviceInfo.getDisplayMetrics(context);
                if (metrics != null) {
                    dpi = Integer.toString(metrics.densityDpi);
                } else {
                    dpi = "";
                }
            } catch (Exception ignored) {
                dpi = "";
            }
            putIfNotEmpty("dpi", dpi, params);
            putIfNotEmpty("tk", DeviceUtils.getToken(context), params);
            String locale = "";
            try {
                locale = context.getResources().getConfiguration().locale.toString();
            } catch (Exception ignored) {
            }
            putIfNotEmpty("locale", locale, params);
            String signMd5 = null;
            try {
                // A hash shorter than 32 characters gives "-1", while an exception leaves null,
                // so "signmd5" is omitted.
                String sign = DeviceInfo.getSignatureHash(context.getPackageManager().getPackageInfo(context.getApplicationInfo().packageName, PackageManager.GET_SIGNATURES));
                if (sign != null && sign.length() >= 32) {
                    // Takes hex digits 8 to 23 of the hash. "00000001" followed by "00000002"
                    // gives 1 + 2 = "3", while "ffffffff" followed by "00000001" wraps to 0 after
                    // the 32-bit mask.
                    long signSum = sumHexHalves(sign.substring(8, 24));
                    signMd5 = String.valueOf(signSum);
                } else {
                    signMd5 = "-1";
                }
            } catch (Exception ignored) {
            }
            putIfNotEmpty("signmd5", signMd5, params);
        }
        if (!TextUtils.isEmpty("") && !params.containsKey("op")) {
            putIfNotEmpty("op", DeviceInfo.getOperator(context), params);
        }
        // Checked on every call; an empty channel code stores nothing, so the lookup repeats next
        // time.
        if (!params.containsKey("lc")) {
            putIfNotEmpty("lc", AppUtils.getChannelCode(context), params);
        }
    }

    // Sums the first eight hex digits and the remaining ones as two numbers, truncated to 32 bits.
    private static long sumHexHalves(String str) {
        long high = 0L;
        long low = 0L;
        for (int i = 0; i < 8; i++) {
            high = high * 16L + Integer.parseInt(str.substring(i, i + 1), 16);
        }
        for (int i = 8; i < str.length(); i++) {
            low = low * 16L + Integer.parseInt(str.substring(i, i + 1), 16);
        }
        return (high + low) & 0xffffffffL;
    }
}
