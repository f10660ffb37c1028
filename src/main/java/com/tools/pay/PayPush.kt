/*
 * Keeps Umeng push and a stored on/off switch in step. init registers the app, routes shown and
 * tapped messages to the configured handler as PushMessage values, and reapplies the stored
 * switch; setNotificationSwitch later changes both. init must run first, because the other calls
 * need application.
 */
package com.tools.pay

import android.app.Application
import android.content.Context
import app.pay.PushConfig
import com.umeng.message.PushAgent
import com.umeng.message.UMessage
import com.umeng.message.UmengMessageHandler
import model.PushMessage

/**
 * The app's push: registers with Umeng push, hands its messages to the configured handler (shown ->
 * onShown, tapped -> onClick) and keeps the user's notification switch.
 */
object PayPush {
    private lateinit var application: Application

    fun init(application: Application, config: PushConfig) {
        this.application = application
        val agent = PushAgent.getInstance(application)
        agent.register(config.appKey, config.messageSecret)
        // The handler is read once here; a null handler makes both callbacks do nothing.
        val handler = config.pushMessageHandler
        agent.setMessageHandler(object : UmengMessageHandler {
            override fun onShown(context: Context, message: UMessage) {
                handler?.onShown(message.toPushMessage())
            }

            override fun onClick(context: Context, message: UMessage) {
                handler?.onClick(message.toPushMessage())
            }
        })
        // The switch defaults to on, so only a stored false disables push at start.
        if (!isPushEnabled()) agent.disable()
    }

    fun isPushEnabled(): Boolean = prefs().getBoolean(KEY_PUSH, true)

    fun setNotificationSwitch(enabled: Boolean) {
        // Saved before the agent is toggled, so the next init reapplies the same state.
        prefs().edit().putBoolean(KEY_PUSH, enabled).apply()
        val agent = PushAgent.getInstance(application)
        if (enabled) agent.enable() else agent.disable()
    }

    private fun prefs() = application.getSharedPreferences("pay_push", Context.MODE_PRIVATE)

    private fun UMessage.toPushMessage() = PushMessage(title = title, content = text, msgId = msgId)

    private const val KEY_PUSH = "push_enabled"
}
