/*
 * Truncates the height to whole centimetres with toInt, shows it in heightText through
 * format_height_cm, then reports a save_user_height event; for example, 172.9 is shown as 172.
 */
package app.classify.support

import analytics.Analytics
import analytics.AnalyticsEvent
import com.telvotor.identify.R
import com.telvotor.identify.main.module.classify.PictureRangingFragment

class UserHeightSaveHandler(
    private val fragment: PictureRangingFragment
) : (Number) -> Unit {
    override fun invoke(value: Number) {
        val heightCm = value.toInt()
        fragment.binding.heightText.text = fragment.getString(R.string.format_height_cm, heightCm.toString())
        Analytics.report(
            AnalyticsEvent("event", "save_user_height"),
            "other",
            Analytics.AnalyticsTarget.ALL
        )
    }
}
