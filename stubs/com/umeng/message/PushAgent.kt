// Stands in for the Umeng push SDK (com.umeng.message), which no registry serves. It keeps the app's
// registration, its on/off state and its message handler, and hands each message that arrives on the
// push channel (receive) and each tap on its notification (click) to that handler.
package com.umeng.message

import android.content.Context

/** A push message: the id of the message it announces, and what the notification shows. */
class UMessage(val msgId: String?, val title: String?, val text: String?)

interface UmengMessageHandler {
    /** The notification of [message] is shown. */
    fun onShown(context: Context, message: UMessage)

    /** The user tapped the notification of [message]. */
    fun onClick(context: Context, message: UMessage)
}

class PushAgent private constructor(private val context: Context) {
    var appKey: String? = null
        private set
    var isEnabled = true
        private set
    private var handler: UmengMessageHandler? = null

    fun register(appKey: String, messageSecret: String) {
        // Only the app key is kept; messageSecret is ignored and nothing goes out, while Umeng's
        // SDK registers the device with its servers.
        this.appKey = appKey
    }

    fun setMessageHandler(handler: UmengMessageHandler?) {
        this.handler = handler
    }

    fun enable() {
        isEnabled = true
    }

    fun disable() {
        isEnabled = false
    }

    /** A message arrives on the push channel; it is shown only to a registered, enabled app. */
    fun receive(message: UMessage): Boolean {
        if (appKey == null || !isEnabled) return false
        handler?.onShown(context, message)
        return true
    }

    /** The user taps the notification of [message]. */
    fun click(message: UMessage) {
        handler?.onClick(context, message)
    }

    companion object {
        private var instance: PushAgent? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): PushAgent =
            instance ?: PushAgent(context.applicationContext).also { instance = it }
    }
}
