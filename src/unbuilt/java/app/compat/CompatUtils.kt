/*
 * Gathers unrelated helpers onto one class and its companion: reporting and log upload over an RPC
 * client, reflective View tweaks, camera quirk selection, coroutine and navigation glue,
 * system-property parsing, colour and rectangle math, cursor reads and argument checks. The
 * companion holds the shared state. getInstance stores the process-wide CompatUtils and RpcClient,
 * and collectLog and reportData then use that client through a non-null assertion, so getInstance
 * must run first. The reflective Method and Field lookups are cached in companion fields after
 * their first use. isRecorded and markRecorded share one comma-separated settings entry, and both
 * call SettingsStore.getInstance with appContext before touching it.
 */
package app.compat

import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.RectF
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.os.Environment
import android.util.Base64
import android.util.Log
import android.view.View

import androidx.activity.e_2
import androidx.activity.result.d_2
import androidx.lifecycle.CloseableCoroutineScope
import androidx.lifecycle.ViewModel

import app.download.DownloadItem
import app.download.DownloadLog
import app.download.DownloadManager
import app.download.DownloadQueue
import app.download.DownloadRegistry
import app.download.DownloadUtils
import app.download.IoUtils
import app.download.KeyUtils
import app.download.SettingsStore
import app.download.StatReporter

import cachekey.CacheKey
import cachewriter.CacheWriter

import camera.CameraWrapper

import cameracompat.CameraConfig
import cameracompat.CharacteristicsCompat

import codec.StreamCodec

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest
import com.google.gson.internal.ObjectConstructor

import coroutines.CompletedExceptionally
import coroutines.CoroutineContexts
import coroutines.CoroutineScope
import coroutines.DispatchedTask
import coroutines.SupervisorJob

import debug.DebugConfig

import diskcache.DiskCache

import events.EventSender

import gateway.ReportGateway

import json.JsonReader

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.OutputStream
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import java.security.MessageDigest
import java.sql.Blob
import java.util.ArrayDeque
import java.util.Locale
import java.util.regex.Pattern
import java.util.zip.GZIPOutputStream

import kotlin.coroutines.Continuation

import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.MainDispatcherLoader
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

import navigation.NavOptions
import navigation.NavOptionsBuilder

import org.json.JSONException
import org.json.JSONObject

import parser.JsonUtils
import parser.ValueParser

import quirk.AeFpsRangeLegacyQuirk
import quirk.AfRegionFlipHorizontallyQuirk
import quirk.AspectRatioLegacyApi21Quirk
import quirk.CamcorderProfileResolutionQuirk
import quirk.CameraNoResponseWhenEnablingFlashQuirk
import quirk.CaptureSessionStuckQuirk
import quirk.ConfigureSurfaceToSecondarySessionFailQuirk
import quirk.FlashTooSlowQuirk
import quirk.ImageCaptureFailWithAutoFlashQuirk
import quirk.ImageCaptureFlashNotFireQuirk
import quirk.ImageCaptureWashedOutImageQuirk
import quirk.JpegHalCorruptImageQuirk
import quirk.PreviewOrientationIncorrectQuirk
import quirk.TorchIsClosedAfterImageCapturingQuirk
import quirk.YuvImageOnePixelShiftQuirk

import quirks.QuirkList

import report.ReportRequest
import report.ReportResult

import rpc.ReportTask
import rpc.RpcClient

/**
 * One class serves as an object constructor, a report gateway, a JSON value parser and a disk
 * cache. The cache side keeps nothing: put discards the writer, and get always returns null.
 */
open class CompatUtils : ObjectConstructor<Any>, ReportGateway, ValueParser<Any>, DiskCache {
    override fun put(key: CacheKey, writer: CacheWriter) {}

    override fun get(key: CacheKey): File? {
        return null
    }

    /**
     * Reads one float and multiplies it by scale before rounding to the nearest whole number. For
     * example, a float of 1.5 with scale 2.5 gives 3.75, which rounds to 4.
     */
    override fun parse(reader: JsonReader, scale: Float): Any {
        return Math.round(scale * JsonUtils.readFloat(reader))
    }

    /**
     * Returns a fresh empty ArrayDeque on each call, so no two callers share a collection.
     */
    override fun construct(): Any {
        return ArrayDeque<Any?>()
    }

    /**
     * Returns false early in three cases: the text is blank, the client has no bug-track service,
     * or the call throws or returns blank text. Exceptions from logCollect are swallowed and end
     * up as the blank-result false. The reply must be JSON with a boolean "success" key. A missing
     * key raises JSONException, and a value that is not a boolean fails the cast.
     */
    @Throws(JSONException::class)
    fun collectLog(context: String?): Boolean {
        if (isBlank(context)) return false
        val service = rpcClient!!.bugTrackService ?: return false
        val `in` = context
        var out: String? = null
        try {
            // The text is sent as the length-prefixed, gzip-compressed Base64 form built by
            // compressToBase64.
            out = service.logCollect(compressToBase64(`in`))
        } catch (e: Throwable) {
        }
        if (isBlank(out)) return false
        val resultObj = JSONObject(out)
        val b = resultObj["success"] as Boolean
        return b
    }

    /**
     * Calls View.setFrame through reflection. The lookup runs once per process and is cached in
     * setFrameMethod. setFrameFetched is set even when the lookup fails, so a missing method is
     * not searched for again and later calls do nothing.
     */
    fun setLeftTopRightBottom(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
        if (!setFrameFetched) {
            try {
                val intType = Integer.TYPE
                setFrameMethod = View::class.java.getDeclaredMethod("setFrame", intType, intType, intType, intType)
                setFrameMethod!!.isAccessible = true
            } catch (e: NoSuchMethodException) {
                Log.i("ViewUtilsBase", "Failed to retrieve setFrame method", e)
            }
            setFrameFetched = true
        }
        val method = setFrameMethod
        if (method != null) {
            try {
                // An IllegalAccessException is ignored. An exception thrown inside setFrame is
                // rethrown as a RuntimeException that wraps the original cause.
                method.invoke(view, left, top, right, bottom)
            } catch (e: IllegalAccessException) {
            } catch (e: InvocationTargetException) {
                throw RuntimeException(e.cause)
            }
        }
    }

    /**
     * Writes visibility straight into the private mViewFlags field, so no visibility-change
     * callbacks run. The field lookup is cached in the same once-only way as setFrameMethod. For
     * example, flags 0x1004 with visibility 8 becomes 0x1000 or 8, which is 0x1008. Only bits 2
     * and 3 are replaced.
     */
    fun setTransitionVisibility(view: View?, visibility: Int) {
        if (!viewFlagsFetched) {
            try {
                viewFlagsField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField!!.isAccessible = true
            } catch (e: NoSuchFieldException) {
                Log.i("ViewUtilsBase", "fetchViewFlagsField: ")
            }
            viewFlagsFetched = true
        }
        val field = viewFlagsField
        if (field != null) {
            try {
                val flags = field.getInt(view)
                // replaces the visibility bits of the view flags
                viewFlagsField!!.setInt(view, visibility or (flags and 0xc.inv()))
            } catch (e: IllegalAccessException) {
            }
        }
    }

    /**
     * Copies the request into a DataReportRequest with bizType "1" and four biz-data keys. It runs
     * the send on a new thread and waits for that thread to publish RpcClient.lastResult. The
     * reply's resultData map is then mapped onto a ReportResult. When no result arrives, the
     * method returns null.
     */
    @Throws(InterruptedException::class)
    fun reportData(req: ReportRequest): ReportResult? {
        val reportReq = DataReportRequest()
        reportReq.os = req.os
        reportReq.rpcVersion = req.rpcVersion
        reportReq.bizType = "1"
        reportReq.bizData = HashMap()
        reportReq.bizData.put("apdid", req.apdid)
        reportReq.bizData.put("apdidToken", req.apdidToken)
        reportReq.bizData.put("umidToken", req.umidToken)
        reportReq.bizData.put("dynamicKey", req.dynamicKey)
        reportReq.deviceData = req.deviceData
        val client = rpcClient!!
        if (client.dataReportService != null) {
            // lastResult is cleared before the task starts, so a reply left over from an earlier
            // report cannot end the wait at once.
            RpcClient.lastResult = null
            Thread(ReportTask(client, reportReq)).start()
            // polls for the result set by the report task
            var timeout = 300000
            // The loop checks every 50 ms and stops once lastResult is set or the budget runs out.
            // Starting at 300000, the timeout passes through 300000, 299950 and so on down to 0.
            // That is 6001 sleeps, about five minutes, with the calling thread blocked the whole
            // time.
            while (RpcClient.lastResult == null && timeout >= 0) {
                Thread.sleep(50L)
                timeout -= 50
            }
        }
        val result = RpcClient.lastResult
        val ret = ReportResult()
        if (null != result) {
            ret.success = result.success
            ret.resultCode = result.resultCode
            val data = result.resultData
            if (null != data) {
                ret.apdid = data["apdid"]
                ret.apdidToken = data["apdidToken"]
                ret.dynamicKey = data["dynamicKey"]
                ret.timeInterval = data["timeInterval"]
                ret.webrtcUrl = data["webrtcUrl"]
                ret.reserved = ""
                val drmSwitch = data["drmSwitch"]
                // The drmSwitch string is read by position. For "1,0", character 0 gives
                // drmPrimary "1" and character 2 gives drmSecondary "0". A one-character value
                // sets only drmPrimary.
                if (isNotBlank(drmSwitch)) {
                    if (drmSwitch!!.isNotEmpty()) {
                        ret.drmPrimary = "" + drmSwitch[0]
                    }
                    if (drmSwitch.length >= 3) {
                        ret.drmSecondary = "" + drmSwitch[2]
                    }
                }
                // apseDegrade is copied only when the key is present, so otherwise it keeps
                // whatever default ReportResult gives it.
                if (data.containsKey("apse_degrade")) {
                    ret.apseDegrade = data["apse_degrade"]
                }
            }
        }
        return if (null != result) ret else null
    }

    companion object {
        /**
         * Singleton set by getInstance on its first call with a non-null context.
         */
        @JvmField
        var instance: CompatUtils? = null

        /**
         * Client shared by collectLog and reportData. It is assigned in getInstance together with
         * instance.
         */
        @JvmField
        var rpcClient: RpcClient? = null

        @JvmField
        var ready = false

        @JvmField
        var packageName: String? = null

        /**
         * Context passed to SettingsStore.getInstance by isRecorded and markRecorded.
         */
        @JvmField
        var appContext: Context? = null

        @JvmField
        var packageManager: PackageManager? = null

        @JvmField
        var sdkReady = false

        @JvmField
        var loaded = false

        /**
         * Cached reflective handle for View.setFrame. It stays null when the lookup failed.
         */
        @JvmField
        var setFrameMethod: Method? = null

        /**
         * True once the setFrame lookup has been tried, whether or not it succeeded. This stops
         * repeated reflection.
         */
        @JvmField
        var setFrameFetched = false

        /**
         * Cached handle for View.mViewFlags. It stays null when the field could not be found.
         */
        @JvmField
        var viewFlagsField: Field? = null

        /**
         * True once the mViewFlags lookup has been tried, whatever the outcome.
         */
        @JvmField
        var viewFlagsFetched = false

        /**
         * Shared instance created when the companion is initialised, separate from the one
         * getInstance creates.
         */
        @JvmField
        val DEFAULT = CompatUtils()

        /**
         * Builds a new wrapper from the config on every call. Nothing is cached.
         */
        @JvmStatic
        fun createCameraWrapper(config: CameraConfig): CameraWrapper {
            return CameraWrapper(config)
        }

        /**
         * Builds the list of camera workarounds for one camera from its hardware level, facing and
         * the device's build fields. The quirks go into the list in the order they are checked. A
         * LEGACY hardware level alone adds five quirks, and a sixth, the aspect-ratio one, on API
         * 21 only.
         */
        @JvmStatic
        fun loadCameraQuirks(characteristics: CharacteristicsCompat): QuirkList {
            val list = ArrayList<Any>()
            val fpsLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
            if (fpsLevel != null && fpsLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                list.add(AeFpsRangeLegacyQuirk(characteristics))
            }
            val api21Level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
            if (api21Level != null && api21Level == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
                && Build.VERSION.SDK_INT == 21
            ) {
                list.add(AspectRatioLegacyApi21Quirk())
            }
            val locale = Locale.US
            if (JpegHalCorruptImageQuirk.DEVICES.contains(Build.DEVICE.lowercase(locale))) {
                list.add(JpegHalCorruptImageQuirk())
            }
            val profileLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
            if (profileLevel != null && profileLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY) {
                list.add(CamcorderProfileResolutionQuirk(characteristics))
            }
            val model = Build.MODEL
            // Because of short-circuiting, LENS_FACING is read only after the model is found in
            // the list. Its non-null assertion therefore matters only for listed models. The same
            // holds for every facing check below.
            if (CameraNoResponseWhenEnablingFlashQuirk.MODELS.contains(model.uppercase(locale))
                && characteristics.get(CameraCharacteristics.LENS_FACING)!! == CameraCharacteristics.LENS_FACING_BACK
            ) {
                list.add(CameraNoResponseWhenEnablingFlashQuirk())
            }
            if (ImageCaptureWashedOutImageQuirk.MODELS.contains(model.uppercase(locale))
                && characteristics.get(CameraCharacteristics.LENS_FACING)!! == CameraCharacteristics.LENS_FACING_BACK
            ) {
                list.add(ImageCaptureWashedOutImageQuirk())
            }
            val brand = Build.BRAND
            // Brand and model are both compared without regard to case. Only these three exact
            // brand and model pairs get the one-pixel-shift quirk.
            if (("motorola".equals(brand, ignoreCase = true) && "MotoG3".equals(model, ignoreCase = true))
                || ("samsung".equals(brand, ignoreCase = true) && "SM-G532F".equals(model, ignoreCase = true))
                || ("samsung".equals(brand, ignoreCase = true) && "SM-J700F".equals(model, ignoreCase = true))
            ) {
                list.add(YuvImageOnePixelShiftQuirk())
            }
            if (FlashTooSlowQuirk.MODELS.contains(model.uppercase(locale))
                && characteristics.get(CameraCharacteristics.LENS_FACING)!! == CameraCharacteristics.LENS_FACING_BACK
            ) {
                list.add(FlashTooSlowQuirk())
            }
            // This applies to front cameras only, on Samsung builds below API 33. It does not
            // depend on the model.
            if (brand.equals("SAMSUNG", ignoreCase = true) && Build.VERSION.SDK_INT < 33
                && characteristics.get(CameraCharacteristics.LENS_FACING)!! == CameraCharacteristics.LENS_FACING_FRONT
            ) {
                list.add(AfRegionFlipHorizontallyQuirk())
            }
            val secondarySessionLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
            if (secondarySessionLevel != null
                && secondarySessionLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
            ) {
                list.add(ConfigureSurfaceToSecondarySessionFailQuirk())
            }
            val orientationLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
            if (orientationLevel != null
                && orientationLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
            ) {
                list.add(PreviewOrientationIncorrectQuirk())
            }
            val stuckSessionLevel = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL)
            if (stuckSessionLevel != null
                && stuckSessionLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY
            ) {
                list.add(CaptureSessionStuckQuirk())
            }
            // The quirk is added either for a model in the front-camera list whose camera faces
            // front, or for a model in the general list whatever its facing. Note that these lists
            // are matched against the lower-cased model, while several lists above use the
            // upper-cased form.
            val frontModelMatch = ImageCaptureFlashNotFireQuirk.FRONT_CAMERA_MODELS.contains(model.lowercase(locale))
                    && characteristics.get(CameraCharacteristics.LENS_FACING)!! == CameraCharacteristics.LENS_FACING_FRONT
            val anyModelMatch = ImageCaptureFlashNotFireQuirk.MODELS.contains(model.lowercase(locale))
            if (frontModelMatch || anyModelMatch) {
                list.add(ImageCaptureFlashNotFireQuirk())
            }
            if (TorchIsClosedAfterImageCapturingQuirk.MODELS.contains(model.lowercase(locale))
                && characteristics.get(CameraCharacteristics.LENS_FACING)!! == CameraCharacteristics.LENS_FACING_BACK
            ) {
                list.add(TorchIsClosedAfterImageCapturingQuirk())
            }
            if (ImageCaptureFailWithAutoFlashQuirk.MODELS.contains(model.lowercase(locale))
                && characteristics.get(CameraCharacteristics.LENS_FACING)!! == CameraCharacteristics.LENS_FACING_FRONT
            ) {
                list.add(ImageCaptureFailWithAutoFlashQuirk())
            }
            return QuirkList(list)
        }

        /**
         * Returns the scope stored on the ViewModel under the JOB_KEY tag, creating one when none
         * is stored yet. The lookup reads the tag container while synchronized on it. When the
         * container is null, the lookup is skipped and a new scope is always built.
         */
        @JvmStatic
        fun getViewModelScope(viewModel: ViewModel): CoroutineScope {
            val tags = viewModel.a_5
            val existing: Any? = if (tags == null) {
                null
            } else {
                synchronized(tags) {
                    viewModel.a_5.get("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY")
                }
            }
            val scope = existing as CoroutineScope?
            if (scope != null) {
                return scope
            }
            // A new scope combines a SupervisorJob with the main dispatcher's immediate variant.
            // The value returned by viewModel.d, called with the scope and the key, becomes the
            // result rather than the local scope.
            val context = SupervisorJob(null) + MainDispatcherLoader.dispatcher.getImmediate()
            return viewModel.d(
                CloseableCoroutineScope(context),
                "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY"
            ) as CoroutineScope
        }

        /**
         * Runs the caller's block against a fresh builder and then copies its fields into
         * NavOptions. Both boolean slots passed as false are fixed here, and nothing the block
         * sets can change them.
         */
        @JvmStatic
        fun buildNavOptions(optionsBuilder: (NavOptionsBuilder) -> Unit): NavOptions {
            val builder = NavOptionsBuilder()
            optionsBuilder.invoke(builder)
            val singleTop = builder.launchSingleTop
            val anim = builder.builder
            val popUpToId = builder.popUpToId
            val saveState = builder.saveState
            return NavOptions(
                singleTop, false, popUpToId, false, saveState,
                anim.enterAnim, anim.exitAnim, anim.popEnterAnim, anim.popExitAnim
            )
        }

        /**
         * Reads a JVM system property as a Long. When the property is unset, or reading it throws
         * SecurityException, the default is returned without any range check. For example, with
         * range 1..10, "5" gives 5, while "20" and "abc" both throw IllegalStateException.
         */
        @JvmStatic
        fun systemProp(propertyName: String?, defaultValue: Long, minValue: Long, maxValue: Long): Long {
            var value: String? = null
            try {
                value = System.getProperty(propertyName)
            } catch (e: SecurityException) {
            }
            var result = defaultValue
            if (value != null) {
                val parsed = value.toLongOrNull()
                    ?: throw IllegalStateException("System property '$propertyName' has unrecognized value '$value'")
                result = parsed
                if (!(minValue <= result && result <= maxValue)) {
                    throw IllegalStateException(
                        "System property '$propertyName' should be in range $minValue..$maxValue, but is '$result'"
                    )
                }
            }
            return result
        }

        /**
         * Joins the three parts into one braced string. For example, 9000, "ok" and "x" give
         * resultStatus={9000};memo={ok};result={x}. A null memo or result is written as "null".
         */
        @JvmStatic
        fun formatResultStatus(
            status: Int,
            memo: String?,
            result: String?
        ): String {
            val builder = StringBuilder()
            builder.append("resultStatus={").append(status).append("};memo={").append(memo)
                .append("};result={")
            builder.append(result).append("}")
            return builder.toString()
        }

        /**
         * Checks whether the item's key appears in the comma-separated list stored in settings.
         * For example, with a stored value of "a,b", key "b" returns true. With no stored value,
         * the result is false. Matching is exact and case-sensitive.
         */
        @JvmStatic
        fun isRecorded(item: DownloadItem): Boolean {
            SettingsStore.getInstance(appContext)
            val recorded = SettingsStore.getString("android.{F46B117B-CBC7-4ac2-8F3C-43C1649DC7PN}")
                ?: return false
            val entries = Pattern.compile(",").split(recorded)
            val key = KeyUtils.toKey(item.source)
            for (entry in entries) {
                if (entry == key) {
                    return true
                }
            }
            return false
        }

        /**
         * Clears the JVM property, then deletes the file named after the key inside a
         * ".SystemConfig" folder on external storage. It returns "" when the file existed and
         * deletion was attempted. It returns null when external storage is not writable, the file
         * is absent or an exception occurs. Failures to clear the property are ignored.
         */
        @JvmStatic
        fun clearSystemConfig(key: String?): String? {
            try {
                System.clearProperty(key)
            } catch (e: Throwable) {
            }
            var result: String? = ""
            if (isBlank("")) {
                val path = e_2.k(StringBuilder(".SystemConfig"), File.separator, key)
                try {
                    if (DownloadUtils.isExternalStorageWritable()) {
                        val absolutePath = Environment.getExternalStorageDirectory().absolutePath
                        val file = File(absolutePath, path)
                        if (file.exists()) {
                            file.delete()
                            return result
                        }
                    }
                } catch (e: Exception) {
                }
                result = null
            }
            return result
        }

        /**
         * Removes the id from both queues of the current registry, which must be a DownloadQueue
         * or the cast throws. If a record with a state exists, it then reports the success flag
         * both to the stat reporter and as a "download" event. Unknown ids, and records without a
         * state, only get the queue removal.
         */
        @JvmStatic
        fun refreshDownload(id: String?) {
            (DownloadRegistry.current as DownloadQueue).remove(id, DownloadQueue.PRIMARY, DownloadQueue.SECONDARY)
            val artInfo = DownloadManager.getInstance().findRecord(id)
            if (null != artInfo) {
                val downloadState = artInfo.state
                if (downloadState != null) {
                    val downloadResult = downloadState.isSuccess()
                    val appId = artInfo.id
                    StatReporter.record(downloadResult, StatReporter.DEFAULT)
                    EventSender.send(DownloadUtils.createEvent("download", appId, downloadResult, true))
                }
            }
        }

        /**
         * A null context returns null without creating anything. context and packageName take
         * effect only on the first successful call. After that, the cached instance is returned
         * and both arguments are ignored. The RpcClient singleton itself is created under the
         * RpcClient class lock.
         */
        @JvmStatic
        fun getInstance(
            context: Context?,
            packageName: String?
        ): CompatUtils? {
            if (context == null) {
                return null
            }
            if (instance == null) {
                val client = synchronized(RpcClient::class.java) {
                    if (RpcClient.instance == null) {
                        RpcClient.instance = RpcClient(context, packageName)
                    }
                    RpcClient.instance
                }
                rpcClient = client
                instance = CompatUtils()
            }
            return instance
        }

        /**
         * Appends the item's key to the stored comma-separated list, or starts the list with it.
         * Keys already present are not checked for, so marking twice stores the key twice.
         */
        @JvmStatic
        fun markRecorded(item: DownloadItem) {
            SettingsStore.getInstance(appContext)
            val key = KeyUtils.toKey(item.source)
            val recorded = SettingsStore.getString("android.{F46B117B-CBC7-4ac2-8F3C-43C1649DC7PN}")
            SettingsStore.putString(
                "android.{F46B117B-CBC7-4ac2-8F3C-43C1649DC7PN}",
                if (recorded != null) "$recorded,$key" else key
            )
        }

        @JvmStatic
        fun checkArgument(condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkArgumentMessage(message: String?, condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun checkInRange(name: String?, value: Int, lower: Int, upper: Int) {
            if (value < lower) {
                throw IllegalArgumentException(
                    String.format(Locale.US, "%s is out of range of [%d, %d] (too low)", name, lower, upper)
                )
            }
            if (value > upper) {
                throw IllegalArgumentException(
                    String.format(Locale.US, "%s is out of range of [%d, %d] (too high)", name, lower, upper)
                )
            }
        }

        @JvmStatic
        fun checkNonNegative(value: Int) {
            if (value < 0) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkNotNullWithName(obj: Any?, name: String?) {
            if (obj == null) {
                throw NullPointerException(name.toString())
            }
        }

        @JvmStatic
        fun requireNonNullArgument(obj: Any?) {
            if (obj == null) {
                throw NullPointerException("Argument must not be null")
            }
        }

        @JvmStatic
        fun checkState(message: String?, condition: Boolean) {
            if (!condition) {
                throw IllegalStateException(message)
            }
        }

        @JvmStatic
        fun clamp(value: Int, min: Int, max: Int): Int {
            if (value < min) {
                return min
            }
            if (value > max) {
                return max
            }
            return value
        }

        @JvmStatic
        fun sha1Hex(value: String?): String? {
            try {
                if (isBlank(value)) {
                    return null
                }
                val digest = MessageDigest.getInstance("SHA-1")
                digest.update(value!!.toByteArray(Charset.forName("UTF-8")))
                val bytes = digest.digest()
                val builder = StringBuilder()
                for (i in bytes.indices) {
                    // %02x on a Byte prints it unsigned, so -1 becomes "ff" rather than a
                    // sign-extended value.
                    builder.append(String.format("%02x", bytes[i]))
                }
                return builder.toString()
            } catch (e: Exception) {
                return null
            }
        }

        // blends two ARGB colors, interpolating the color channels in linear space
        @JvmStatic
        fun interpolateColor(fraction: Float, startColor: Int, endColor: Int): Int {
            if (startColor == endColor) {
                return startColor
            }
            // Alpha stays as a plain 0..1 fraction, while red, green and blue go through
            // srgbToLinear before blending. For example, 0x80FF0000 gives alpha 128/255, about
            // 0.502, and red 1.0.
            val startA = ((startColor shr 24) and 0xff) / 255.0f
            val startR = srgbToLinear(((startColor shr 16) and 0xff) / 255.0f)
            val startG = srgbToLinear(((startColor shr 8) and 0xff) / 255.0f)
            val startB = srgbToLinear((startColor and 0xff) / 255.0f)
            val endR = srgbToLinear(((endColor shr 16) and 0xff) / 255.0f)
            val endG = srgbToLinear(((endColor shr 8) and 0xff) / 255.0f)
            val endB = srgbToLinear((endColor and 0xff) / 255.0f)
            val a = d_2.c(((endColor shr 24) and 0xff) / 255.0f, startA, fraction, startA)
            val r = d_2.c(endR, startR, fraction, startR)
            val g = d_2.c(endG, startG, fraction, startG)
            val b = d_2.c(endB, startB, fraction, startB)
            // The blended channels are converted back to sRGB and scaled to 0..255. Each one is
            // rounded and shifted into its byte: alpha to bits 24 to 31, red to 16 to 23, green to
            // 8 to 15 and blue to 0 to 7.
            val red = linearToSrgb(r) * 255.0f
            val green = linearToSrgb(g) * 255.0f
            val blue = linearToSrgb(b) * 255.0f
            val alpha = Math.round(a * 255.0f) shl 24
            val rgb = (Math.round(red) shl 16) or alpha or (Math.round(green) shl 8)
            return Math.round(blue) or rgb
        }

        // gzip-compresses the text, prefixed with its length as a little-endian int
        @JvmStatic
        fun compressToBase64(value: String?): String {
            try {
                val header = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value!!.length).array()
                val stream = ByteArrayOutputStream(value.length)
                val gzip: OutputStream = GZIPOutputStream(stream)
                gzip.write(value.toByteArray(Charset.forName("UTF-8")))
                // The gzip stream must be closed before the buffer is read, so that the trailer is
                // written into it.
                gzip.close()
                stream.close()
                val out = ByteArray(stream.toByteArray().size + 4)
                System.arraycopy(header, 0, out, 0, 4)
                System.arraycopy(stream.toByteArray(), 0, out, 4, stream.toByteArray().size)
                // URL_SAFE alone uses '-' and '_' but keeps padding and Android's default line
                // wrapping. The text therefore contains newlines for longer outputs.
                return Base64.encodeToString(out, Base64.URL_SAFE)
            } catch (e: Exception) {
                return ""
            }
        }

        @JvmStatic
        fun rectToCorners(rect: RectF): FloatArray {
            val corners = FloatArray(8)
            val left = rect.left
            corners[0] = left
            val top = rect.top
            corners[1] = top
            val right = rect.right
            corners[2] = right
            corners[3] = top
            corners[4] = right
            val bottom = rect.bottom
            corners[5] = bottom
            corners[6] = left
            corners[7] = bottom
            return corners
        }

        @JvmStatic
        fun readColumn(cursor: Cursor, columnName: String?, defaultValue: Any): Any {
            var result = defaultValue
            try {
                val columnIndex = cursor.getColumnIndexOrThrow(columnName)
                val value: Any
                when (cursor.getType(columnIndex)) {
                    Cursor.FIELD_TYPE_INTEGER -> {
                        if (defaultValue is Long) return cursor.getLong(columnIndex)
                        if (defaultValue is Int) return cursor.getInt(columnIndex)
                        if (defaultValue is Float) return cursor.getFloat(columnIndex)
                        if (defaultValue is Double) return cursor.getDouble(columnIndex)
                        value = if (defaultValue !is Blob) defaultValue else cursor.getBlob(columnIndex)
                    }
                    Cursor.FIELD_TYPE_FLOAT -> {
                        if (defaultValue is Float) return cursor.getFloat(columnIndex)
                        if (defaultValue is Double) return cursor.getDouble(columnIndex)
                        value = if (defaultValue !is Blob) defaultValue else cursor.getBlob(columnIndex)
                    }
                    // A numeric default parses the string. When parsing fails, defaultValue is
                    // returned, so a column holding "abc" with a Long default gives that default.
                    Cursor.FIELD_TYPE_STRING -> {
                        val string = cursor.getString(columnIndex)
                        try {
                            if (defaultValue is String) return string
                            if (defaultValue is Long) return java.lang.Long.valueOf(string)
                            if (defaultValue is Int) return java.lang.Integer.valueOf(string)
                            if (defaultValue is Double) return java.lang.Double.valueOf(string)
                            if (defaultValue is Float) return java.lang.Float.valueOf(string)
                        } catch (e: NumberFormatException) {
                            return defaultValue
                        }
                        // These cursor reads are reached only for default types that the parse
                        // block did not handle. Those types fall through to the Blob-or-default
                        // line.
                        if (defaultValue is Long) return cursor.getLong(columnIndex)
                        if (defaultValue is Int) return cursor.getInt(columnIndex)
                        if (defaultValue is Float) return cursor.getFloat(columnIndex)
                        if (defaultValue is Double) return cursor.getDouble(columnIndex)
                        value = if (defaultValue !is Blob) defaultValue else cursor.getBlob(columnIndex)
                    }
                    Cursor.FIELD_TYPE_BLOB -> {
                        value = if (defaultValue !is Blob) defaultValue else cursor.getBlob(columnIndex)
                    }
                    else -> {
                        value = defaultValue
                    }
                }
                result = value
            } catch (e: IllegalArgumentException) {
            }
            return result
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun <T> toResult(state: Any?): Result<T> {
            return if (state is CompletedExceptionally) {
                Result.failure(state.cause)
            } else {
                Result.success(state as T)
            }
        }

        @JvmStatic
        fun removeFlags(flags: Int, mask: Int): Int {
            return flags and (mask and 0x100111).inv()
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun resumeTask(task: DispatchedTask<Any?>, continuation: Continuation<Any?>, undispatched: Boolean) {
            val state = task.takeState()
            val exception = task.getExceptionalResult(state)
            val result = if (exception != null) {
                Result.failure<Any?>(exception)
            } else {
                Result.success<Any?>(task.getSuccessfulResult(state))
            }
            if (undispatched) {
                // resumes in place, with the thread context of the wrapped continuation
                val dispatched = continuation as DispatchedContinuation<Any?>
                val inner = dispatched.continuation
                val context = inner.context
                val oldValue = updateThreadContext(context, dispatched.countOrElement)
                val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                    CoroutineContexts.updateUndispatchedCompletion(inner, context, oldValue)
                } else {
                    null
                }
                try {
                    dispatched.continuation.resumeWith(result)
                } finally {
                    // The thread context is restored after the resume, even if the resume throws.
                    // It is skipped only when an undispatched completion exists and reports that
                    // it must not clear the context yet.
                    if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                        restoreThreadContext(context, oldValue)
                    }
                }
            } else {
                continuation.resumeWith(result)
            }
        }

        // bit 4 of mask selects the default minimum 1, bit 8 the default maximum Int.MAX_VALUE
        @JvmStatic
        fun systemPropInt(propertyName: String?, defaultValue: Int, minValue: Int, maxValue: Int, mask: Int): Int {
            return systemProp(
                propertyName,
                defaultValue.toLong(),
                (if ((mask and 4) != 0) 1 else minValue).toLong(),
                (if ((mask and 8) != 0) Int.MAX_VALUE else maxValue).toLong()
            ).toInt()
        }

        @JvmStatic
        fun cornersToRect(corners: FloatArray): RectF {
            val rect = RectF(
                Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY,
                Float.NEGATIVE_INFINITY
            )
            var i = 1
            while (i < corners.size) {
                val x = Math.round(corners[i - 1] * 10.0f) / 10.0f
                val y = Math.round(corners[i] * 10.0f) / 10.0f
                rect.left = if (x < rect.left) x else rect.left
                rect.top = if (y < rect.top) y else rect.top
                rect.right = if (x > rect.right) x else rect.right
                rect.bottom = if (y > rect.bottom) y else rect.bottom
                i += 2
            }
            // sort swaps inverted edges. An empty array leaves left at +infinity and right at
            // -infinity, so the result is (-inf, -inf, +inf, +inf).
            rect.sort()
            return rect
        }

        @JvmStatic
        fun srgbToLinear(value: Float): Float {
            return if (value <= 0.04045f) {
                value / 12.92f
            } else {
                Math.pow(((value + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
            }
        }

        @JvmStatic
        fun linearToSrgb(value: Float): Float {
            return if (value <= 0.0031308f) {
                value * 12.92f
            } else {
                (Math.pow(value.toDouble(), 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776).toFloat()
            }
        }

        @JvmStatic
        fun createStatusResult(): String {
            val status = e_2.b(6001)
            return formatResultStatus(e_2.e(status), e_2.g(status), "")
        }

        @JvmStatic
        fun decodeStream(input: ByteArrayInputStream?, length: Long?): String? {
            var out: ByteArrayOutputStream? = null
            var success = false
            try {
                out = ByteArrayOutputStream()
                success = StreamCodec.decode(input, length, out, DownloadUtils.getCipherKey())
            } catch (e: Exception) {
                try {
                    if (DebugConfig.enabled) {
                        DownloadLog.error("decode exception", e)
                    }
                } finally {
                    IoUtils.closeQuietly(out)
                }
                return null
            } catch (e: Throwable) {
                IoUtils.closeQuietly(out)
                throw e
            }
            // Closing a ByteArrayOutputStream has no effect on its contents, so the bytes are
            // still read after this.
            IoUtils.closeQuietly(out)
            if (success) {
                // Decoding tries UTF-8 first, then US-ASCII, then the platform default charset,
                // each only if the one before is unsupported.
                return try {
                    String(out!!.toByteArray(), Charset.forName("utf8"))
                } catch (e: UnsupportedCharsetException) {
                    try {
                        String(out!!.toByteArray(), Charset.forName("US-ASCII"))
                    } catch (e2: UnsupportedCharsetException) {
                        String(out!!.toByteArray())
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun getSystemProperty(key: String?): String? {
            var value: String? = ""
            try {
                val c = Class.forName("android.os.SystemProperties")
                val get = c.getMethod("get", String::class.java, String::class.java)
                value = get.invoke(c, key, "") as String?
            } catch (e: Exception) {
            }
            return value
        }

        @JvmStatic
        fun getOrEmpty(key: String?, map: Map<*, *>?): String {
            if (map == null) {
                return ""
            }
            val value = map[key] as String? ?: return ""
            return value
        }

        @JvmStatic
        fun closeQuietly(cursor: Cursor?) {
            if (cursor != null) {
                try {
                    cursor.close()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun isPrimitiveOrWrapper(type: Class<*>): Boolean {
            if (type.isPrimitive) {
                return true
            }
            if (type == String::class.java) {
                return true
            }
            if (type == Int::class.javaObjectType) {
                return true
            }
            if (type == Long::class.javaObjectType) {
                return true
            }
            if (type == Double::class.javaObjectType) {
                return true
            }
            if (type == Float::class.javaObjectType) {
                return true
            }
            if (type == Boolean::class.javaObjectType) {
                return true
            }
            if (type == Short::class.javaObjectType) {
                return true
            }
            if (type == Char::class.javaObjectType) {
                return true
            }
            if (type == Byte::class.javaObjectType) {
                return true
            }
            if (type == Void::class.java) {
                return true
            }
            return false
        }

        @JvmStatic
        fun isBlank(value: String?): Boolean {
            if (value != null) {
                val length = value.length
                if (length != 0) {
                    for (i in 0 until length) {
                        if (!Character.isWhitespace(value[i])) {
                            return false
                        }
                    }
                }
            }
            return true
        }

        @JvmStatic
        fun equalsNullable(first: String?, second: String?): Boolean {
            if (first == null) {
                return second == null
            }
            return first == second
        }

        // returns the part after '=' with any double quotes removed
        @JvmStatic
        fun parseValue(entry: String): String? {
            val parts = Pattern.compile("=").split(entry)
            var value: String?
            if (parts.size > 1) {
                value = parts[1]
                if (value.contains("\"")) {
                    value = value.replace("\"", "")
                }
            } else {
                value = null
            }
            return value
        }

        @JvmStatic
        fun isNotBlank(value: String?): Boolean {
            return !isBlank(value)
        }

        @JvmStatic
        fun appendIdentity(builder: StringBuilder, obj: Any?) {
            val text: String
            if (obj == null) {
                text = "null"
            } else {
                var simpleName = obj.javaClass.simpleName
                if (simpleName.length <= 0) {
                    simpleName = obj.javaClass.name
                    var lastIndexOf = simpleName.lastIndexOf('.')
                    if (lastIndexOf > 0) {
                        lastIndexOf++
                        simpleName = simpleName.substring(lastIndexOf)
                    }
                }
                builder.append(simpleName)
                builder.append('{')
                text = Integer.toHexString(System.identityHashCode(obj))
            }
            builder.append(text)
        }

        @JvmStatic
        fun invokeUndeliveredHandler(
            handler: (Any?) -> Unit,
            element: Any?,
            undeliveredException: UndeliveredElementException?
        ): UndeliveredElementException? {
            try {
                handler.invoke(element)
            } catch (e: Throwable) {
                if (undeliveredException == null || undeliveredException.cause === e) {
                    return UndeliveredElementException("Exception in undelivered element handler for $element", e)
                }
                undeliveredException.addSuppressed(e)
            }
            return undeliveredException
        }

        @JvmStatic
        fun requireArgument(message: String?, condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException(message.toString())
            }
        }
    }
}
