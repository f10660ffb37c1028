/*
 * Shows a VIP purchase screen. It puts up to two products into fixed slots, lets the user pick
 * one, builds the agreement and renewal texts for that pick, and starts payment through PayHelper.
 * onCreate wires the views, registers observers on PaymentViewModel's LiveData and then calls the
 * matching load methods. The detail result feeds bindProductItem, which auto-selects the first
 * bound product through selectProduct. selectedProduct and selectedItemView form the shared
 * selection state that startPay reads. On success, startPay sets paySucceeded, shows a success
 * overlay and finishes later, and finish passes the flag to the callback stored by Launcher.start.
 */
package com.ixrivia.pay.ui

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.airbnb.lottie.LottieAnimationView
import com.ixrivia.pay.R

import app.pay.PayHelper
import base.BaseActivity
import databinding.AliPayBinding
import databinding.LayoutProductItemBinding
import pay.PayConfig
import pay.VipManager
import pay.VipManager.cycleUnitName
import pay.VipManager.formatOriginalPriceYuan
import pay.VipManager.formatPriceWithCycle
import pay.VipManager.formatPriceYuan
import app.classify.support.ObserverDispatcher
import app.classify.support.SwitchObserver
import app.payment.ActionClickListener
import app.payment.ClickableLinkSpan
import app.payment.PaymentViewModel
import model.Product
import utils.ScreenUtils

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AliPayActivity : BaseActivity() {

    companion object Launcher {

        /**
         * The callback lives in the companion, so it outlives any single activity instance. Each
         * start call replaces the previous callback, and finish invokes whichever one is stored at
         * that moment.
         */
        var onFinishCallback: ((Boolean, Boolean) -> Unit)? = null

        fun start(context: Context, source: String, callback: ((Boolean, Boolean) -> Unit)?) {
            onFinishCallback = callback
            val intent = Intent(context, AliPayActivity::class.java)
            intent.putExtra("extra_source", source)
            // Starting an activity from a non-Activity context, such as an application context,
            // requires FLAG_ACTIVITY_NEW_TASK. An Activity context launches into its own task
            // without it.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    lateinit var binding: AliPayBinding

    var payButtonAnimator: AnimatorSet? = null
    var successView: View? = null
    var selectedProduct: Product? = null
    var selectedItemView: ViewGroup? = null
    var paySucceeded = false
    var payFailed = false//TODO 支付失败的逻辑

    var source = ""

    val viewModel: PaymentViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AliPayBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A launch without the extra tags every tracking event with "unknown" in place of a real
        // source.
        source = intent.getStringExtra("extra_source") ?: "unknown"


        binding.closeBtn.setOnClickListener {
            finish()
        }

        // The spacer height is set in onCreate, before the first layout pass, so it is applied
        // when the view is first measured.
        binding.statusBarSpace.layoutParams.height = ScreenUtils.getStatusBarHeight(this)

        // No product is chosen yet, so only the user agreement and privacy links appear.
        // selectProduct rebinds this text once a product is picked.
        bindAgreementText(null)
        binding.payBtn.setOnClickListener(ActionClickListener(this, 0))
        // The button starts disabled. In this file only startPay's 2-second timer turns it back
        // on; SwitchObserver turns it on once products load.
        binding.payBtn.isEnabled = false//默认不可点击
        binding.vipManagerBtn.setOnClickListener(app.ui.actions.ClickAction(7, this@AliPayActivity))
        binding.payConfirmCheck.setOnClickListener {
            it.isSelected = !it.isSelected
        }
        // This observer only logs failures, and only when PayConfig.LOG_ENABLED is set.
        viewModel.payResultLiveData.value.observe(this) { result ->
            result.onFailure { error ->
                if (PayConfig.LOG_ENABLED) {
                    Log.e("PaySdk", "支付回调失败：${error.message}")
                }
            }
        }
        viewModel.payResultLiveData.value.observe(this, ObserverDispatcher(2, this))
        viewModel.loadPayInfo()
        // At most two products are bound: index 0 goes into product1, index 1 into product2, and
        // the loop stops at index 2. A three-item list binds two and ignores the third. An empty
        // list binds nothing, so selectedProduct stays null and startPay shows the not-found
        // toast.
        viewModel.detailLiveData.value.observe(this) { result ->
            result.onSuccess {
                for ((index, product) in it.withIndex()) {
                    if (index < 2) {
                        val productView: FrameLayout = if (index == 0) {

                            binding.product1
                        } else {
                            binding.product2
                        }
                        productView.bindProductItem(product)

                    }
                    if (index >= 2) {
                        break
                    }
                }
            }
        }
        viewModel.detailLiveData.value.observe(this, SwitchObserver(3, this))
        viewModel.loadDetail()
        // A successful subscription lookup rebuilds the agreement text for whichever product is
        // selected when the result arrives.
        viewModel.subscribeLiveData.value.observe(this) { result ->
            result.onSuccess {
                bindAgreementText(selectedProduct)
            }
            result.onFailure { error ->
                if (PayConfig.LOG_ENABLED) {
                    Log.e("PaySdk", "订阅信息查询失败:${error.message}")
                }
            }
        }
        viewModel.loadSubscribeInfo()

        // Only the first occurrence of classifyText inside vip_desc is coloured. The format string
        // must contain it, because indexOf would return -1 and setSpan rejects a negative start.
        val classifyText = getString(R.string.vip_plant_classify)
        val resultString =
            SpannableString(getString(R.string.vip_desc, classifyText))
        resultString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(this, R.color.pay_color_btn)),
            resultString.indexOf(classifyText),
            resultString.indexOf(classifyText) + classifyText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.descText00.text = resultString

    }

    override fun onStart() {
        super.onStart()
        // This runs on every onStart, so returning to the screen from the background records
        // another page-show event with the same source.
        VipManager.onTrackEvent?.invoke("vip_page_show", "source", source, 2)
    }

    /**
     * The member wrapper and the FrameLayout extension below would both compile to
     * bindProductItem(FrameLayout, Product) on the JVM. JvmName gives the wrapper a distinct JVM
     * name so the two can coexist.
     */
    @JvmName("bindProductItemIn")
    fun bindProductItem(view: FrameLayout, product: Product) = view.bindProductItem(product)

    fun FrameLayout.bindProductItem(product: Product) {
        // Clearing the frame first lets a later detail result rebind the slot instead of stacking
        // a second item view on top.
        removeAllViews()
        // Inflating with attachToRoot false and then calling addView attaches the item exactly
        // once, with layout params generated for this frame.
        val binding = LayoutProductItemBinding.inflate(layoutInflater, this, false)
        addView(binding.root)
        binding.priceText.text = product.formatOriginalPriceYuan()
        // A type 2 product with periodCount 1 describes its free trial: trialDays 7 gives "7" plus
        // the day unit, while 0 or 1 falls back to the single-day string. Any other product maps
        // unitType to a fixed period string. Code 1 passes "3" into the months string, and unknown
        // codes give an empty line.
        binding.cycleDesc.text = when {
            product.type == 2 && product.periodCount == 1 -> {
                val desc = if (product.trialDays > 1) {
                    "${product.trialDays}" + getString(R.string.vip_sub_unit_day)
                } else {
                    getString(R.string.vip_sub_unit_day_one)
                }
                getString(R.string.vip_sub_free_desc, desc)
            }

            else -> {
                when (product.unitType) {
                    0 -> {
                        getString(R.string.vip_sub_unit_year_one)
                    }

                    1 -> {
                        getString(R.string.vip_sub_unit_months, "3")
                    }

                    2 -> {
                        getString(R.string.vip_sub_unit_month_one)
                    }

                    3 -> {
                        getString(R.string.vip_sub_unit_day_one)
                    }

                    4 -> {
                        getString(R.string.vip_sub_unit_forever_person)
                    }

                    5 -> {
                        getString(R.string.vip_sub_unit_week_one)
                    }

                    else -> {
                        ""
                    }
                }
            }
        }


        // Only type 2 products get a renewal line. unitType 4 shows the one-time string, and other
        // units show the next price with its cycle name. Every other type yields an empty string,
        // which hides renewalDesc below.
        val renewalText = when (product.type) {
            2 -> {
                when {
                    product.unitType == 4 -> {
                        getString(R.string.once)
                    }

                    else -> {
                        getString(
                            R.string.next_price,
                            product.formatPriceYuan(),
                            product.cycleUnitName(context = this@AliPayActivity)
                        )
                    }
                }
            }

            else -> {
                ""
            }
        }
        if (renewalText.isNotEmpty()) {
            binding.renewalDesc.visibility = View.VISIBLE
            binding.renewalDesc.text = renewalText
        } else {
            binding.renewalDesc.visibility = View.GONE
        }
        binding.tehuiGroup.isVisible = product.noPromo

        setOnClickListener {
            selectProduct(this, product)
        }
        // The first bound product is selected automatically, but only while nothing is selected
        // yet. On a rebind the existing selection is kept.
        if (selectedProduct == null) {
            selectProduct(this, product)
        }
        // The slot becomes visible only after it is bound. An unbound slot keeps the visibility
        // the layout gives it.
        visibility = View.VISIBLE
    }


    /**
     * 商品项点击
     */
    fun selectProduct(x: ViewGroup?, w: Product?) {
        // The old selection is compared with w before it is overwritten, so picking a different
        // product clears the previous view's selected state.
        selectedItemView?.isSelected = selectedProduct == w
        selectedProduct = w
        selectedItemView = x
        x?.isSelected = w == w

        // The agreement text depends on the product, because type 2 adds a next-price line in
        // front of the links.
        bindAgreementText(w)

        when {

            // Type 2 products get a confirmation text whose auto-renewal protocol part carries a
            // ClickableLinkSpan.
            w?.type == 2 -> {
                val highlightText = getString(R.string.sub_auto_renewal_protocol)
                val fullText = getString(
                    R.string.sub_auto_renewal_desc,
                    highlightText
                )
                val spannable = SpannableString(fullText)
                val start = spannable.indexOf(highlightText)
                val end = start + highlightText.length

                spannable.setSpan(
                    ClickableLinkSpan(this),
                    start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // A ClickableSpan inside a TextView receives taps only when LinkMovementMethod is
                // set.
                binding.payConfirmDesc.movementMethod = LinkMovementMethod.getInstance()
                binding.payConfirmDesc.text = spannable
            }

            else -> {
                // Other types get plain text. The movement method set by an earlier type 2
                // selection stays on the view.
                binding.payConfirmDesc.text = getString(R.string.sub_pay_vip_desc)
            }
        }


    }

    override fun finish() {
        super.finish()
        // Every call to finish invokes the callback. The close button, the success close button
        // and the 8-second timer can each trigger it. Its callers read the second value as the
        // payment's success.
        onFinishCallback?.invoke(paySucceeded, paySucceeded)
    }


    /* --- 绑定vip相关描述 --- */
    fun bindAgreementText(w: Product?) {
        val userAgreement = getString(R.string.vip_user_agreement)
        val privacyPolicy = getString(R.string.vip_privacy_policy)
        // The link offsets are searched in the final string, so they stay correct after the type 2
        // wrapping below.
        var fullText = getString(R.string.vip_pay_desc_text, userAgreement, privacyPolicy)
        if (w != null) {
            when (w.type) {
                2 -> {
                    // For type 2, the whole agreement sentence becomes an argument of
                    // vip_sub_next_text after the price per cycle. This shifts the link positions,
                    // so they must be found afterwards.
                    fullText = getString(R.string.vip_sub_next_text, w.formatPriceWithCycle(this), fullText)
                }
            }
        }
        val spannable = SpannableString(fullText)
        // indexOf returns the first match. Both link strings must appear in fullText, because
        // setSpan rejects a start of -1.
        val agreementStart = spannable.indexOf(userAgreement)
        val agreementEnd = agreementStart + userAgreement.length
        val privacyStart = spannable.indexOf(privacyPolicy)
        val privacyEnd = privacyStart + privacyPolicy.length

        // Each span hands the click to a VipManager hook, and a null hook makes the tap do
        // nothing. Both spans draw underlined text in pay_color_ua without a shadow.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                VipManager.onUserAgreementClick?.invoke()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.pay_color_ua)
                ds.clearShadowLayer()
                ds.isUnderlineText = true
            }
        }, agreementStart, agreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                VipManager.onPrivacyClick?.invoke()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.pay_color_ua)
                ds.clearShadowLayer()
                ds.isUnderlineText = true
            }
        }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod, the two ClickableSpans would render but not respond to taps.
        binding.paySubDesc.movementMethod = LinkMovementMethod.getInstance()
        binding.paySubDesc.text = spannable
    }

    /**
     * The checks run in order. With no selection, it shows a toast and tracks "unknown". With a
     * product whose id is "def", it shows the load-failure toast and reloads pay info and details.
     * Otherwise it tracks the click with the product id and calls PayHelper.pay. The error
     * callback only shows a toast with the message and tracks the error value, leaving
     * paySucceeded false.
     */
    fun startPay() {
        val product = selectedProduct
        if (product == null) {
            Toast.makeText(this, R.string.not_find_product, Toast.LENGTH_SHORT).show()
            VipManager.onTrackEvent?.invoke("pay_btn_click", "from_$source", "unknown", 2)
            return
        }

        if (TextUtils.equals("def", product.id)) {
            Toast.makeText(this, R.string.load_product_fail, Toast.LENGTH_SHORT).show()
            VipManager.onTrackEvent?.invoke("pay_btn_click", "from_$source", "def_product", 2)
            viewModel.loadPayInfo()
            viewModel.loadDetail()
            return
        }
        if (PayConfig.LOG_ENABLED) {
            Log.e("PaySdk", "支付商品信息：${selectedProduct}")
        }

        VipManager.onTrackEvent?.invoke("pay_btn_click", "from_$source", "p_${product.id}", 2)

        binding.payBtn.isEnabled = false
        // Disabling the button for 2000 ms blocks repeated taps from starting a second payment
        // right away. It re-enables whether or not the payment has finished.
        binding.payBtn.postDelayed({ binding.payBtn.isEnabled = true }, 2000)

        // 发起支付
        PayHelper.pay(
            this,
            product,
            onPurchaseSuccess = { sku ->
                viewModel.loadPayInfo()
                paySucceeded = true
                if (successView == null) {
                    // A ViewStub can be inflated only once, so the inflated view is cached in
                    // successView and reused on any later success.
                    successView = binding.paySuccessStub.inflate()
                }
                successView?.let { view ->
                    view.visibility = View.VISIBLE
                    // 消费点击事件，防止穿透到下层页面
                    view.setOnClickListener(null)
                    // The overlay has its own status bar spacer, sized the same way as the main
                    // screen's.
                    view.findViewById<View>(R.id.pay_success_status)?.layoutParams?.height =
                        ScreenUtils.getStatusBarHeight(this@AliPayActivity)
                    view.findViewById<View>(R.id.pay_success_close)?.setOnClickListener {
                        finish()
                    }
                    val lottieView =
                        view.findViewById<LottieAnimationView>(R.id.iv_sub_success)

                    lottieView?.playAnimation()

                    // lifecycleScope cancels the 8000 ms wait if the activity is destroyed first,
                    // so the timer does not outlive the screen.
                    lifecycleScope.launch {
                        delay(8000L)
                        finish()
                    }
                }

                VipManager.onTrackEvent?.invoke(
                    "pay_success",
                    "from_$source",
                    "p_${selectedProduct!!.id}",
                    0
                )
            },
            onPurchaseError = { sku, value, message ->

                Toast.makeText(
                    this@AliPayActivity,
                    getString(R.string.buy_vip_fail) + "-$message",
                    Toast.LENGTH_SHORT
                ).show()
                VipManager.onTrackEvent?.invoke("fail", "pay_fail", "pay_fail_$value", 2)
            },
        )
    }

}
