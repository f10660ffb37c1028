/*
 * Gives shared access to the application and to the stored user info, which loadUserInfo decodes
 * from JSON.
 */
package common

import android.app.Application
import android.content.SharedPreferences
import app.pay.PayHelper
import com.google.gson.Gson
import model.ProductInfo

/** The application and the "pay_conf" preferences that keep the last user info ("k_u_if"). */
object AppGlobals {
    val app: Application?
        get() = PayHelper.context.applicationContext as? Application

    /**
     * Stays null until assigned elsewhere; until then loadUserInfo returns null.
     */
    var sp: SharedPreferences? = null

    fun loadUserInfo(): ProductInfo? =
        sp?.getString("k_u_if", null)?.let { Gson().fromJson(it, ProductInfo::class.java) }
}
