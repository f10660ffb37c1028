/*
 * Runs PlantActivity against a local ContentServer whose URL goes into the shared
 * ContentBackend.baseUrl before the activity starts, so the list loads from it. Loading happens
 * off the main thread, so waitFor polls a condition while idling the main looper and gives up
 * after five seconds. One test follows the list into an article page; the other points the backend
 * at a stopped server and expects a toast.
 */
package com.telvotor.identify.main.module.plant

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.ContentBackend
import backend.content.ContentServer
import com.drasabex.lens.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PlantHelpTest {

    private var server: ContentServer? = null

    @After
    fun stop() {
        // Stops whichever server a test started; it is null when none was.
        server?.stop()
    }

    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            // Throws once five seconds have passed, which fails the test with this message.
            check(System.currentTimeMillis() < end) { "timed out " }
            Thread.sleep(10)
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * Reads only the rows the RecyclerView has laid out and skips those without the view id, so
     * off-screen items are not included.
     */
    private fun texts(list: RecyclerView, id: Int) =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    @Test
    fun listShowsTheArticlesAndAnArticleItsTitleTextAndPictures() {
        server = ContentServer().start().addPlantArticles()
        ContentBackend.baseUrl = server!!.url
        val activity = Robolectric.buildActivity(PlantActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.adapter!!.itemCount == 3 && list.childCount > 1 }
        // Compares only as many titles as there are laid-out rows, since off-screen items have no
        // child view.
        assertEquals(server!!.articles.map { it.title }.take(list.childCount), texts(list, R.id.title))

        list.getChildAt(1).performClick()
        // The article page brings a new RecyclerView under the same id, and waiting for a
        // different instance tells it apart from the old list.
        waitFor { activity.findViewById<RecyclerView>(R.id.recyclerView).let { it !== list && it.childCount > 0 } }
        val page = activity.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(listOf("Yellow leaves"), texts(page, R.id.title_view))
        assertEquals(listOf("Yellow lower leaves usually mean too much water.", "Pale new leaves ask for more light."),
            texts(page, R.id.text_view))
        assertEquals(listOf("Light"), texts(page, R.id.subtitle_view))
        assertEquals(1, (0 until page.childCount).count { page.getChildAt(it) is ImageView })
    }

    @Test
    fun backendDownShowsTheErrorToast() {
        val down = ContentServer().start()
        // Stopping right after start leaves a URL that nothing answers on, so the activity's
        // request fails.
        down.stop()
        ContentBackend.baseUrl = down.url
        Robolectric.buildActivity(PlantActivity::class.java).setup()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertNotNull(ShadowToast.getTextOfLatestToast())
    }
}
