/*
 * Holds one Handler bound to the main looper for posting work to the UI thread.
 */
package app.pay;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    public static final Handler mainHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }
}
