/*
 * Sets up the subscription page. It wires the close and cancel-renewal buttons, then starts two
 * lifecycle-bound coroutines: one runs SubInfoCoroutine over the binding and one calls
 * PayDispatcher.fetchUserInfo.
 */
package com.tools.pay.ui

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.pay.PayDispatcher
import app.pay.SubInfoBinding
import app.payment.FinishClickHandler
import app.ui.actions2.ActionClickListener
import base.BaseActivity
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
        binding.close.setOnClickListener(FinishClickHandler(this)::invoke)
        binding.cancelSub.setOnClickListener(ActionClickListener(this, 4))
        // Separate launches let both run side by side, and lifecycleScope cancels them when the
        // activity is destroyed.
        lifecycleScope.launch { SubInfoCoroutine(binding, this@SubInfoActivity).start() }
        lifecycleScope.launch { PayDispatcher.fetchUserInfo() }
    }
}
