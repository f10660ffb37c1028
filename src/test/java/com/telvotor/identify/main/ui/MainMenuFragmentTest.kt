/*
 * Checks where each home-screen entry of MainActivity leads, depending on the VIP status a local
 * PayServer reports. Setup points AppConstants.baseUrl at the server and clears the shared VIP
 * state so one test's payment does not carry into the next. Robolectric's nextStartedActivity
 * hands back each started intent once and in order, so every tap is checked against the intent it
 * started.
 */
package com.telvotor.identify.main.ui

import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.pay.ApiClient
import app.pay.AppConstants
import app.pay.PayDispatcher
import app.pay.PayPrefs
import backend.pay.PayServer
import com.drasabex.lens.R
import com.ixrivia.pay.push.MessageListActivity
import com.ixrivia.pay.ui.AliPayActivity
import com.telvotor.identify.App
import com.telvotor.identify.main.MainActivity
import com.telvotor.identify.main.module.classify.ClassifyActivity
import com.telvotor.identify.main.module.classify.RangeActivity
import com.telvotor.identify.main.module.plant.PlantActivity
import common.AppGlobals
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import pay.VipManager

@RunWith(RobolectricTestRunner::class)
class MainMenuFragmentTest {

    private val app get() = ApplicationProvider.getApplicationContext<App>()
    private lateinit var server: PayServer

    @Before
    fun startBackend() {
        server = PayServer().start()
        AppConstants.baseUrl = server.url
        // Clears the static preferences handle, the cached user info and the stored VIP flag, all
        // of which outlive a single test.
        AppGlobals.sp = null
        PayDispatcher.userInfoState.value = null
        PayPrefs.isVipPref = false
    }

    @After
    fun stopBackend() = server.stop()

    private fun home(): MainActivity {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return home
    }

    private fun tap(home: MainActivity, id: Int) = home.findViewById<View>(id).performClick()

    @Test
    fun paidEntriesOpenThePayPageForAUserWhoIsNotVip() {
        val home = home()
        for (id in listOf(R.id.ai_plant_classify, R.id.ai_animal_classify, R.id.ai_dishes_classify, R.id.ai_fruits,
                R.id.ai_object_classify, R.id.ai_multi_classify, R.id.ai_plant_help, R.id.ai_pay)) {
            tap(home, id)
            // For a user who is not VIP every paid entry, the pay entry included, starts
            // AliPayActivity.
            assertEquals(AliPayActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun entriesOpenTheirScreensForAVipUser() {
        // login runs on its own thread and join blocks until it finishes, so the server knows the
        // user before the payment is recorded.
        Thread { ApiClient.login() }.apply { start() }.join()
        server.recordPayment("vip_forever")
        // VIP info is fetched before home() builds the activity, so the menu sees a VIP user from
        // the start.
        runBlocking { VipManager.fetchVipInfo() }
        val home = home()
        // Each classify entry opens the same ClassifyActivity and differs only in the menu extra,
        // from 0 to 5.
        val menus = mapOf(R.id.ai_object_classify to 0, R.id.ai_multi_classify to 1, R.id.ai_fruits to 2, R.id.ai_animal_classify to 3,
            R.id.ai_plant_classify to 4, R.id.ai_dishes_classify to 5)
        for ((id, menu) in menus) {
            tap(home, id)
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(ClassifyActivity::class.java.name, intent.component!!.className)
            assertEquals(menu, intent.getIntExtra("menu", -1))
        }
        val screens = mapOf(R.id.ai_plant_help to PlantActivity::class.java, R.id.ai_object_ranging to RangeActivity::class.java,
            R.id.title_bar_btn_msg to MessageListActivity::class.java)
        for ((id, screen) in screens) {
            tap(home, id)
            // The other entries open their own activities with no extra to check.
            assertEquals(screen.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }
}
