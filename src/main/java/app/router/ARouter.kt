package app.router

import android.app.Activity
import android.content.Intent
import com.tools.pay.ui.SubInfoActivity

/** Routes of the pay pages. */
object ARouter {
    /** Opens the subscription page. */
    fun launchVipManager(activity: Activity) {
        activity.startActivity(Intent(activity, SubInfoActivity::class.java))
    }
}
