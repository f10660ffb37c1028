/*
 * Runs the ranging camera screen. It binds its views by hand, hands clicks to helper listener
 * objects, ties a camera preview to the view lifecycle and keeps the newest orientation sensor
 * event. onCreateView must run first, because every later method reads binding. onViewCreated then
 * fills the toolbar, tabs, quota and height texts, reads the menu argument and asks for camera
 * permission when it is missing. onResume reports page views for the current landing mode and
 * registers the sensor listener, which onPause unregisters. hasLandingPage drives both
 * applyLandingStyle and the choice of page event.
 */
package com.telvotor.identify.main.module.classify

import app.ui.actions.ClickAction
import analytics.Analytics
import analytics.AnalyticsEvent
import android.Manifest
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.camera.view.PreviewView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import app.callback.CameraPermissionCallback
import app.classify.support.ClassifyClickListener
import app.classify.support.CloseFragmentAction
import app.classify.support.HiltPictureRangingFragment
import app.classify.support.MultiClickListener
import app.ui.click.MultiClickListener as TabClickListener
import app.classify.support.PictureRangingCameraTask
import app.classify.support.RangingClickListener
import com.telvotor.identify.App
import com.telvotor.identify.base.ui.AIToolBar
import com.telvotor.identify.camera.CameraManager
import com.umeng.umzid.R
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import databinding.FragmentHeightBinding
import identify.IdentifyConfig
import javax.inject.Inject
import permission.PermissionUtils

class PictureRangingFragment : HiltPictureRangingFragment(), SensorEventListener {
    companion object {
        /**
         * Holds the simple name of the nested TagHolder class.
         */
        @JvmField
        val logTag: String = TagHolder::class.java.simpleName

        // 将文案中 key 为 "type" 的 Annotation 区段着色
        @JvmStatic
        fun highlightAnnotations(context: Context, stringRes: Int, colorRes: Int): SpannableString {
            // The cast requires a styled resource. getText returns a SpannedString only when the
            // string carries markup such as annotation tags, so a plain string would throw a
            // ClassCastException here.
            val spannedContent = context.getText(stringRes) as SpannedString
            val annotations = spannedContent.getSpans(0, spannedContent.length, Annotation::class.java)
            // Spans are read from the untouched source and then copied into a new SpannableString,
            // so the start and end offsets match in both.
            val spannableString = SpannableString(spannedContent)
            val highlightColor: Int = ContextCompat.getColor(context, colorRes)
            // Only annotations whose key is type get colored. Their value is not checked, so a tip
            // string with two such annotations gets two ranges in the same color.
            annotations.forEach { annotation ->
                if (annotation.key == "type") {
                    spannableString.setSpan(
                        ForegroundColorSpan(highlightColor),
                        spannedContent.getSpanStart(annotation),
                        spannedContent.getSpanEnd(annotation),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            return spannableString
        }
    }
    /**
     * Assigned only in onCreateView. Any read before then throws.
     */
    lateinit var binding : FragmentHeightBinding;
    /**
     * Set from the menu entry of the navigation bundle. It stays 0 when no bundle is found.
     */
    var menuItem = 0
    var bottomDegree = 0f
    var topDegree = 0f
    var groundDegree = 0f
    var cameraManager : CameraManager? = null
    /**
     * Each required child is looked up in a fixed order, and id is updated before each lookup. The
     * thrown exception therefore names the first missing view. permissionText, cameraCard,
     * rangingText and tabLayout are only checked for presence and are not passed to the binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root : View = inflater.inflate(R.layout.fragment_height, null, false)
        var id: Int = R.id.permissionView
        val permissionView = ViewBindings.findChildViewById<View>(root, id) as ConstraintLayout?
        if (permissionView != null) {
            id = R.id.permissionText
            if ((ViewBindings.findChildViewById<View>(root, id) as TextView?) != null) {
                id = R.id.cameraButton
                val cameraButton = ViewBindings.findChildViewById<View>(root, id) as TextView?
                if (cameraButton != null) {
                    id = R.id.cameraCard
                    if ((ViewBindings.findChildViewById<View>(root, id) as CardView?) != null) {
                        id = R.id.appNameText
                        val appNameText = ViewBindings.findChildViewById<View>(root, id) as TextView?
                        if (appNameText != null) {
                            id = R.id.aiPreview
                            val aiPreview = ViewBindings.findChildViewById<View>(root, id) as PreviewView?
                            if (aiPreview != null) {
                                id = R.id.rangingButton
                                val rangingButton = ViewBindings.findChildViewById<View>(root, id) as ImageView?
                                if (rangingButton != null) {
                                    id = R.id.rangingText
                                    if ((ViewBindings.findChildViewById<View>(root, id) as TextView?) != null) {
                                        id = R.id.landingIcon
                                        val landingIcon = ViewBindings.findChildViewById<View>(root, id) as ImageView?
                                        if (landingIcon != null) {
                                            id = R.id.actionButton
                                            val actionButton = ViewBindings.findChildViewById<View>(root, id) as LinearLayoutCompat?
                                            if (actionButton != null) {
                                                id = R.id.landingTab
                                                val landingTab = ViewBindings.findChildViewById<View>(root, id) as TextView?
                                                if (landingTab != null) {
                                                    id = R.id.noLandingTab
                                                    val noLandingTab = ViewBindings.findChildViewById<View>(root, id) as TextView?
                                                    if (noLandingTab != null) {
                                                        id = R.id.countText
                                                        val countText = ViewBindings.findChildViewById<View>(root, id) as TextView?
                                                        if (countText != null) {
                                                            id = R.id.tabLayout
                                                            if ((ViewBindings.findChildViewById<View>(root, id) as LinearLayoutCompat?) != null) {
                                                                id = R.id.landingText
                                                                val landingText = ViewBindings.findChildViewById<View>(root, id) as TextView?
                                                                if (landingText != null) {
                                                                    id = R.id.toolBar
                                                                    val toolBar = ViewBindings.findChildViewById<View>(root, id) as AIToolBar?
                                                                    if (toolBar != null) {
                                                                        // The root view must be a ConstraintLayout,
                                                                        // otherwise this cast throws.
                                                                        val rootLayout = root as ConstraintLayout
                                                                        binding = FragmentHeightBinding(
                                                                            rootLayout,
                                                                            permissionView,
                                                                            cameraButton,
                                                                            appNameText,
                                                                            aiPreview,
                                                                            rangingButton,
                                                                            landingIcon,
                                                                            actionButton,
                                                                            landingTab,
                                                                            noLandingTab,
                                                                            countText,
                                                                            landingText,
                                                                            toolBar
                                                                        )
                                                                        return rootLayout
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, so id still holds that view's ID.
        throw NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id))
    }

    /**
     * Stays null if the system service is unavailable. The ?. calls in onResume and onPause then
     * do nothing.
     */
    var sensorManager : SensorManager? = null
    var orientationSensor : Sensor? = null
    /**
     * Overwritten with the newest event on every sensor callback. It is unset until the first
     * callback arrives.
     */
    lateinit var lastEvent : SensorEvent
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 获取方向传感器
        sensorManager = App.instance().getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        orientationSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION)
        // 初始化相机管理器
        cameraManager = context?.let {
            CameraManager(it as FragmentContextWrapper, binding.aiPreview).also {
                viewLifecycleOwner.lifecycle.addObserver(it)
            }
        }
        // 权限检查的点击
        binding.permissionView.setOnClickListener(RangingClickListener(0))
        // 直接相机页面检测的按钮
        binding.cameraButton.setOnClickListener(ClassifyClickListener(this, 0))
        // Applies the initial hasLandingPage value, true, before any tab is clicked.
        applyLandingStyle()
        binding.toolBar.apply {
            initStatusBarHeight()
            // 返回按钮设置
            setBackBtnImage(R.drawable.xiaoyi_ic_back)
            // 标题颜色
            setTitleColor(resources.getColor(R.color.xiaoyi_default_txt_white))
            setStatusBarColor(resources.getColor(R.color.colorPrimary))
            // The back button closes this fragment through CloseFragmentAction.
            setBackListener(CloseFragmentAction(this@PictureRangingFragment))
            setTitle(R.string.xiaoyi_str_ranging_camera)
        }
        binding.landingTab.setOnClickListener(MultiClickListener(0, this))
        binding.noLandingTab.setOnClickListener(TabClickListener(4, this))
        // The quota text is filled only here, so it is not refreshed on resume.
        binding.countText.text =
            getString(R.string.xiaoyi_str_remaining_quota,
                identifyConfig.remainingQuota().toString())
        // The kept height, which the height dialog changes
        binding.heightText.text = getString(R.string.format_height_cm, identifyConfig.getHeight().toString())
        binding.actionButton.setOnClickListener(ClickAction(3, this))

        binding.rangingButton.setOnClickListener(PictureRangingCameraTask(this))
        // 获取传递过来的参数
        val params = NavHostFragment.findNavController(this).graph
            .arguments["bundle"]?.defaultValue as? Bundle
        // getInt returns 0 when the bundle has no menu key, so menuItem then becomes 0.
        params?.getInt("menu")?.let { menuItem = it }
        binding.appNameText.text = getString(R.string.xiaoyi_app_name_obj_recognize, getString(R.string.app_name))
        
        // 检查相机权限状态,如果未授予,立即弹出系统权限对话框
        val ctx = view.context
        // The launcher is registered only when permission is missing. Registration happens here,
        // before the fragment is started, and the result goes to CameraPermissionCallback.
        if (!PermissionUtils.hasCameraPermission(ctx)) {
            // 请求相机权限
            val requestPermissionLauncher = registerForActivityResult(
                ActivityResultContracts.RequestPermission(),
                CameraPermissionCallback(6, this)
            )
            requestPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    /**
     * Called only between onResume and onPause, at the delay chosen in onResume.
     */
    override fun onSensorChanged(event: SensorEvent) {
        lastEvent = event
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    class TagHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)

    }

    override fun onPause() {
        super.onPause()
        // Stops sensor callbacks while paused. This pairs with the registration in onResume.
        sensorManager?.unregisterListener(this)
    }

    override fun onResume() {
        super.onResume()
        // The general page event is reported on every resume. A second event then tells which
        // landing mode is active.
        Analytics.report(
            AnalyticsEvent("page", "range_page"),
            "show",
            Analytics.AnalyticsTarget.ALL
        )
        if (hasLandingPage) {
            // 着陆模式
            Analytics.report(
                AnalyticsEvent(
                    "page",
                    "range_landing_page"
                ), "show", Analytics.AnalyticsTarget.ALL
            )
        } else {
            // 非着陆模式
            Analytics.report(
                AnalyticsEvent(
                    "page",
                    "range_no_landing_page"
                ),
                "show",
                Analytics.AnalyticsTarget.ALL
            )
        }

        // Registers again on each resume, after onPause removed the listener.
        sensorManager?.registerListener(
            this,
            orientationSensor,
            SensorManager.SENSOR_DELAY_NORMAL
        )
        // 配置项为关闭时刷新权限提示
        if (!identifyConfig.getPrefs().getBoolean(identifyConfig.keyRcp, true)) {
            updatePermissionView()
        }
    }

    /**
     * Filled by injection. It supplies the quota, the height and the preference that gates the
     * permission refresh.
     */
    @Inject
    lateinit var identifyConfig: IdentifyConfig
    /**
     * Defaults to true, so a new screen starts in landing mode. applyLandingStyle and onResume
     * both read it.
     */
    var hasLandingPage = true
    /**
     * Each styled view picks its look from hasLandingPage, so calling this after the flag changes
     * restyles the whole section. For example, with the flag false, noLandingTab gets the selected
     * background and landingTab the plain color.
     */
    fun applyLandingStyle() {
        binding.landingTab.setBackgroundResource( if (hasLandingPage) R.drawable.xiaoyi_height_selected_bg else R.color.xiaoyi_default_txt_white)
        binding.noLandingTab.setBackgroundResource( if (!hasLandingPage) R.drawable.xiaoyi_height_selected_bg else R.color.xiaoyi_default_txt_white)
        binding.landingIcon.setImageResource( if (hasLandingPage) R.drawable.xiaoyi_ic_landing else R.drawable.xiaoyi_ic_no_landing)
        // requireContext throws if the fragment is detached.
        binding.landingText.text = highlightAnnotations(requireContext(),
            if (hasLandingPage) R.string.xiaoyi_str_tip_ranging else R.string.xiaoyi_str_tip_ranging_no_landing,
            if (hasLandingPage) R.color.xiaoyi_default_button else R.color.xiaoyi_default_txt_blue
        )
    }

    /**
     * Returns without change when detached. It only toggles visibility, since the click listener
     * was set once in onViewCreated.
     */
    fun updatePermissionView() {
        // 查看权限状态
        val ctx = context ?: return
        val hasPermission = PermissionUtils.hasCameraPermission(ctx)

        // 根据权限状态动态更新 UI（不需要重新绑定点击监听器）
        binding.permissionView.visibility = if (hasPermission) {
            // 已有权限，隐藏权限提示
            android.view.View.GONE
        } else {
            // 没有权限，显示权限申请提示
            android.view.View.VISIBLE
        }
    }

}
