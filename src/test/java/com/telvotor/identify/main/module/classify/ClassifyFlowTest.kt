/*
 * Robolectric tests, with native graphics, of the classify flow in ClassifyActivity. The "menu"
 * extra picks the result screen: 0 object, 1 multi, 2 to 5 common. A photo from the camera or the
 * album goes through the crop screen and is sent to a local RecognitionServer, whose url is passed
 * in the system property lens.classify.url. open starts the activity, takeAndCrop drives shutter
 * and crop, and shownResults reads the result rows; waitFor polls the main looper because
 * recognition finishes asynchronously. Error cases cover a stale token, a stopped server and a
 * server issuing no token.
 */
package com.telvotor.identify.main.module.classify

import android.Manifest
import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import backend.recognition.RecognitionServer
import com.android.providers.media.MediaProvider
import com.telvotor.identify.picker.MediaPickerActivity
import com.drasabex.lens.R
import identify.IdentifyConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The classify flow from ClassifyActivity, started with the extras of a home entry: the shutter, the
 * crop, and the result the recognition backend stand-in computes from the photo.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ClassifyFlowTest {

    /**
     * Both are built with the test instance, so each test gets a new server, already started,
     * which tearDown stops.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = RecognitionServer().start()

    @Before
    fun setUp() {
        // Points classify requests at this server through the system property, which tearDown
        // clears again.
        System.setProperty("lens.classify.url", server.url)
        // With the camera permission granted, the preview starts and the permission panel stays
        // hidden.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("lens.classify.url")
    }

    /**
     * Polls for up to 30 seconds, running the main looper and then sleeping 10 ms; on timeout the
     * message names what was awaited plus the latest toast, which is where errors show.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            assertTrue("waited for $what; toast: ${ShadowToast.getTextOfLatestToast()}", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun open(menu: Int): ClassifyActivity {
        val intent = Intent(app, ClassifyActivity::class.java).putExtra("menu", menu)
        val activity = Robolectric.buildActivity(ClassifyActivity::class.java, intent).setup().get()
        // Runs the tasks posted while starting, so the take screen is ready for clicks.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /** Takes a photo and crops it in a ClassifyActivity started for menu; returns the activity on the result screen. */
    private fun takeAndCrop(menu: Int, activity: ClassifyActivity = open(menu)): ClassifyActivity {
        activity.findViewById<View>(R.id.ai_take_photo).performClick()
        waitFor("the crop screen") { activity.navController!!.currentDestination!!.id == R.id.cropFragment }
        activity.findViewById<View>(R.id.ai_crop_completed).performClick()
        // The next destination depends on the menu, so only leaving the crop screen is awaited.
        waitFor("a result screen") { activity.navController!!.currentDestination!!.id != R.id.cropFragment }
        return activity
    }

    /**
     * Waits for the first rows, then returns each shown row as its title and result joined by a
     * space.
     */
    private fun shownResults(activity: ClassifyActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.ai_rv)
        waitFor("the results") { list.childCount > 0 }
        return (0 until list.childCount).map {
            val row = list.getChildAt(it)
            row.findViewById<TextView>(R.id.ai_title).text.toString() + " " + row.findViewById<TextView>(R.id.ai_result).text
        }
    }

    @Test
    fun commonEntryShowsNamesAndScoresOfThePhoto() {
        val activity = takeAndCrop(2)
        assertEquals(R.id.commonClassifyFragment, activity.navController!!.currentDestination!!.id)
        // The back camera of the stand-in device sees plain green.
        assertEquals(listOf("green 100.0%"), shownResults(activity))
        // The common entry with menu 2 sends the classify request to this path.
        assertTrue(server.requests.contains("/rest/2.0/image-classify/v1/classify/3"))
        // Each other menu of the common result screen shows the answer to its own request.
        for (menu in 3..5) assertEquals(listOf("green 100.0%"), shownResults(takeAndCrop(menu)))
    }

    @Test
    fun objectEntryShowsTheObjectResult() {
        val activity = takeAndCrop(0)
        assertEquals(R.id.objectClassifyFragment, activity.navController!!.currentDestination!!.id)
        assertEquals(listOf("green 100.0%"), shownResults(activity))
    }

    @Test
    fun multiEntryCountsAndFramesTheObjects() {
        // Menu 1 leads to the multi screen, which counts objects and frames them.
        val activity = takeAndCrop(1)
        assertEquals(R.id.multiClassifyFragment, activity.navController!!.currentDestination!!.id)
        assertEquals(listOf("green 1 pcs"), shownResults(activity))
        val frame = activity.findViewById<View>(R.id.camera_per)
        assertEquals(View.VISIBLE, frame.visibility)
        // The plain photo is one box as large as the picture, which leaves no room to place it in.
        val params = frame.layoutParams as ConstraintLayout.LayoutParams
        // Both biases 0 put the frame at the top left corner.
        assertEquals(listOf(0f, 0f), listOf(params.horizontalBias, params.verticalBias))
    }

    @Test
    fun secondShotAfterGoingBackToTheCameraReachesAResult() {
        val activity = takeAndCrop(2)
        shownResults(activity)
        // Goes back one step at a time, running the looper after each, until the camera screen is
        // current again.
        while (activity.navController!!.currentDestination!!.id != R.id.pictureTakeFragment) {
            activity.onBackPressedDispatcher.onBackPressed()
            shadowOf(Looper.getMainLooper()).idle()
        }
        takeAndCrop(2, activity)
        assertEquals(R.id.commonClassifyFragment, activity.navController!!.currentDestination!!.id)
        assertEquals(listOf("green 100.0%"), shownResults(activity))
    }

    @Test
    fun unknownTokenShowsTheErrorCode() {
        // A token cached from another backend run, which this backend does not know.
        IdentifyConfig(app).run {
            // The expiry lies one hour ahead (3_600_000 ms), so the cached token counts as valid
            // and is sent instead of fetching a new one.
            putString(keyAccessToken, "stale")
            getPrefs().edit().putLong(keyAccessTokenExpire, System.currentTimeMillis() + 3_600_000).apply()
        }
        takeAndCrop(2)
        waitFor("the error") { ShadowToast.getTextOfLatestToast() != null }
        // The toast carries the error code the server answered with.
        assertEquals(app.getString(R.string.classify_error, "110"), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun unreachableBackendShowsNetworkError() {
        // Stopped before the shot, so the classify request cannot connect.
        server.stop()
        takeAndCrop(2)
        waitFor("the error") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.ai_network_exception), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun noTokenTakesTheNullTokenPath() {
        // The token request gets no token, so the flow must stop before any classify request.
        server.issuesTokens = false
        val activity = takeAndCrop(1)
        waitFor("the error") { ShadowToast.getTextOfLatestToast() != null }
        // The nav host is the primary navigation fragment, and its own primary navigation child is
        // the current result screen.
        val viewModel = (activity.supportFragmentManager.primaryNavigationFragment!!
            .childFragmentManager.primaryNavigationFragment as BaseClassifyFragment).viewModel
        assertEquals(status.ResultStatus.NULL_TOKEN, viewModel.commonResultLiveData.value!!.first)
        // Only the token request reached the server.
        assertEquals(listOf("/api/v1/ai/token"), server.requests)
    }

    @Test
    fun switchedLensTakesItsOwnPhoto() {
        val activity = open(2)
        // Switching the lens before the shot means the photo comes from the other camera.
        activity.findViewById<View>(R.id.ai_switch_camera).performClick()
        // The front lens of the stand-in device has no flash and sees another colour.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ai_switch_flash).visibility)
        assertEquals(listOf("orange 100.0%"), shownResults(takeAndCrop(2, activity)))
    }

    @Test
    fun grantedCameraPermissionStartsThePreview() {
        // With the permission denied the preview cannot start and the permission panel shows.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val activity = open(2)
        val panel = activity.findViewById<View>(R.id.ai_camera_permission)
        assertEquals(View.VISIBLE, panel.visibility)
        panel.performClick()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The grant is delivered by calling onRequestPermissionsResult directly, after the shadow
        // already reports the permission as granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, panel.visibility)
        assertEquals(listOf("green 100.0%"), shownResults(takeAndCrop(2, activity)))
    }

    @Test
    fun pictureFromTheAlbumIsCroppedAndClassified() {
        // Registers MediaProvider under the "media" authority so the picker can query images.
        Robolectric.setupContentProvider(MediaProvider::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // A 64x48 plain red PNG in the cache, entered into the media store so the album lists
        // exactly one picture.
        val file = File(app.cacheDir, "red.png")
        file.outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DATA, file.path)
            put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        })
        val intent = Intent(app, ClassifyActivity::class.java).putExtra("menu", 2)
        val controller = Robolectric.buildActivity(ClassifyActivity::class.java, intent).setup()
        val activity = controller.get()
        activity.findViewById<View>(R.id.ai_select_photo).performClick()
        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        waitFor("the album") { picker.gridAdapter.itemCount == 1 }
        val grid = picker.viewBinding.recyclerView
        // The grid is measured and laid out at 1080x1920 so the view holder at position 0 exists
        // to be clicked.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        grid.layout(0, 0, 1080, 1920)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Picking a picture finishes the picker.
        assertTrue(picker.isFinishing)
        // Back on the take screen the picked picture goes on to the crop.
        controller.pause().resume()
        waitFor("the crop screen") { activity.navController!!.currentDestination!!.id == R.id.cropFragment }
        activity.findViewById<View>(R.id.ai_crop_completed).performClick()
        waitFor("a result screen") { activity.navController!!.currentDestination!!.id != R.id.cropFragment }
        // The red album picture gives a red result, unlike the camera's green.
        assertEquals(listOf("red 100.0%"), shownResults(activity))
    }
}
