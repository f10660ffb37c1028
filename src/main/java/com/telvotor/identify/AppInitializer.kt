/*
 * Runs once from App.onCreate. It gives the pay helper a default PayConfig and gives VipManager a
 * second, separate pay.PayConfig carrying the service applet id and contact number. It starts push
 * with keys from that same config and plugs the tracking and link actions into VipManager's click
 * hooks.
 */
package com.telvotor.identify

import app.pay.PayConfig
import app.pay.PayHelper
import app.pay.PushConfig
import app.ui.actions2.OpenAutoRenewalAction
import app.ui.actions2.OpenPrivacyAction
import app.ui.actions2.OpenWebViewAction
import app.ui.actions2.TrackEventAction
import com.drasabex.lens.R
import com.tools.pay.PayPush
import pay.RenewPushHandler
import pay.VipManager

/**
 * Sets up the app's modules when the application starts; the actions in app.ui.actions2 read its app.
 */
class AppInitializer(val app: App) {

    fun init() {
        PayHelper.context = app
        PayHelper.payConfig = PayConfig()
        val payConfig = pay.PayConfig(
            appletId = app.getString(R.string.customer_service_applet_id),
            contactNumber = app.getString(R.string.contact_phone),
        )
        // VipManager's config is set before PayPush.init, which takes its push keys from this same
        // object.
        VipManager.payConfig = payConfig
        // The app's push hands renewal notifications to RenewPushHandler.
        PayPush.init(app, PushConfig(payConfig.umengAppKey, payConfig.umengPushSecret, RenewPushHandler(app)))
        VipManager.onTrackEvent = TrackEventAction
        VipManager.onUserAgreementClick = OpenWebViewAction(this)
        VipManager.onPrivacyClick = OpenPrivacyAction(this)
        VipManager.onRenewClick = OpenAutoRenewalAction(this)
    }
}
