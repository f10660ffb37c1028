package app.payment

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.ixrivia.pay.R
import com.ixrivia.pay.ui.AliPayActivity
import pay.VipManager

/**
 * Link span for the renew text: a click calls VipManager.onRenewClick if one is set, and the text
 * is drawn in pay_color_ua with no shadow.
 */
class ClickableLinkSpan(private val activity: AliPayActivity) : ClickableSpan() {
    override fun onClick(widget: View) {
        VipManager.onRenewClick?.invoke()
    }

    /**
     * Not calling super skips ClickableSpan's default link colour and underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color = activity.resources.getColor(R.color.pay_color_ua)
        ds.clearShadowLayer()
    }
}
