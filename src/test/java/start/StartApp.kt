package start

import android.app.Activity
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
        ContentBackend.baseUrl = ContentServer().withSampleContent().start().url
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val dialog = ShadowDialog.getLatestDialog()
        show("Launcher: privacy consent dialog", dialog.window!!.decorView)
        dialog.findViewById<View>(R.id.cac_privacy_confirm).performClick()
        val next = shadowOf(app).nextStartedActivity
        val home = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        ShadowLooper.idleMainLooper()
        show("After agreeing: ${home.javaClass.simpleName}", home.window.decorView)

        home.findViewById<View>(R.id.ai_object_ranging).performClick()
        val ranging = shadowOf(app).nextStartedActivity
        val range = Robolectric.buildActivity(Class.forName(ranging.component!!.className) as Class<Activity>, ranging).setup().get()
        ShadowLooper.idleMainLooper()
        show("Ranging entry: ${range.javaClass.simpleName}", range.window.decorView)
    }

    private var shots = 0

    private fun show(title: String, root: View) {
        println("==== $title")
        walk(root, 0)
        // A screenshot where the machine can render one.
        try {
            val bitmap = android.graphics.Bitmap.createBitmap(root.width, root.height, android.graphics.Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            val file = java.io.File("target/screens/${++shots}.png")
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
            println("(screenshot: ${file.path})")
        } catch (e: Throwable) {
            println("(no screenshot: $e)")
        }
    }

    private fun walk(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val indent = "  ".repeat(depth)
        when {
            view is TextView && view.text.isNotEmpty() ->
                println("$indent${if (view.isClickable) "[button] " else ""}${view.text}")
            view is ImageView && view.contentDescription != null ->
                println("$indent[image button] ${view.contentDescription}")
            view.isClickable && view.id != View.NO_ID && view !is ViewGroup ->
                println("$indent[button] ${view.resources.getResourceEntryName(view.id)}")
        }
        if (view is ViewGroup) {
            val clickableGroup = view.isClickable && view.id != View.NO_ID
            if (clickableGroup) println("$indent[entry ${view.resources.getResourceEntryName(view.id)}]")
            for (i in 0 until view.childCount) walk(view.getChildAt(i), depth + if (clickableGroup) 1 else 0)
        }
    }
}
