/*
 * Walks through the app as a user would, under Robolectric with native graphics. It prints each
 * screen as an indented text tree and saves a PNG where drawing works. Each step taps a view,
 * takes the intent the tap started from the shadow application and builds the activity it names,
 * so the path follows whatever the app really starts. Order matters: the content server URL is set
 * before the splash screen, the pay server before the paid entries, and the VIP payment only after
 * the not-VIP screens have been shown. walk decides what prints as text, image or button.
 */
package start

import android.Manifest
import android.app.Activity
import app.pay.ApiClient
import app.pay.AppConstants
import backend.pay.PayServer
import backend.recognition.RecognitionServer
import com.telvotor.identify.main.module.classify.ClassifyActivity
import kotlinx.coroutines.runBlocking
import pay.VipManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import api.ContentBackend
import backend.content.ContentServer
import com.drasabex.lens.R
import com.telvotor.identify.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The README's start command: starts the app from its launcher activity in Robolectric and prints
 * what each screen shows. Run with: mvn -q -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Set before SplashActivity is built so every screen built later loads sample content from
        // this local server.
        ContentBackend.baseUrl = ContentServer().withSampleContent().start().url
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The splash screen shows the privacy consent as a dialog, and confirming it starts the
        // next activity.
        val dialog = ShadowDialog.getLatestDialog()
        show("Launcher: privacy consent dialog", dialog.window!!.decorView)
        dialog.findViewById<View>(R.id.cac_privacy_confirm).performClick()
        val next = shadowOf(app).nextStartedActivity
        // The class comes from the started intent, so the home screen is whichever activity the
        // splash screen chose.
        val home = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        ShadowLooper.idleMainLooper()
        show("After agreeing: ${home.javaClass.simpleName}", home.window.decorView)

        home.findViewById<View>(R.id.ai_object_ranging).performClick()
        val ranging = shadowOf(app).nextStartedActivity
        val range = Robolectric.buildActivity(Class.forName(ranging.component!!.className) as Class<Activity>, ranging).setup().get()
        ShadowLooper.idleMainLooper()
        show("Ranging entry: ${range.javaClass.simpleName}", range.window.decorView)

        // A paid entry for a user who is not VIP: the pay page with the pay backend stand-in's products.
        val pay = PayServer().start()
        AppConstants.baseUrl = pay.url
        // For a user who is not VIP this entry opens the pay page, which counts as ready once
        // product2 is visible.
        open(home, R.id.ai_plant_help, "Plant help entry, user not VIP") { it.findViewById<View>(R.id.product2)?.visibility == View.VISIBLE }
        // The message list counts as loaded once it has more than one row.
        open(home, R.id.title_bar_btn_msg, "Message button") { (it.findViewById<ViewGroup>(R.id.ai_rv)?.childCount ?: 0) > 1 }

        // The gate stays in force: only this run's own call to the pay backend stand-in
        // (recordPayment) makes the user VIP. Then the classify entries: each takes a photo,
        // crops it and shows what the recognition backend stand-in makes of it.
        System.setProperty("lens.classify.url", RecognitionServer().start().url)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Follows the same order as the menu test's VIP case: log in, record a lifetime payment,
        // then refresh VIP info, all before the entries are tapped.
        Thread { ApiClient.login() }.apply { start() }.join()
        pay.recordPayment("vip_forever")
        runBlocking { VipManager.fetchVipInfo() }
        open(home, R.id.ai_plant_help, "Plant help entry, VIP user") { (it.findViewById<ViewGroup>(R.id.recyclerView)?.childCount ?: 0) > 0 }
        for (id in listOf(R.id.ai_object_classify, R.id.ai_multi_classify, R.id.ai_fruits, R.id.ai_animal_classify,
                R.id.ai_plant_classify, R.id.ai_dishes_classify)) {
            home.findViewById<View>(id).performClick()
            // Skips an entry that started nothing or started something other than
            // ClassifyActivity.
            val entry = shadowOf(app).nextStartedActivity ?: continue
            if (entry.component?.className != ClassifyActivity::class.java.name) continue
            val name = home.resources.getResourceEntryName(id)
            val classify = Robolectric.buildActivity(ClassifyActivity::class.java, entry).setup().get()
            ShadowLooper.idleMainLooper()
            show("Classify entry $name (menu ${entry.getIntExtra("menu", -1)}): camera", classify.window.decorView)
            classify.findViewById<View>(R.id.ai_take_photo).performClick()
            // Taking a photo leads to the crop destination. waitFor does not fail on timeout, so
            // after a slow step show prints whatever is current.
            waitFor { classify.navController!!.currentDestination!!.id == R.id.cropFragment }
            show("Classify entry $name: crop", classify.window.decorView)
            classify.findViewById<View>(R.id.ai_crop_completed).performClick()
            // lazy defers the lookup until the && below has seen the destination leave crop, then
            // keeps the found view for later checks.
            val list = lazy { classify.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.ai_rv) }
            waitFor { classify.navController!!.currentDestination!!.id != R.id.cropFragment && list.value.childCount > 0 }
            show("Classify entry $name: result", classify.window.decorView)
        }
    }

    /** Taps an entry of the home screen and shows the screen it opens once [ready] holds. */
    private fun open(home: Activity, id: Int, title: String, ready: (Activity) -> Boolean) {
        home.findViewById<View>(id).performClick()
        // Reads from the same shadow application queue the other steps use, so the intent is the
        // one this tap started.
        val intent = shadowOf(home.application).nextStartedActivity
        val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
        waitFor { ready(screen) }
        show("$title: ${screen.javaClass.simpleName}", screen.window.decorView)
    }

    /**
     * Polls every 10 ms for up to 30 s, idling the main looper each round, and returns silently
     * either way.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    /**
     * Numbers the screenshots 1.png, 2.png and so on across the whole run.
     */
    private var shots = 0

    private fun show(title: String, root: View) {
        println("==== $title")
        walk(root, 0)
        // A screenshot where the machine can render one.
        try {
            // createBitmap throws for a zero width or height, as with a root never laid out. The
            // catch then prints the reason, and the text tree already printed still stands.
            val bitmap = android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            val file = java.io.File("target/screens/${++shots}.png")
            // Creates target/screens on the first shot.
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
            println("(screenshot: ${file.path})")
        } catch (e: Throwable) {
            println("(no screenshot: $e)")
        }
    }

    private fun walk(view: View, depth: Int) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.visibility != View.VISIBLE) return
        val indent = "  ".repeat(depth)
        // Only the first matching case prints. A Button is a TextView with text, so it shows as
        // [button] followed by its text, not its id.
        when {
            view is TextView && view.text.isNotEmpty() ->
                println("$indent${if (view.isClickable) "[button] " else ""}${view.text}")
            view is ImageView && view.contentDescription != null ->
                println("$indent[image button] ${view.contentDescription}")
            view.isClickable && view.id != View.NO_ID && view !is ViewGroup ->
                println("$indent[button] ${view.resources.getResourceEntryName(view.id)}")
        }
        if (view is ViewGroup) {
            // Only clickable groups with an id get a header and indent their children, while other
            // groups leave the depth unchanged. For example, a clickable ai_fruits group at depth
            // 1 prints its text child at depth 2.
            val clickableGroup = view.isClickable && view.id != View.NO_ID
            if (clickableGroup) println("$indent[entry ${view.resources.getResourceEntryName(view.id)}]")
            for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + if (clickableGroup) 1 else 0)
        }
    }
}
