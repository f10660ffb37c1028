/*
 * Every method only writes one debug log line under the same tag, built from its arguments; the
 * shown code sends nothing elsewhere.
 */
package analytics

import android.util.Log

/**
 * The app's analytics wrapper. Events are written to the log under the tag "Analytics".
 */
object Analytics {

    /**
     * report logs the chosen constant by its name.
     */
    enum class AnalyticsTarget { UM, FUN, ALL }

    private const val TAG = "Analytics"

    fun track(category: String, action: String, label: String) {
        Log.d(TAG, "$category/$action/$label")
    }

    fun track(name: String, params: Map<String, String>, target: Int) {
        // The target is logged as the bare integer.
        Log.d(TAG, "$name $params -> $target")
    }

    fun logEvent(name: String, params: Map<String, String>) {
        Log.d(TAG, "$name $params")
    }

    fun report(event: AnalyticsEvent, action: String, target: AnalyticsTarget = AnalyticsTarget.ALL) {
        // Example: category page, name home, action show logs "page/home/show -> ALL".
        Log.d(TAG, "${event.category}/${event.name}/$action -> $target")
    }
}
