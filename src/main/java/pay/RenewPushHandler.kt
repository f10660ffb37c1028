/*
 * Handles renewal push messages. Showing one records a tracking event and posts a RenewEvent
 * marked as coming from a notification. Tapping one records a click event and opens the message
 * detail screen.
 */
package pay

import android.app.Application
import android.content.Intent
import com.ixrivia.pay.push.MessageDetailActivity
import app.pay.PushMessageHandler
import model.PushMessage
import support.RenewEvent
import org.greenrobot.eventbus.EventBus

class RenewPushHandler(val application: Application) : PushMessageHandler {
    override fun onShown(pushMessage: PushMessage) {
        // Records the renewal notification as shown; both paths report target 2.
        VipManager.onTrackEvent?.invoke("show_renew_noti", "renew_noti_show", "renew_noti_show", 2)
        EventBus.getDefault().post(RenewEvent().apply { mIsFromNotification = true })
    }

    override fun onClick(pushMessage: PushMessage) {
        VipManager.onTrackEvent?.invoke("click_renew_noti", "renew_noti_click", "renew_noti_click", 2)
        val from = 1
        val messageId = pushMessage.msgId
        Intent(
            application,
            MessageDetailActivity::class.java
        ).apply {
            // The activity is started from the Application context rather than an Activity, so
            // Android requires the new task flag.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra("from", from)
            // A message without an id is passed on as an empty string.
            putExtra("id", messageId ?: "")
        }.run {
            application.startActivity(this)
        }
    }
}
