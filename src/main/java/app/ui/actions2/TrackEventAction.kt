package app.ui.actions2

import analytics.Analytics
import analytics.AnalyticsEvent

/**
 * Reports an analytics event; kind 0 goes to UM, 1 to FUN and anything else to ALL.
 */
object TrackEventAction : Function4<String, String, String, Int, Unit> {

    /**
     * Only kinds 0 and 1 pick a single target; every other value, negatives included, sends the
     * event to ALL.
     */
    override fun invoke(action: String, category: String, name: String, kind: Int) {
        val event = AnalyticsEvent(category, name)
        val target = when (kind) {
            0 -> Analytics.AnalyticsTarget.UM
            1 -> {
                Analytics.AnalyticsTarget.FUN
            }
            else -> {
                Analytics.AnalyticsTarget.ALL
            }
        }
        Analytics.report(event, action, target)
    }
}
