/*
 * A focusable, full-width PopupWindow whose message is built from string resources in the
 * constructor. The positive button dismisses before calling confirm, and every dismissal resets
 * the activity window to full opacity.
 */
package popup

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import app.ui.actions.ClickAction
import com.ixrivia.pay.R
import model.Product
import pay.VipManager.formatPriceWithCycle

/**
 * Asks a user who has not ticked the agreement to accept it before paying; confirm pays. Dismissing
 * brightens the page that the pay button dimmed.
 */
class PayPopup(val activity: Activity, val product: Product?, val confirm: () -> Unit) : PopupWindow(
    LayoutInflater.from(activity).inflate(R.layout.layout_pay_popup, null),
    ViewGroup.LayoutParams.MATCH_PARENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true
) {
    var onClose: (() -> Unit)? = null

    init {
        // ColorDrawable() has color 0, so the background is transparent and only the inflated
        // layout shows.
        setBackgroundDrawable(ColorDrawable())
        var message = activity.getString(
            R.string.vip_pay_desc_text,
            activity.getString(R.string.vip_user_agreement),
            activity.getString(R.string.vip_privacy_policy)
        )
        // For a subscription (type 2), the agreement text is wrapped in the next-charge text along
        // with the formatted price and cycle. A null product or any other type keeps the plain
        // text.
        if (product?.type == 2) {
            message = activity.getString(R.string.vip_sub_next_text, product.formatPriceWithCycle(activity), message)
        }
        contentView.findViewById<TextView>(R.id.message).text = message
        contentView.findViewById<View>(R.id.positive).setOnClickListener {
            // Dismissing first lets the dismiss listener restore the page's brightness before
            // confirm starts the payment.
            dismiss()
            confirm()
        }
        contentView.findViewById<View>(R.id.close).setOnClickListener(ClickAction(9, this))
        setOnDismissListener {
            val lp = activity.window.attributes
            lp.alpha = 1f
            // Changing the LayoutParams object alone has no effect; assigning it back to
            // window.attributes applies the alpha.
            activity.window.attributes = lp
        }
    }
}
