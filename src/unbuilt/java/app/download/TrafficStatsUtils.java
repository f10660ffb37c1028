/*
 * Tags the calling thread's network traffic for TrafficStats accounting. With verbose debugging
 * on, it logs the tag first. It logs an error and dumps the stack if the thread already has a tag.
 */
package app.download;

import android.annotation.SuppressLint;
import android.net.TrafficStats;

import config.DebugFlags;

public final class TrafficStatsUtils {
    public static final boolean DEBUG;

    static {
        DEBUG = DebugFlags.verbose;
    }

    @SuppressLint({"NewApi"})
    public static void setThreadTag(int tag) {
        if (DEBUG) {
            DLibLogger.debug("BTrafficStatsUtilsset tag 0x" + Integer.toHexString(tag) + " for " + Thread.currentThread().getName());
            int curTag = TrafficStats.getThreadStatsTag();
            // Values 0 and -1 both count as no tag being set.
            if (curTag != 0 && curTag != -1) {
                DLibLogger.error("Bad logic! traffic tag already set: 0x" + Integer.toHexString(curTag));
                Thread.dumpStack();
            }
        }
        TrafficStats.setThreadStatsTag(tag);
    }
}
