/*
 * Keeps a per-package countdown of minutes in PreferenceStore. On each tick, from the receiver or
 * from the pollTask loop that repeats every minute, it subtracts the minutes since the previous
 * tick from the stored remaining value. Time comes from elapsedRealtime, which starts again at
 * zero after a reboot.
 */
package app.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import config.DebugFlags;

public final class UsageTracker {
    public static volatile UsageTracker instance;

    public final Context context;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        // Counts the stored remaining minutes down by the minutes elapsed since the last tick
        @Override
        public final void onReceive(Context context, Intent intent) {
            long currentMinutes = SystemClock.elapsedRealtime() / 60000L;
            PreferenceStore store = PreferenceStore.getInstance(context);

            long lastMinutes = store.getLong("android.{DL6B117B-CBC7-4ac2-8F3C-43C1649DC7LT}" + UsageTracker.this.context.getPackageName(), -1L);
            // Example: last tick at minute 100 and now minute 103 gives 3. No stored tick, a tick
            // in the same minute, or a smaller current value after a reboot each gives 1.
            long elapsedMinutes = lastMinutes != -1L && currentMinutes - lastMinutes >= 1L ? currentMinutes - lastMinutes : 1L;

            store.putLong("android.{DL6B117B-CBC7-4ac2-8F3C-43C1649DC7LT}" + UsageTracker.this.context.getPackageName(), currentMinutes);

            long left = store.getLong(getTrackingKey(), -1L);
            // Only positive values count down, so a missing value (-1) stays missing. A value of 2
            // with 3 elapsed minutes becomes -1, and then it stops.
            if (left > 0L) {
                store.putLong(getTrackingKey(), left - elapsedMinutes);
            }

        }
    };
    /**
     * Runs one tick, then posts itself again on the main handler 60 s later. The loop continues
     * until the runnable is removed from the handler.
     */
    public final Runnable pollTask = new Runnable() {
        @Override
        public final void run() {
            receiver.onReceive(context, null);
            if (DebugFlags.verbose) {
                MainHandlers.mainHandler.postDelayed(new RunnableWrapper(pollTask), 60000L);
            } else {
                MainHandlers.mainHandler.postDelayed(pollTask, 60000L);
            }

        }
    };

    public UsageTracker(Context context) {
        // Keeps the application context, so a tracker held in the static instance does not keep an
        // Activity alive.
        this.context = context.getApplicationContext();
    }

    public final String getTrackingKey() {
        return "android.{DL6B117B-CBC7-4ac2-8F3C-43C1649DC7DL}" + this.context.getPackageName();
    }
}
