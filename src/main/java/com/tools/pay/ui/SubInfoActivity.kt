package com.tools.pay.ui

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.pay.PayDispatcher
import app.pay.SubInfoBinding
import app.pay.TipDialog
import app.pay.cancelSubscription
import app.payment.FinishOnClickLambda
import base.BaseActivity
import com.tools.pay.R
import kotlinx.coroutines.launch
import vipinfo.SubInfoCoroutine

/**
 * The subscription page: the user's id, VIP badge and expiry, and the cancelling of the automatic
 * renewal.
 */
class SubInfoActivity : BaseActivity() {

    lateinit var binding: SubInfoBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SubInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.close.setOnClickListener(FinishOnClickLambda(this)::invoke)
        // Until the merged handlers join: ActionClickListener(this, 4)
        binding.cancelSub.setOnClickListener {
            val dialog = TipDialog(this)
            TipDialog.setContent(dialog, getString(R.string.pay_sdk_cancel_sub_desc))
            dialog.showRightButton(getString(R.string.ok)) { lifecycleScope.launch { cancelSubscription(this@SubInfoActivity) } }
            dialog.show()
        }
        lifecycleScope.launch { SubInfoCoroutine(binding, this@SubInfoActivity).start() }
        lifecycleScope.launch { PayDispatcher.fetchUserInfo() }
    }
}
