/*
 * A clickable text span for the splash screen. It draws its text in an app color resource,
 * underlined and fake-bold with no shadow, and opens the user agreement page when tapped.
 */
package app.ui.actions2

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.telvotor.identify.SplashActivity
import com.telvotor.identify.base.ui.WebViewActivity

class UserAgreementSpan(val activity: SplashActivity) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.setColor(activity.resources.getColor(2131034167))
        ds.clearShadowLayer()
        ds.setUnderlineText(true)
        ds.setFakeBoldText(true)
    }

    override fun onClick(widget: View) {
        WebViewActivity.WebViewNavigator.openUserAgreement(activity)
    }
}
