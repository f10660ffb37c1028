/*
 * Keeps a subscription info screen in step with the payment status flow, redrawing the bound views
 * on each emitted status. start must run inside a coroutine and performs the collection. A
 * non-null status shows the user ID or name, while null shows a fixed placeholder nickname; the
 * configured avatar loader runs in both cases. VIP users then see the badge and either a lifetime
 * label or a coloured expiry date, and everyone else sees a hidden badge and the not-VIP text.
 */
package vipinfo

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import app.pay.PayHelper
import app.pay.SubInfoBinding
import com.tools.pay.R
import com.tools.pay.ui.SubInfoActivity

class SubInfoCoroutine(val binding: SubInfoBinding, val activity: SubInfoActivity) {


    @SuppressLint("SetTextI18n")
    suspend fun start() {
        // collect suspends until the flow completes, so start does not return while statuses keep
        // arriving; a null emission is handled too.
        PayHelper.statusFlow.collect {
            if (it != null) {
                val config = PayHelper.payConfig
                val userId = it.userId()
                binding.nickname.text =
                    "ID：${userId.ifEmpty { it.userName() }}"
                config.uiBridge?.loadAvatar?.invoke(binding.avatar)
            } else {
                binding.nickname.text = "游客"
                val config = PayHelper.payConfig
                config.uiBridge?.loadAvatar?.invoke(binding.avatar)
            }
            val vipBadge = binding.vipBadge
            val vipText = binding.vipText
            // A null status counts as non-VIP, because the safe call yields null rather than true.
            if (it?.isVip() == true) {
                if (vipBadge.visibility != View.VISIBLE) {
                    vipBadge.visibility = View.VISIBLE
                }
                if (it.isForever) {
                    vipText.text = activity.getString(R.string.pay_sdk_whole_life_vip)
                    vipText.setTextColor(
                        ColorStateList.valueOf(
                            Color.parseColor(
                                "#8D5814"
                            )
                        )
                    )
                } else {
                    val text = activity.getString(R.string.pay_sdk_expire_date)
                    val expireDate = "$text  ${it.expireTime}"
                    val spannableString = SpannableString(expireDate)
                    // Colours only the text after the label: with a 4-character label, the span
                    // runs from index 4 to the end, covering the two spaces and the expiry time.
                    spannableString.setSpan(
                        ForegroundColorSpan(Color.parseColor("#8D5814")),
                        text.length,
                        expireDate.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE,
                    )
                    vipText.text = spannableString
                }
            } else {
                if (vipBadge.visibility != View.GONE) {
                    vipBadge.visibility = View.GONE
                }
                vipText.setText(R.string.pay_sdk_not_vip)
            }
        }
    }
}
