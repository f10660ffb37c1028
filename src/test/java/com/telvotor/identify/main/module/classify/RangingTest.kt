/*
 * Drives the ranging screen under Robolectric and checks the figures it shows. open builds
 * RangeActivity and takes the current PictureRangingFragment out of the NavHostFragment. shoot
 * feeds a fake orientation reading and presses the shutter, and shown reads the distance and
 * height off RangingResultFragment once navigation reaches it. Each test works out the expected
 * distance and height itself with tan and the same metres rounding, so both sides compare as equal
 * strings. A camera grant has to come before open for the shots to be taken, and the sensor added
 * in device() is the one shoot reports on.
 */
package com.telvotor.identify.main.module.classify

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.drasabex.lens.R
import identify.IdentifyConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class RangingTest {

    private val app get() = ApplicationProvider.getApplicationContext<Context>()
    private val sensors get() = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    @Before
    fun device() {
        // Clears the static IdentifyConfig instance so each test starts without the one an earlier
        // test left behind, such as a changed height.
        IdentifyConfig.instance = null
        // Robolectric's SensorManager has no sensors by default, so without this one
        // getDefaultSensor in shoot would return null.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION))
    }

    private fun open(): Pair<RangeActivity, PictureRangingFragment> {
        val activity = Robolectric.buildActivity(RangeActivity::class.java).setup().get()
        // Runs pending main-thread work so the navigation graph has placed its start fragment
        // before current looks it up.
        shadowOf(Looper.getMainLooper()).idle()
        return activity to current(activity) as PictureRangingFragment
    }

    /**
     * The fragment on screen is the NavHostFragment's primary navigation fragment; the !! throws
     * if navigation has not put one there.
     */
    private fun current(activity: RangeActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    /** Holds the phone at this pitch and presses the shutter; the shot is saved on the camera's thread. */
    private fun shoot(activity: RangeActivity, fragment: PictureRangingFragment, pitch: Float) {
        val sensor = sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION)
        // Orientation values are ordered azimuth, pitch, roll, so the pitch goes in the middle
        // slot.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(0f, pitch, 0f)).build())
        // menuItem is read before the click so the loop below can tell whether the fragment moved
        // on to its next step.
        val step = fragment.menuItem
        fragment.binding.rangingButton.performClick()
        // Polls for up to about two seconds, 200 rounds of 10 ms. Each round idles the main looper
        // so queued callbacks run. It returns once the step changed or navigation left this
        // fragment, which is what happens after the final shot.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (fragment.menuItem != step || current(activity) !== fragment) return
            Thread.sleep(10)
        }
        throw AssertionError("the shot was not taken")
    }

    private fun shown(activity: RangeActivity): Pair<String, String> {
        val result = current(activity) as RangingResultFragment
        return result.binding.resultObjectRanging.text.toString() to result.binding.resultObjectHeight.text.toString()
    }

    /**
     * Rounds centimetres to two places, then prints metres with two places; for example 135.0 cm
     * gives 1.35.
     */
    private fun metres(cm: Double) = String.format("%.2f", (Math.round(cm * 100.0) / 100.0).toFloat() / 100f)
    private fun tan(deg: Double) = Math.tan(Math.toRadians(deg))

    @Test
    fun landingObjectBottomThenTop() {
        shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.CAMERA)
        val (activity, fragment) = open()
        shoot(activity, fragment, -45f)
        shoot(activity, fragment, -100f)
        // 165 times 0.75 is 123.75, and tan 45° is 1, so the distance is also 123.75. The second
        // shot at -100 gives eye - tan(-10°)·distance, about 123.75 + 21.82 = 145.57, so the
        // expected pair is 1.24 and 1.46.
        val eye = 165 * 0.75
        val distance = tan(45.0) * eye
        assertEquals(metres(distance) to metres(eye - tan(90.0 - 100.0) * distance), shown(activity))
    }

    @Test
    fun objectOffTheGroundBottomTopThenGround() {
        shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.CAMERA)
        val (activity, fragment) = open()
        // The no-landing tab switches the fragment to the three-shot mode checked below.
        fragment.binding.noLandingTab.performClick()
        shoot(activity, fragment, -80f)
        shoot(activity, fragment, -110f)
        // After the bottom and top shots the fragment is still on screen; only the third shot
        // leads to the result.
        assertTrue(current(activity) === fragment)
        shoot(activity, fragment, -40f)
        val eye = 165 * 0.75
        // The distance is tan 40°·123.75, about 103.84. The bottom is about 123.75 - 18.31 =
        // 105.44 and the top about 123.75 + 37.79 = 161.54. That gives 1.04 and 0.56.
        val distance = tan(40.0) * eye
        val bottom = eye - tan(90.0 - 80.0) * distance
        assertEquals(metres(distance) to metres(eye - tan(90.0 - 110.0) * distance - bottom), shown(activity))
    }

    @Test
    fun setHeightIsKeptAndMeasuredWith() {
        shadowOf(app as android.app.Application).grantPermissions(Manifest.permission.CAMERA)
        val (activity, fragment) = open()
        fragment.binding.actionButton.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Setting 180 through the dialog replaces 165 in the formula, so the eye value becomes
        // 135.
        dialog.findViewById<NumberPicker>(R.id.dialog_height_picker).value = 180
        dialog.findViewById<Button>(R.id.ai_confirm).performClick()
        assertEquals("180cm", fragment.binding.heightText.text.toString())

        // A second activity still shows 180cm, so the value outlives the first screen.
        val (again, next) = open()
        assertEquals("180cm", next.binding.heightText.text.toString())
        shoot(again, next, -45f)
        shoot(again, next, -90f)
        // -45 makes the distance equal the eye value, and -90 makes tan(0) = 0. Both figures are
        // therefore 135 cm, printed as 1.35.
        assertEquals(metres(180 * 0.75) to metres(180 * 0.75), shown(again))
    }

    @Test
    fun withoutCameraPermissionThePanelShows() {
        // No camera grant here, so the activity asks for CAMERA when it starts, and the panel
        // stays hidden until an answer arrives.
        val (activity, fragment) = open()
        assertEquals(View.GONE, fragment.binding.permissionView.visibility)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // Passing the denial back through onRequestPermissionsResult with the request's own code
        // has the same effect as the user refusing.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, fragment.binding.permissionView.visibility)
    }
}
