package analytics

/**
 * One analytics event: its category (page, click, event, btn...) and its name.
 */
data class AnalyticsEvent(val category: String, val name: String)
