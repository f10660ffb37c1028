/*
 * onCreate chooses between consent and entry. A stored consent flag in IdentifyConfig's
 * preferences skips straight to the home screen. Otherwise a dialog shows the consent text with
 * its two document names made tappable. Confirming saves the flag and enters. Entering starts the
 * main screen through StartMainAction and finishes the splash.
 */
package com.telvotor.identify

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import app.ui.actions2.ActionClickListener
import app.ui.actions2.PrivacyPolicySpan
import app.ui.actions2.StartMainAction
import app.ui.actions2.UserAgreementSpan
import base.BaseActivity
import com.drasabex.lens.R
import identify.IdentifyConfig

/**
 * Launcher: asks for the privacy consent on the first start, then goes on to the home screen.
 */
class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ai_acitivity_splash)
        val config = IdentifyConfig.getInstance(applicationContext)!!
        if (config.getPrefs().getBoolean(config.keyPrivacyAgreed, false)) {
            enter()
            // The return keeps the dialog from also being built after enter() has finished the
            // activity.
            return
        }
        showPrivacyDialog(config)
    }

    private fun showPrivacyDialog(config: IdentifyConfig) {
        val dialog = Dialog(this, R.style.CustomDialog)
        dialog.setContentView(R.layout.ai_dialog_ua_privacy)
        // Not cancelable: Back and outside taps do nothing, so only the two buttons leave the
        // dialog.
        dialog.setCancelable(false)
        val userAgreement = getString(R.string.ai_user_agreement_uac)
        val privacyPolicy = getString(R.string.ai_privacy_policy_uac)
        val text = getString(R.string.ai_privacy_message, userAgreement, privacyPolicy)
        val message = SpannableString(text)
        val uaStart = text.indexOf(userAgreement)
        message.setSpan(UserAgreementSpan(this), uaStart, uaStart + userAgreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // lastIndexOf takes the final occurrence of the privacy name, so an earlier mention of it
        // in the message does not get the span.
        val ppStart = text.lastIndexOf(privacyPolicy)
        message.setSpan(PrivacyPolicySpan(this), ppStart, ppStart + privacyPolicy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val messageView = dialog.findViewById<TextView>(R.id.cac_privacy_message)
        messageView.text = message
        // LinkMovementMethod makes the TextView pass taps on to clickable spans in its text.
        messageView.movementMethod = LinkMovementMethod.getInstance()
        dialog.findViewById<TextView>(R.id.cac_privacy_confirm).setOnClickListener {
            // apply writes in the background; the flag is stored before enter() so the next start
            // skips the dialog.
            config.getPrefs().edit().putBoolean(config.keyPrivacyAgreed, true).apply()
            dialog.dismiss()
            enter()
        }
        dialog.findViewById<TextView>(R.id.cac_privacy_cancel).setOnClickListener(ActionClickListener(this, 0))
        dialog.show()
    }

    private fun enter() {
        StartMainAction(App.instance().initializer).invoke()
        // Finishing removes the splash, so Back from the home screen does not return here.
        finish()
    }
}
