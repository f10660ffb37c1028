/*
 * Routes a LiveData change to one of three handlers picked by branch: branches 0 and 1 pass the
 * value to a lambda, and any other branch renders a payment result UiState onto AliPayActivity's
 * views. target must match the branch, because each branch casts it without checking and a
 * mismatch throws ClassCastException.
 */
package app.classify.support

import android.view.View
import androidx.lifecycle.Observer
import com.ixrivia.pay.ui.AliPayActivity
import model.ProductDetail
import model.ProductInfo
import pay.VipManager
import state.UiState

class ObserverDispatcher(private val branch: Int, private val target: Any) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (branch) {
            0 -> (target as (Any?) -> Unit).invoke(value)
            1 -> (target as (Any?) -> Unit).invoke(value)
            else -> {
                val activity = target as AliPayActivity
                val state = value as UiState<*>
                if (state.isSuccessful()) {
                    val pair = state.success as Pair<ProductInfo?, ProductDetail?>?
                    val (info, detail) = pair ?: Pair(null, null)
                    // A 10-character name shows its first 6 characters, while names of up to 8
                    // characters are shown whole.
                    activity.binding.nameText.text = info?.userName()?.let { name -> if (name.length > 8) name.substring(0, 6) else name }
                    activity.binding.expireTimeText.text = info?.let { with(VipManager) { it.expireText(activity, detail?.subscribeState() == 1) } }
                    activity.binding.renewLayout.visibility = if (info?.isVip() == true && detail?.renewTime() != null && detail?.renewAmount() != null) View.VISIBLE else View.GONE
                    activity.binding.payLayout.visibility = if (info?.isVip() != true || (info?.isSubscribed() == false && detail?.subscribeState() != 1)) View.VISIBLE else View.GONE
                    activity.payFailed = detail?.subscribeState() == 1
                }
            }
        }
    }
}
