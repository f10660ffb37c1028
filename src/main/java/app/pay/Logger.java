/*
 * Writes debug messages under the PaySdk tag, but only while the static enabled flag is true, and
 * that flag starts false.
 */
package app.pay;

import android.util.Log;

public final class Logger {
    public static boolean enabled;

    public static void log(String msg) {
        if (enabled) {
            Log.d("PaySdk", msg);
        }
    }
}
