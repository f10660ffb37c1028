/*
 * Tests MediaPickerActivity against a real MediaProvider set up in Robolectric and filled with
 * three pictures in two folders. addPicture writes a small file and inserts its row. The
 * DATE_MODIFIED values 3, 2 and 1 fix the order in which the grid is expected to list the
 * pictures, newest first. startPicker grants the image permission or not, builds the activity and
 * waits for the grid to fill, which happens off the main thread. The tests cover the full grid,
 * filtering by folder from the popup, handing a chosen picture to ClassifyActivity's crop screen,
 * and the prompt shown without permission.
 */
package com.telvotor.identify.picker

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.android.providers.media.MediaProvider
import com.telvotor.identify.main.module.classify.ClassifyActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MediaPickerActivityTest {

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private lateinit var cat: Uri
    private lateinit var rose: Uri
    private lateinit var tulip: Uri

    @Before
    fun fillMediaStore() {
        // Registers MediaProvider under the media authority so MediaStore URIs resolve through the
        // test's content resolver.
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        // Modified times 3, 2 and 1 make the expected grid order cat, rose, tulip. Cat alone is in
        // Pets, while rose and tulip share Garden.
        cat = addPicture("cat.jpg", "pets", "Pets", 3)
        rose = addPicture("rose.jpg", "garden", "Garden", 2)
        tulip = addPicture("tulip.jpg", "garden", "Garden", 1)
    }

    private fun addPicture(name: String, bucketId: String, bucket: String, modified: Long): Uri {
        // Gives the DATA column a file that exists on disk.
        val file = File(app.cacheDir, name).apply { writeBytes(ByteArray(16)) }
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DATA, file.path)
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.BUCKET_ID, bucketId)
            put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket)
            put(MediaStore.Images.Media.DATE_MODIFIED, modified)
        }
        // The returned content URI is what the grid items carry, so the tests compare against it.
        return app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
    }

    /**
     * The default intent carries a PickerParam; the crop test passes in the intent
     * ClassifyActivity started instead.
     */
    private fun startPicker(
        granted: Boolean,
        intent: Intent = Intent(app, MediaPickerActivity::class.java)
            .putExtra("extra_picker_param", PickerConfig.PickerParam(-1, 1, 1, false, false, true, false, null))
    ): MediaPickerActivity {
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val activity = Robolectric.buildActivity(MediaPickerActivity::class.java, intent).setup().get()
        if (granted) {
            // The pictures are read off the main thread; wait for the grid to fill.
            val end = System.currentTimeMillis() + 10_000
            // Gives up after ten seconds without failing, and an empty grid then fails the test's
            // own assertions.
            while (activity.gridAdapter.itemCount == 0 && System.currentTimeMillis() < end) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        return activity
    }

    private fun gridUris(activity: MediaPickerActivity) = activity.gridAdapter.dataList.map { it.uri }

    @Test
    fun picturesOfTheMediaStoreShowInTheGrid() {
        val activity = startPicker(granted = true)
        assertEquals(View.GONE, activity.viewBinding.permissionTip.visibility)
        assertEquals(listOf(cat, rose, tulip), gridUris(activity))
        // All pictures is the folder label before any folder is chosen.
        assertEquals("All pictures", activity.viewBinding.folderName.text.toString())
        assertEquals(3, activity.viewBinding.recyclerView.adapter!!.itemCount)
    }

    @Test
    fun aFolderChosenFromThePopupFilters() {
        val activity = startPicker(granted = true)
        activity.viewBinding.pickButton.performClick()
        assertTrue(activity.popupWindow.isShowing)
        // Index 0 of the popup is All pictures, so the item 2 picked below is Garden.
        val names = (0 until activity.popupAdapter.count).map { activity.popupAdapter.filterInfos[it].name }
        assertEquals(listOf("All pictures", "Pets", "Garden"), names)
        activity.popupWindow.performItemClick(2)
        shadowOf(Looper.getMainLooper()).idle()
        // Only the two Garden pictures remain, still newest first.
        assertEquals(listOf(rose, tulip), gridUris(activity))
        assertEquals("Garden", activity.viewBinding.folderName.text.toString())
    }

    @Test
    fun aPictureChosenFromTheClassifyGalleryGoesToCrop() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // Menu 2 opens the classify screen whose select-photo button starts the picker, and camera
        // permission is granted before it is built.
        val classify = Robolectric.buildActivity(ClassifyActivity::class.java, Intent(app, ClassifyActivity::class.java).putExtra("menu", 2)).setup()
        shadowOf(Looper.getMainLooper()).idle()
        classify.get().findViewById<View>(com.drasabex.lens.R.id.ai_select_photo).performClick()
        // Taken from the shadow application so the picker below is started with exactly this
        // intent.
        val pickerIntent = shadowOf(app).nextStartedActivity
        // Pausing and stopping classify mirrors it going to the background while the picker is on
        // top.
        classify.pause().stop()
        val activity = startPicker(granted = true, intent = pickerIntent)
        val grid = activity.viewBinding.recyclerView
        // Measuring and laying out at 1080 by 1920 creates the grid's view holders, so position 1
        // can be found.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        // Position 1 is rose, the second newest picture.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(activity.isFinishing)
        // Classify comes back to the foreground before its navigation state is read.
        classify.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        val nav = classify.get().navController!!
        assertEquals(com.drasabex.lens.R.id.cropFragment, nav.currentDestination!!.id)
        assertEquals(rose, nav.currentBackStackEntry!!.arguments!!.get("image_uri"))
    }

    @Test
    fun withoutPermissionThePromptAndGrantButtonShow() {
        val activity = startPicker(granted = false)
        assertTrue(activity.viewBinding.permissionTip.isShown)
        assertTrue(activity.viewBinding.grantButton.isShown)
        // The tip text names the app through its app_name string.
        assertTrue(activity.viewBinding.tipText.text.toString().contains(app.getString(com.drasabex.lens.R.string.app_name)))
        assertEquals(0, activity.gridAdapter.itemCount)
    }
}
