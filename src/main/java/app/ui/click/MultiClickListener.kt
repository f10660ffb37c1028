/*
 * Routes clicks from several screens through a single listener: the action code fixed at
 * construction picks the branch and the type the stored instance is cast to. Each branch reads or
 * writes that instance and uses the clicked view's context, reports to Analytics, and may check
 * connectivity or permissions before starting a crop, a permission request, a VIP check, an
 * activity or a dismissal. Nothing is kept between clicks except what a branch writes back onto
 * the instance, such as the about screen's click counter.
 */
package app.ui.click

import analytics.Analytics
import analytics.AnalyticsEvent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.Toast
import app.callback.PermissionCameraCallback
import com.telvotor.identify.base.ui.AIToolBar
import com.telvotor.identify.main.AboutActivity
import com.telvotor.identify.main.module.classify.CropFragment
import com.telvotor.identify.main.module.classify.PictureRangingFragment
import com.telvotor.identify.main.module.classify.PictureTakeFragment
import com.telvotor.identify.main.ui.MainMenuFragment
import com.ixrivia.pay.push.MessageListActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import pay.VipManager
import permission.PermissionHelper
import popup.PayPopup
import permission.PermissionUtils
import app.settings.handlers.enableTestMode
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * action picks the branch and the type instance is cast to; any value outside 2 to 7 is treated as
 * a PayPopup. A wrong pairing throws ClassCastException.
 */
class MultiClickListener(
    val action: Int,
    val instance: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        val analyticsTarget = Analytics.AnalyticsTarget.ALL
        val handler = instance

        when (action) {
            2 -> {
                // AboutActivity — check test mode
                val aboutAct = handler as AboutActivity
                // Builds the cutoff from a fixed date string; if parsing fails, the cutoff falls
                // back to now, which after being moved to 23:59 today still lies ahead unless the
                // click comes in that last minute.
                val maxDate = try {
                    val dateStr = "2023-09-11"
                    val fmt = SimpleDateFormat("yyyy-MM-dd")
                    val date = fmt.parse(dateStr)
                    val cal = Calendar.getInstance()
                    cal.time = date
                    cal
                } catch (e: Exception) {
                    Calendar.getInstance()
                }
                // Extends the cutoff to the end of its day so clicks during that whole day still
                // count; seconds keep their value from parsing or from now.
                maxDate.set(Calendar.HOUR_OF_DAY, 23)
                maxDate.set(Calendar.MINUTE, 59)

                if (maxDate.time.after(Date())) {
                    // Taps are counted only before the cutoff; the sixth tap (count above 5)
                    // resets the counter and launches enableTestMode in the activity's lifecycle
                    // scope, which is cancelled if the activity is destroyed.
                    aboutAct.clickCount++
                    if (aboutAct.clickCount > 5) {
                        aboutAct.clickCount = 0
                        aboutAct.lifecycleScope.launch { aboutAct.enableTestMode() }
                    }
                }
            }
            3 -> {
                // CropFragment — crop/capture button
                val cropFragment = handler as CropFragment

                // The label is only used by the fallback branch below, for menu ids other than 0
                // and 1.
                val analyticsLabel = PictureTakeFragment.sourceName(cropFragment.menuId)

                val menuId = cropFragment.menuId
                // Menus 0 and 1 report a dedicated event to every analytics target; any other id
                // tracks ck_classify with the source label.
                if (menuId == 0) {
                    Analytics.report(AnalyticsEvent("click", "ck_identify_st"), "click", analyticsTarget)
                } else if (menuId == 1) {
                    Analytics.report(AnalyticsEvent("click", "ck_numeracy_st"), "click", analyticsTarget)
                } else {
                    Analytics.track("click", "ck_classify", analyticsLabel)
                }

                // Starts from the active network; if it is missing or not connected, the loop
                // takes the first connected entry of all networks instead.
                var networkInfo: NetworkInfo? = null
                try {
                    val cm = view.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                    if (cm == null) {
                        android.util.Log.w("efs.base", "get CONNECTIVITY_SERVICE is null")
                    } else {
                        networkInfo = cm.activeNetworkInfo
                        if (networkInfo == null || !networkInfo.isConnected) {
                            val allNetworks = cm.allNetworkInfo
                            if (allNetworks != null) {
                                var i = 0
                                while (i < allNetworks.size) {
                                    val info = allNetworks[i]
                                    if (info != null && info.isConnected) {
                                        networkInfo = allNetworks[i]
                                        break
                                    }
                                    i++
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    // Errors from the connectivity service are logged and swallowed, and whatever
                    // networkInfo held at that point decides the check below.
                    android.util.Log.e("efs.base", "get network info error", e)
                }

                // Both isConnected and the CONNECTED state are required, so a network that is
                // still connecting counts as offline.
                val hasNetwork = networkInfo != null
                        && networkInfo.isConnected
                        && networkInfo.state == NetworkInfo.State.CONNECTED

                if (!hasNetwork) {
                    // The failure event carries the menu id, e.g. qry_data_fl_1 for menu 1.
                    Analytics.track("fail", "qry_data_fl_${cropFragment.menuId}", "no_net")
                    Toast.makeText(cropFragment.context, 2131886133, Toast.LENGTH_SHORT).show()
                } else {
                    // A showing dialog means a crop is already running, so repeated clicks do not
                    // start a second one.
                    if (!cropFragment.cropDialog.value.isShowing) {
                        cropFragment.cropDialog.value.show()

                        val cropImageView = cropFragment.binding.cropView.getCropImageView()
                        // PNG is lossless, so the quality value 90 has no effect on the output.
                        val compressFormat = Bitmap.CompressFormat.PNG
                        val successCallback = CropFragment.CropResultHandler(cropFragment)

                        // uCrop settles the image inside the crop bounds, then crops and saves it
                        // off the main thread; the result goes to CropResultHandler.
                        cropImageView.cropAndSaveImage(compressFormat, 90, successCallback)
                    }
                }
            }
            4 -> {
                // PictureRangingFragment — no-landing-page mode
                val rangingFragment = handler as PictureRangingFragment

                // Only proceed once the permissions are granted
                if (PermissionUtils.hasPermissions(view.context)) {
                    // Switches to the no-landing-page layout and resets the selected menu item
                    // before restyling, then reports the page view.
                    rangingFragment.hasLandingPage = false
                    rangingFragment.menuItem = 0
                    rangingFragment.applyLandingStyle()
                    val event = AnalyticsEvent("page", "range_no_landing_page")
                    Analytics.report(event, "show", analyticsTarget)
                }
            }
            5 -> {
                // PictureTakeFragment — request missing permissions
                val takeFragment = handler as PictureTakeFragment
                val ctx = takeFragment.context
                // A null context means the fragment is detached and nothing is requested;
                // otherwise the full PERMISSIONS list is requested and the result goes to
                // PermissionCameraCallback.
                if (ctx != null && !PermissionUtils.hasPermissions(ctx)) {
                    val helper = PermissionHelper(takeFragment)
                    helper.resolvePermissions(PermissionUtils.PERMISSIONS.toList())
                        .request(PermissionCameraCallback(3, takeFragment, ctx))
                }
            }
            6 -> {
                // MainMenuFragment — object classification
                val menuFragment = handler as MainMenuFragment
                Analytics.track("click", "classify_enter", "object")
                // requireContext throws IllegalStateException if the fragment is not attached.
                val ctx = menuFragment.requireContext()
                // Opening the camera is left to ObjectClassifyCallback, handed to the VIP check rather
                // than started here.
                VipManager.checkVipThen(ctx, "object_classify", MainMenuFragment.ObjectClassifyCallback(menuFragment))
            }
            7 -> {
                // AIToolBar — notification entrance
                val toolbar = handler as AIToolBar
                val eventName = "noti_center_entrance_click"
                // The same string serves as both event name and label.
                Analytics.track("click_noti_center_entrance", eventName, eventName)
                val ctx = toolbar.context
                // onTrackEvent may be unset; the click is then only tracked through Analytics.
                VipManager.onTrackEvent?.invoke("click_noti_center_entrance", eventName, eventName, 2)
                val intent = Intent(ctx, MessageListActivity::class.java)
                // NEW_TASK lets startActivity work when the toolbar's context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ctx.startActivity(intent)
            }
            else -> {
                // PayPopup — dismiss
                val popup = handler as PayPopup
                // Reached for every action outside 2 to 7, including 0 and 1.
                popup.dismiss()
            }
        }
    }
}
