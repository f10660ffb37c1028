/*
 * Builds the about screen. It has a toolbar with a back button and title, a version label whose
 * taps go to MultiClickListener, and a sentence with two tappable links that open the privacy
 * policy and the user agreement through WebViewActivity's navigator.
 */
package com.telvotor.identify.main

import app.ui.click.MultiClickListener
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import base.BaseActivity
import com.telvotor.identify.R
import com.telvotor.identify.base.ui.WebViewActivity
import databinding.ActivityAboutBinding

class AboutActivity : BaseActivity() {

    private lateinit var binding: ActivityAboutBinding
    private var state = 0
    // Taps on the version text, counted by MultiClickListener kind 2 (the test-user mode).
    var clickCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAboutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolBar.showBackButton()
        binding.toolBar.setTitle(R.string.ai_about_us)
        binding.toolBar.setStatusBarColor(resources.getColor(R.color.bg_main))
        binding.versionText.text = "V1.1.7"
        binding.versionText.setOnClickListener(MultiClickListener(2, this))
        val privacyText = getString(R.string.ai_privacy_policy_uac)
        val termUserText = getString(R.string.ai_user_agreement_uac)
        // Both link texts are formatted into the template, and the spans below are placed over
        // them by position.
        val content = getString(R.string.ai_user_privacy_agreement,privacyText,termUserText)
        val spannableString = SpannableString(content)
        // This span covers characters 0 to privacyText.length, so it lands on the link only when
        // the formatted sentence starts with that text.
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.WebViewNavigator.openPrivacyPolicy(this@AboutActivity)
            }

            // Not calling super drops ClickableSpan's default link color and underline, which
            // leaves red text with no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.text_red_2)
                ds.clearShadowLayer()
            }
        }, 0, privacyText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // indexOf takes the first match. If the agreement text is absent it returns -1, and
        // setSpan throws.
        val termStart = content.indexOf(termUserText)
        spannableString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.WebViewNavigator.openUserAgreement(this@AboutActivity)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = resources.getColor(R.color.text_red_2)
                ds.clearShadowLayer()
            }
        }, termStart, termStart+termUserText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.policyText.text = spannableString
        // Without LinkMovementMethod, taps on the spans would not reach their onClick.
        binding.policyText.movementMethod = LinkMovementMethod.getInstance()

    }

}
