/*
 * Shows a camera preview for ranging objects and lets the user switch between a landing and a
 * non-landing mode, which changes the highlighted option, the focus marker and the coloured tip
 * text. onViewCreated wires the views, builds a CameraManager bound to the view lifecycle and
 * looks up the orientation sensor. onResume registers this fragment as the sensor listener and
 * onPause unregisters it, so sensor callbacks arrive only while the fragment is resumed. isLanding
 * is shared by updateRangeViews and the analytics in onResume, and updatePermissionView refreshes
 * the camera-permission banner.
 */
package com.telvotor.identify.main.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.NavHostFragment

import com.drasabex.lens.R
import com.telvotor.identify.App
import com.telvotor.identify.camera.CameraManager

import javax.inject.Inject

import analytics.Analytics
import binding.PictureRangeBinding
import color.ColorResolver
import config.IdentifyConfig
import fragment.BaseFragment
import permission.hasCameraPermission

class PictureRangingFragment : BaseFragment(), SensorEventListener {

    /**
     * Assigned in onCreateView, so any access before the view exists throws.
     */
    private lateinit var binding: PictureRangeBinding

    private var cameraManager: CameraManager? = null

    /**
     * Both are set in onViewCreated and stay null when the service or an orientation sensor is
     * unavailable; the safe calls then skip registration.
     */
    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    /**
     * Holds the most recent reading delivered to onSensorChanged.
     */
    private var sensorEvent: SensorEvent? = null
    private var rangeMode = DEFAULT_MODE
    private var sensorX: Float = 0F
    private var sensorY: Float = 0F
    private var sensorZ: Float = 0F

    @Inject
    lateinit var identifyConfig: IdentifyConfig
    /**
     * Starts as true, so the screen first opens in landing mode.
     */
    private var isLanding = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching to a parent, because the fragment manager attaches the
        // returned root itself.
        val inflatedBinding = PictureRangeBinding.inflate(inflater, null, false)
        binding = inflatedBinding
        return inflatedBinding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }


    override fun onResume() {
        super.onResume()
        // A generic page event is logged on every resume, followed by a second event that names
        // the current mode.
        Analytics.logEvent(
            "show",
            mapOf("page" to "range_page")
        )
        if (isLanding) {
            Analytics.logEvent(
                "show",
                mapOf("page" to "range_landing_page")
            )
        } else {
            Analytics.logEvent(
                "show",
                mapOf("page" to "range_no_landing_page")
            )
        }

        // Registered on each resume and paired with the unregister in onPause.
        sensorManager?.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        // The banner is refreshed here only when the stored rangeTipKey flag is false; a missing
        // key defaults to true, so the refresh is skipped.
        if (!identifyConfig.preferences().getBoolean(identifyConfig.rangeTipKey, true)) {
            updatePermissionView()
        }
    }


    override fun onPause() {
        super.onPause()
        sensorManager?.unregisterListener(this);
    }


    private fun updatePermissionView() {
        context?.apply {
            // hasCameraPermission runs on the Context receiver, so the banner is hidden once
            // permission is granted; nothing happens while detached.
            binding.cameraPermission.visibility = if (hasCameraPermission()) View.GONE else View.VISIBLE
        }
    }

    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        sensorManager = (App.instance.appContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager?)
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION)


        // CameraManager is created only when a context is present, and it observes the view
        // lifecycle rather than the fragment's own lifecycle.
        cameraManager = context?.let {
            CameraManager(it, binding.aiPreview)
        }
        cameraManager?.apply {
            viewLifecycleOwner.lifecycle.addObserver(this)
        }

        binding.cameraPermission.setOnClickListener {
        }
        binding.confirm.setOnClickListener {
            updatePermissionView()
        }

        // Paints the initial mode before any toggle is tapped.
        updateRangeViews()
        binding.toolbar.apply {
            initialize()
            setBackBtnImage(R.drawable.ai_back)
            setTitleColor(resources.getColor(R.color.colorWhite))
            setStatusBarColor(resources.getColor(R.color.color_33ffc31a))
            setBackListener {
                NavHostFragment.findNavController(this@PictureRangingFragment).navigateUp()
            }
            setTitle(R.string.ai_object_ranging)
        }

        // Each toggle sets the flag first and then repaints, so updateRangeViews reads the new
        // mode.
        binding.landThing.setOnClickListener {
            isLanding = true
            updateRangeViews()
        }

        binding.nonLanding.setOnClickListener {
            isLanding = false
            updateRangeViews()
        }

        binding.personHeight.text = getString(
            R.string.ai_height, identifyConfig.personHeight().toString())
        binding.height.setOnClickListener {
        }

        binding.takePhoto.setOnClickListener {
        }
        (NavHostFragment.findNavController(this).graph.arguments["bundle"]?.defaultValue as? Bundle)?.let {
            it.getInt("menu")
        }

        binding.description.text = getString(R.string.ai_permission_camera_desc, getString(R.string.app_name))
        // A permission request is made only when the permission is missing; the callback refreshes
        // the banner whether or not the request is granted.
        if (!view.context.hasCameraPermission()) {
            registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.RequestPermission())
            {
                updatePermissionView()
            }.launch(Manifest.permission.CAMERA)
        }
    }


    private fun updateRangeViews() {
        // For example, with isLanding true, landThing gets the selected background, nonLanding
        // turns white, the focus marker is red and tips_2 is tinted with color_ff534b.
        binding.landThing.setBackgroundResource(if (isLanding) R.drawable.ai_bg_range_select else R.color.colorWhite)
        binding.nonLanding.setBackgroundResource(if (!isLanding) R.drawable.ai_bg_range_select else R.color.colorWhite)
        binding.focus.setImageResource(if (isLanding) R.drawable.ai_focus_red else R.drawable.ai_focus_blue)
        binding.tips.text = createColoredSpannable(
            requireContext(),
            if (isLanding) R.string.ai_range_tips_2 else R.string.ai_range_tips_1,
            if (isLanding) R.color.color_ff534b else R.color.color_32c5ff
        )
    }

    override fun onSensorChanged(event: SensorEvent) {
        sensorEvent = event
        event.values.apply {
            "x ${this[0]}  y ${this[1]}  z ${this[2]}"
        }

    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    companion object {
        /**
         * The string resource must contain annotation markup so that getText returns a
         * SpannedString; a plain string fails the cast.
         */
        private fun createColoredSpannable(
            context: Context,
            textRes: Int,
            colorRes: Int
        ): SpannableString {
            val description = context.getText(textRes)
            val spanned = description as SpannedString
            val annotations = spanned.getSpans(0, spanned.length, Annotation::class.java)
            // Copies the text into a mutable SpannableString, so offsets read from the original
            // match the copy.
            val spannable = SpannableString(spanned)
            val colorInt = ColorResolver.resolve(context, colorRes)
            for (annotation in annotations) {
                // Only annotations with key "type" are coloured, and their value is ignored.
                if (annotation.key == "type") {
                    // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the span
                    // uncoloured.
                    spannable.setSpan(
                        ForegroundColorSpan(colorInt),
                        spanned.getSpanStart(annotation),
                        spanned.getSpanEnd(annotation),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            return spannable
        }

        /**
         * Initial value of rangeMode.
         */
        private const val DEFAULT_MODE = 0
    }
}
