package app.pay;

import android.util.Log;

import java.text.SimpleDateFormat;

/**
 * Logging is off until enabled is set to true.
 */
public final class Logger {
    public static boolean enabled;

    static {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss");
    }

    public static void log(String msg) {
        if (enabled) {
            // All messages use the "PaySdk" tag at debug level.
            Log.d("PaySdk", msg);
        }
    }
}
