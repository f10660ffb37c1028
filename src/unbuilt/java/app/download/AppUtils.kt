/*
 * Bundles unrelated helpers into one class whose companion object holds static utilities and whose
 * instance implements several callback, codec and parser interfaces. The static side covers
 * several areas: coroutine scopes and exception routing, keyframe parsing for animatable values,
 * cache paths and query strings, a device-property map, a channel code cached after the first
 * successful read, int/byte packing backed by a one-slot shared buffer, gzip, Bundle building, and
 * appending dex elements to a class loader by reflection. The instance side looks up an OAID,
 * turns GIF data into bytes, writes ByteBuffers to files and parses points for the static
 * parsePoint. Static fields carry state between calls: internalDir and externalDir feed
 * getCacheFile, loadMode picks the channel source, and intBuffer is only touched under the class
 * lock.
 */
package app.download

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.PointF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.os.Parcelable
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.util.Size
import android.util.SizeF
import androidx.lifecycle.LifecycleCoroutineScopeImpl
import animatable.AnimatableColorValue
import animatable.AnimatableFloatValue
import animatable.AnimatableIntegerValue
import animatable.AnimatablePointValue
import animation.Composition
import buffer.ByteBufferUtil
import bytes.SegmentedByteString
import callback.StateCallback
import camera.CameraCharacteristicsCompat
import color.ColorParser
import common.CommonUtils
import app.compat.CompatUtils
import config.AppConfig
import coroutines.CancellableContinuationImpl
import coroutines.CoroutineExceptionHandlers
import coroutines.DefaultResumeScheduler
import coroutines.ExceptionHandler
import coroutines.ResumeScheduler
import coroutines.SupervisorJobImpl
import di.GeneratedComponent
import di.GeneratedComponentManager
import engine.Resource
import flow.StackFrameContinuation
import gif.GifDrawable
import graphics.ScaleUtils
import json.JsonParseException
import json.JsonReader
import json.JsonUtf8Reader
import load.Encoder
import load.Options
import logging.Logger
import oaid.OaidProvider
import parser.JsonUtils
import parser.KeyframesParser
import parser.ValueParser
import platform.BinderCompat
import platform.SizeCompat
import quirk.CamcorderProfileQuirk
import resource.BytesResource
import transcode.ResourceTranscoder
import vivo.IdObserver
import vivo.VivoIdClient
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.lang.reflect.Field
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.math.BigDecimal
import java.math.BigInteger
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Hashtable
import java.util.TreeMap
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import org.json.JSONObject

/**
 * One instance serves every interface listed here; the companion's shared instance is the object
 * handed to KeyframesParser as the point parser.
 */
class AppUtils : OaidProvider, com.google.gson.internal.l_2, Encoder<Any>, ResourceTranscoder<Any, ByteArray>, ValueParser<Any>, StateCallback {
    companion object{
        /**
         * Returns the single scope stored in the lifecycle's atomic reference a_5 and creates it
         * lazily without locking. The loop reads the reference and returns any existing scope.
         * Otherwise it builds a candidate and tries to publish it with compareAndSet. Only the
         * thread whose compareAndSet succeeds launches the l_2 block. A thread that loses the race
         * loops, rereads and returns the winner's scope, so all callers get the same scope.
         */
        @JvmStatic
        fun getLifecycleScope(lifecycleOwner: androidx.lifecycle.q_2): LifecycleCoroutineScopeImpl {
            val lifecycle = lifecycleOwner.y()
            while (true) {
                // Fast path: if scope is already created, return it
                val existing = lifecycle.a_5.get() as LifecycleCoroutineScopeImpl?
                if (existing != null) {
                    return existing
                }
                // The candidate combines a SupervisorJobImpl with the element returned by
                // m_2.a.W(). A candidate that loses the race is dropped without launching anything
                // in it.
                val newScope = LifecycleCoroutineScopeImpl(
                    lifecycle,
                    SupervisorJobImpl(null).plus(kotlinx.coroutines.internal.m_2.a.W())
                )
                // Try to publish newly created scope
                if (lifecycle.a_5.compareAndSet(null, newScope)) {
                    // Launching happens only after publication succeeded, so the l_2 block starts
                    // at most once per lifecycle, however many threads race here.
                    CommonUtils.launch(
                        newScope,
                        kotlinx.coroutines.internal.m_2.a.W(),
                        0,
                        androidx.lifecycle.l_2(newScope, null),
                        2
                    )
                    return newScope
                }
                // We failed to initialize the scope, it is likely it was initialized by another
                // thread.
            }
        }

        /**
         * Routes a coroutine failure to the ExceptionHandler found in the context, if there is
         * one, and returns. When there is no handler, it goes to
         * CoroutineExceptionHandlers.handleUncaught. When the handler itself throws, the uncaught
         * path gets either the original exception or a wrapper that carries it as a suppressed
         * exception.
         */
        @JvmStatic
        fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
            try {
                val handler = context[ExceptionHandler.Key.INSTANCE]
                if (handler != null) {
                    handler.handleException(context, exception)
                    return
                }
            } catch (t: Throwable) {
                // If the handler rethrew the very same exception, it is reported as is. Wrapping
                // it would make it suppressed inside its own report.
                CoroutineExceptionHandlers.handleUncaught(context, if (exception === t) exception else RuntimeException(
                    "Exception while trying to handle coroutine exception", t).apply {
                    addSuppressed(exception)
                })
                return
            }
            CoroutineExceptionHandlers.handleUncaught(context, exception)
        }

        /**
         * Color keyframes are parsed with scale 1.0 and ColorParser, with the final flag false, as
         * for the float and integer parsers.
         */
        @JvmStatic
        @Throws(JsonParseException::class)
        fun parseColor(reader: JsonUtf8Reader, composition: Composition): AnimatableColorValue {
            return AnimatableColorValue(KeyframesParser.parse(reader, composition, 1.0f, ColorParser.INSTANCE, false))
        }

        /**
         * Scales the parsed values by the display density when [isDp] is set.
         */
        @JvmStatic
        @Throws(JsonParseException::class)
        fun parseFloat(reader: JsonReader, composition: Composition, isDp: Boolean): AnimatableFloatValue {
            // The scale is dpScale() only when isDp is true, otherwise 1.0f, so non-dp values
            // reach AppConfig.floatParser with a neutral factor.
            return AnimatableFloatValue(KeyframesParser.parse(reader, composition, if (isDp) ScaleUtils.dpScale() else 1.0f, AppConfig.floatParser, false))
        }

        /**
         * Integer keyframes use scale 1.0 and CompatUtils.integerParser, so values are not
         * density-adjusted.
         */
        @JvmStatic
        @Throws(JsonParseException::class)
        fun parseInteger(reader: JsonUtf8Reader, composition: Composition): AnimatableIntegerValue {
            return AnimatableIntegerValue(KeyframesParser.parse(reader, composition, 1.0f, CompatUtils.integerParser, false))
        }

        /**
         * Unlike the three parsers above, this one passes true as the last argument and takes its
         * scale from dpScale() unconditionally.
         */
        @JvmStatic
        @Throws(JsonParseException::class)
        fun parsePoint(reader: JsonUtf8Reader, composition: Composition): AnimatablePointValue {
            // This passes instance as the value parser, so points go through the instance's
            // parsePoint(reader, scale) below, scaled by dpScale.
            return AnimatablePointValue(KeyframesParser.parse(reader, composition, ScaleUtils.dpScale(), instance, true))
        }

        // Binary search for pos + 1; when absent, returns the insertion index
        @JvmStatic
        fun segmentIndex(byteString: SegmentedByteString, pos: Int): Int {
            // Example with directory entries 3, 7, 10 over three segments. For pos 2 the target is
            // 3, which matches index 0. For pos 4 the target is 5, which is absent, so the loop
            // ends with low 1. For pos 7 the target is 8, also absent, so the result is 2.
            val directory = byteString.directory
            val target = pos + 1
            var low = 0
            var high = byteString.segments.size - 1
            while (low <= high) {
                // Only the first segments.size entries of directory are searched. The unsigned
                // shift keeps the midpoint non-negative even if low + high overflows Int.
                val guess = (low + high) ushr 1
                val found = directory[guess]
                if (found < target) low = guess + 1
                else if (found > target) high = guess - 1
                else return if (guess < 0) guess.inv() else guess
            }
            return if (low < 0) low.inv() else low
        }

        /**
         * 用于获取缓存目录的路径
         * path / subPkg / .cachedfiles
         *
         * @param isExternal  是否外部缓存
         * @param shouldClean 是否确保目录存在（同名文件会被删除）
         * @param relativeDir 目录,相对于.cachedfiles下的层级
         */
        @JvmStatic
        fun getCacheFile(
            subPkg: String,
            relativeDir: String?,
            isExternal: Boolean,
            shouldClean: Boolean
        ): File {
            // The base is the static externalDir or internalDir, which must be assigned
            // beforehand. With a null parent, File(parent, child) behaves like File(child), so the
            // result becomes a path relative to the process working directory.
            val parentDir = if (isExternal) externalDir else internalDir
            var cacheFile = File(parentDir, subPkg)
            cacheFile = File(cacheFile, ".cachedfiles")
            if (relativeDir != null) {
                // Trimming removes spaces and control characters at both ends. A blank relativeDir
                // adds no level, while a value with separators adds several nested levels.
                val filePath = relativeDir.trim { it <= ' ' }
                if (filePath.isNotEmpty()) {
                    cacheFile = File(cacheFile, filePath)
                }
            }
            if (shouldClean) {
                cacheFile = File(cacheFile.path)
                // A plain file occupying the path is deleted so mkdirs can create the directory
                // there. The mkdirs result is not checked, and the File is returned either way.
                if (cacheFile.exists() && !cacheFile.isDirectory) {
                    cacheFile.delete()
                }
                if (!cacheFile.exists()) {
                    cacheFile.mkdirs()
                }
            }
            return cacheFile
        }

        /**
         * 根据map拼接参数
         *
         * @param paramsMap
         * @return
         */
        @JvmStatic
        fun buildQueryString(paramsMap: HashMap<String, String>): String {
            // Keys and values are form-encoded as UTF-8, so a space becomes '+' and '&' becomes
            // %26. Example: {"a b" to "x&y"} yields "a+b=x%26y". A null value is encoded as empty,
            // giving "k=". Pair order follows HashMap iteration, not insertion, and an empty map
            // yields "".
            val builder = StringBuilder()
            var key: String
            var value: String
            for (k in paramsMap.keys) {
                key = try {
                    URLEncoder.encode(k, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    throw IllegalArgumentException(e)
                }
                value = paramsMap[k].orEmpty()
                value = try {
                    URLEncoder.encode(value, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    throw IllegalArgumentException(e)
                }
                // The separator goes only between pairs, so the string never starts or ends with
                // '&'.
                if (builder.isNotEmpty()) builder.append("&")
                builder.append(key).append("=").append(value)
            }
            return builder.toString()
        }

        /**
         * Collects device properties keyed by short codes; empty values are skipped.
         */
        @JvmStatic
        fun buildDeviceInfo(context: Context): Hashtable<String, String> {
            // Each Build field is read inside its own try so a failure leaves "" and the key is
            // simply left out. Values from the DeviceInfo helpers pass through putIfNotEmpty the
            // same way.
            val statDevice = Hashtable<String, String>()
            val model = try {
                Build.MODEL
            } catch (e: Exception) {
                ""
            }
            val deviceId = DeviceInfo.getDeviceId()
            val imsi = DeviceInfo.getImsi(context)
            val iccid = ""
            val fingerPrint = try {
                Build.FINGERPRINT
            } catch (e: Exception) {
                ""
            }
            val sdkVersion = try {
                Build.VERSION.SDK_INT.toString()
            } catch (e: Exception) {
                ""
            }
            val androidId = DeviceInfo.getAndroidId(context)
            val gprs = DeviceInfo.getGprs()
            val density = try {
                val displayMetrics = DeviceInfo.getDisplayMetrics(context)
                displayMetrics?.densityDpi?.toString() ?: ""
            } catch (e: Exception) {
                ""
            }
            val resolution = DeviceInfo.getResolution(context)
            val manufacturer = try {
                Build.MANUFACTURER
            } catch (e: Exception) {
                ""
            }
            val wifiMac = DeviceInfo.getWifiMac()
            putIfNotEmpty(model, "a", statDevice)
            putIfNotEmpty(deviceId, "b", statDevice)
            // Keys "c" and "f" always receive an empty value here, so putIfNotEmpty never stores
            // them.
            putIfNotEmpty("", "c", statDevice)
            putIfNotEmpty(imsi, "d", statDevice)
            putIfNotEmpty(fingerPrint, "e", statDevice)
            putIfNotEmpty(iccid, "f", statDevice)
            putIfNotEmpty(sdkVersion, "k", statDevice)
            putIfNotEmpty(androidId, "m", statDevice)
            putIfNotEmpty(gprs, "g", statDevice)
            putIfNotEmpty(density, "h", statDevice)
            putIfNotEmpty(resolution, "i", statDevice)
            putIfNotEmpty(manufacturer, "j", statDevice)
            putIfNotEmpty(wifiMac, "mmcid", statDevice)

            // prepare() runs before the availability check. When the identifier is unavailable, an
            // empty value is put, so "etcunid" is left out of the map.
            UnidManager.prepare()
            val infoID = ""
            if (UnidManager.isAvailable(infoID)) {
                putIfNotEmpty(UnidManager.getUnid(context), "etcunid", statDevice)
            } else {
                putIfNotEmpty("", "etcunid", statDevice)
            }
            // "etcunname" is always present with the fixed value "NewToken".
            putIfNotEmpty("NewToken", "etcunname", statDevice)
            // "dt" records whether the "tm" preference, which defaults to "", equals the system
            // setting read below. If that setting cannot be read, newUUID stays null and the
            // comparison gives "false". The result is always "true" or "false", so "dt" is always
            // stored.
            val lastUUID =
                context.getSharedPreferences("utils", Context.MODE_PRIVATE).getString("tm", "")
            var newUUID: String? = null
            try {
                newUUID = Settings.System.getString(
                    context.contentResolver,
                    "android.{F46B117B-CBC7-4ac2-8F3C-43C1649DC760}"
                )
            } catch (e: Exception) {
                // Nothing
            }
            putIfNotEmpty(lastUUID.equals(newUUID).toString(), "dt", statDevice)
            return statDevice
        }

        /**
         * Get PublicKey
         * @return value
         */
        @JvmStatic
        fun getPublicKey(): String {
            // Chooses between two embedded keys by AppConfig.environment. "test" and "dev" share
            // one key, while "prod" and any other value, including null, get the other.
            val environment = AppConfig.environment
            return if ("prod" == environment) {
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5Bag4i5DK7n1XFIRycPZTdP/08fvvMOO+PcYjiYJh93L2vDgCt2WTLspqIyemsXthStXR+XmIMXKV6vxspa2V3q9W2YToBDonugGubh4dH8hua9/wWGYXhWaq//Uo3UqqGDw6YF+jXV6Mnd8FE0p+zdkJWg/JKNBq0d3Quwo+9wIDAQAB"
            } else if ("test" == environment) {
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDM06/HZo8AZcawmgSfL0GHUkI7omj2SmGUQ7dsKtz9uk+howHx2O6cCkTxHKojstTIdXT2pJeYAHCpT7xZOAEY6LgvXN7XjAB4eW+yX0MfC/l/AUbLs+Ns6k/J+57hrtjaZHzlx6W61PkMACGDQ8z5BU54MMOD+cmgfbFOSn/ISQIDAQAB"
            } else if ("dev" == environment) {
                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDM06/HZo8AZcawmgSfL0GHUkI7omj2SmGUQ7dsKtz9uk+howHx2O6cCkTxHKojstTIdXT2pJeYAHCpT7xZOAEY6LgvXN7XjAB4eW+yX0MfC/l/AUbLs+Ns6k/J+57hrtjaZHzlx6W61PkMACGDQ8z5BU54MMOD+cmgfbFOSn/ISQIDAQAB"
            } else "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC5Bag4i5DK7n1XFIRycPZTdP/08fvvMOO+PcYjiYJh93L2vDgCt2WTLspqIyemsXthStXR+XmIMXKV6vxspa2V3q9W2YToBDonugGubh4dH8hua9/wWGYXhWaq//Uo3UqqGDw6YF+jXV6Mnd8FE0p+zdkJWg/JKNBq0d3Quwo+9wIDAQAB"
        }

        /**
         * Reads the channel code once, from assets (mode 0) or from the manifest meta-data (mode 1).
         */
        @JvmStatic
        fun getChannelCode(context: Context): String? {
            // TextUtils.isEmpty treats both null and "" as not cached. A failed or empty read is
            // therefore attempted again on the next call, and only a non-empty result sticks. The
            // initial "" means the first call always loads.
            if (TextUtils.isEmpty(cachedChannelCode)) {
                val mode = loadMode
                var br: BufferedReader? = null
                var value: String? = null
                if (mode == 0) {
                    try {
                        br = BufferedReader(
                            InputStreamReader(
                                context.resources.assets.open("lc.txt")
                            )
                        )
                        // A missing asset, an empty first line or a blank line all leave value
                        // null. Read errors are swallowed, and the reader is closed in finally.
                        var pic = br.readLine()
                        if (pic != null) pic = pic.trim { it <= ' ' }
                        if (pic.isNotEmpty()) value = pic
                    } catch (e: Exception) {
                        // Nothing
                    } finally {
                        if (br != null) {
                            try {
                                br.close()
                            } catch (e: IOException) {
                            }
                        }
                    }
                } else if (1 == mode) {
                    try {
                        //通过Meta_data来获取渠道数值
                        val ai = context.packageManager.getApplicationInfo(
                            context.packageName,
                            PackageManager.GET_META_DATA
                        )
                        // The meta-data key is the first 8 characters of
                        // UrlKeys.hash(packageName). Any Throwable here, for example a missing
                        // meta-data bundle, leaves value null.
                        val code = UrlKeys.hash(context.packageName).substring(0, 8)
                        value = ai.metaData.getString(code)
                    } catch (e: Throwable) {
                        // Nothing
                    }
                } else {
                    // Any loadMode other than 0 or 1 stores "", which the isEmpty check above
                    // treats as not cached.
                    value = ""
                }
                cachedChannelCode = value
            }
            return cachedChannelCode
        }

        /**
         * Suspends the caller until the scheduler resumes it. The continuation is wrapped in a
         * CancellableContinuationImpl around the intercepted continuation, and cancellability is
         * set up before anyone else can see it. If the context's interceptor is a ResumeScheduler,
         * that scheduler receives it; otherwise DefaultResumeScheduler.INSTANCE does. Whatever
         * getResult() returns is handed back to suspendCoroutineUninterceptedOrReturn, which
         * either suspends or returns at once.
         */
        @JvmStatic
        suspend fun awaitResume(): Unit = suspendCoroutineUninterceptedOrReturn { continuation ->
            val cancellable = CancellableContinuationImpl<Unit>(1, continuation.intercepted())
            cancellable.initCancellability()
            val scheduler = cancellable.context[ContinuationInterceptor] as? ResumeScheduler
            (scheduler ?: DefaultResumeScheduler.INSTANCE).schedule(cancellable)
            cancellable.getResult()
        }

        /**
         * Null and "" are skipped. Hashtable rejects null values with a NullPointerException, and
         * the isEmpty check means the non-null assertion below cannot fail.
         */
        @JvmStatic
        fun putIfNotEmpty(value: String?, key: String, dst: Hashtable<String, String>) {
            if (!TextUtils.isEmpty(value)) {
                dst[key] = value!!
            }
        }

        /**
         * Returns true for mounted and for read-only mounted states when a storage directory is
         * reported. True therefore does not promise that the storage is writable.
         */
        @JvmStatic
        fun isExternalStorageAvailable(): Boolean {
            val state = Environment.getExternalStorageState()
            //判断手机存储
            val sdCardExist: Boolean = if (state != null && state.isNotEmpty()) {
                Environment.MEDIA_MOUNTED == state || Environment.MEDIA_MOUNTED_READ_ONLY == state
            } else {
                false
            }
            //获取sd卡路径
            var sdDir: File? = null
            if (sdCardExist) {
                sdDir = Environment.getExternalStorageDirectory()
            }
            return sdDir != null
        }

        /**
         * Expects the 8-byte layout from intToBytes: four big-endian bytes followed by 0, 0, 0, 1.
         * Only the length and the last byte are checked. Example: [0, 0, 1, 2, 0, 0, 0, 1] gives
         * (1 shl 8) or 2 = 258. Masking each byte with 0xff stops sign extension, so ff ff ff ff
         * decodes to -1.
         */
        @JvmStatic
        fun bytesToInt(bytes: ByteArray): Int {
            return if (bytes[bytes.size - 1].toInt() != 1 ||
                bytes.size != 8
            ) throw RuntimeException("Type cast exception, unknown type to int") else {
                var value = 0
                for (i in 0..3) value =
                    value shl 8 or (bytes[i].toInt() and 0xff)
                value
            }
        }

        /*
         * Encodes an int as 4 big-endian bytes followed by the int type marker.
         */
        @JvmStatic
        fun intToBytes(value: Int): ByteArray {
            // Example: 258 becomes [0, 0, 1, 2, 0, 0, 0, 1]. The unsigned shifts with masking keep
            // each byte to eight bits for negative values too.
            return byteArrayOf(
                (value ushr 24 and 0xff).toByte(), (value ushr 16 and 0xff).toByte(),
                (value ushr 8 and 0xff).toByte(), (value ushr 0 and 0xff).toByte(), 0, 0, 0, 1
            )
        }

        /*
         * Hands the cached buffer back for later reuse.
         */
        @JvmStatic
        fun releaseIntBuffer(bytes: ByteArray) {
            // The buffer pool has a single slot. Only 8-byte arrays are accepted, so any buffer
            // taken from the slot can hold four bytes. A later release replaces whatever the slot
            // held.
            synchronized(AppUtils::class.java) {
                if (bytes.size == 8) {
                    intBuffer = bytes
                }
            }
        }

        /*
         * read an integer from a stream
         */
        @Throws(IOException::class)
        @JvmStatic
        fun readIntFromStream(stream: InputStream): Int {
            // The cached array is taken and the slot is cleared under the class lock, so two
            // threads never share one array. A caller that finds the slot empty allocates its own
            // 8-byte array.
            var ret = 0
            val bytes: ByteArray = synchronized(AppUtils::class.java) {
                val cached = intBuffer
                intBuffer = null
                cached ?: ByteArray(8)
            }
            // A single read call is made. If it returns fewer than 4 bytes, the result stays 0 and
            // the bytes already read are consumed. Four bytes decode big-endian, matching the
            // first half of intToBytes.
            val read = stream.read(bytes, 0, 4)
            if (read == 4) {
                for (i in 0..3) {
                    ret = ret shl 8 or (bytes[i].toInt() and 0xff)
                }
            }
            // If read throws, this release is skipped. The slot then stays empty and later calls
            // allocate fresh arrays.
            releaseIntBuffer(bytes)
            return ret
        }

        /**
         * Closes the specified stream.
         *
         * @param stream The stream to close.
         */
        @JvmStatic
        fun closeStream(stream: Closeable?) {
            // Only IOException from close is swallowed. Other exceptions propagate to the caller.
            if (stream != null) {
                try {
                    stream.close()
                } catch (e: IOException) {
                }
            }
        }

        /**
         * 释放数据库游标
         *
         * @param cursor
         */
        @JvmStatic
        fun closeCursor(cursor: Cursor?) {
            // Any Throwable from close is swallowed and printed only when AppConfig.debug is set.
            // closeDatabase below follows the same rule.
            try {
                cursor?.close()
            } catch (t: Throwable) {
                if (AppConfig.debug) {
                    t.printStackTrace()
                }
            }
        }

        @JvmStatic
        fun closeDatabase(db: SQLiteDatabase?) {
            try {
                db?.close()
            } catch (t: Throwable) {
                if (AppConfig.debug) {
                    t.printStackTrace()
                }
            }
        }

        /**
         * Reads all lines of the file, joined without separators; null if the file does not exist.
         */
        @JvmStatic
        fun readFileText(dir: String?, name: String): String? {
            // Lines are joined without separators, so "a\nb" reads as "ab", and an empty file
            // gives "". An IOException part way through returns whatever was read so far. A null
            // dir makes File(dir, name) resolve name alone.
            val builder = StringBuilder()
            var reader: BufferedReader? = null
            try {
                val file = File(dir, name)
                if (!file.exists()) {
                    return null
                }
                reader = BufferedReader(InputStreamReader(FileInputStream(file), "UTF-8"))
                while (true) {
                    // The file is decoded as UTF-8 regardless of the platform charset.
                    val line = reader.readLine() ?: break
                    builder.append(line)
                }
            } catch (e: IOException) {
                // Nothing
            } finally {
                try {
                    reader?.close()
                } catch (t: Throwable) {
                }
            }
            return builder.toString()
        }

        /**
         * Returns a type code for the value; in mode 1 only JSON objects and numbers are accepted.
         */
        @JvmStatic
        fun getValueType(mode: Int, value: Any?): Int {
            // The codes are: String 8, JSONObject 9, ByteArray 10, Byte 0, Short 1, Int 2, Long 3,
            // Float 4, Double 5, BigInteger 6, BigDecimal 7, and -1 for anything else or null.
            var type = -1
            // Mode 1 accepts only JSONObject and Number, so getValueType(1, "x") is -1 while
            // getValueType(0, "x") is 8. A Number of some other class passes this filter but still
            // yields -1.
            if (1 == mode && value !is JSONObject && value !is Number) {
                return -1
            }
            if (value is String) {
                type = 8
            } else if (value is ByteArray) {
                type = 10
            } else if (value is JSONObject) {
                type = 9
            } else if (value is Byte) {
                type = 0
            } else if (value is Short) {
                type = 1
            } else if (value is Int) {
                type = 2
            } else if (value is Long) {
                type = 3
            } else if (value is Float) {
                type = 4
            } else if (value is Double) {
                type = 5
            } else if (value is BigInteger) {
                type = 6
            } else if (value is BigDecimal) {
                type = 7
            }
            return type
        }

        /**
         * Compresses in 4096-byte chunks. Read and write failures propagate as IOException, while
         * failures on close are ignored.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun gzip(data: ByteArray): ByteArray {
            var input: ByteArrayInputStream? = null
            var output: ByteArrayOutputStream? = null
            var gzipOutput: GZIPOutputStream? = null
            try {
                input = ByteArrayInputStream(data)
                output = ByteArrayOutputStream()
                gzipOutput = GZIPOutputStream(output)
                val buffer = ByteArray(4096)
                while (true) {
                    val read = input.read(buffer)
                    if (read == -1) {
                        break
                    }
                    gzipOutput.write(buffer, 0, read)
                }
                // finish() writes the remaining deflated data and the gzip trailer. toByteArray()
                // must come after it, or the returned bytes would be truncated.
                gzipOutput.flush()
                gzipOutput.finish()
                return output.toByteArray()
            } finally {
                try {
                    input?.close()
                } catch (e: Exception) {
                }
                try {
                    output?.close()
                } catch (e: Exception) {
                }
                try {
                    gzipOutput?.close()
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Decompresses fully into memory in 4096-byte chunks, and errors from the closes are
         * ignored.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun gunzip(data: ByteArray): ByteArray {
            var output: ByteArrayOutputStream? = null
            var gzipInput: GZIPInputStream? = null
            var input: ByteArrayInputStream? = null
            try {
                input = ByteArrayInputStream(data)
                // The GZIPInputStream constructor reads the header right away. Data that is not
                // gzip fails here with a ZipException, and empty input fails with an EOFException.
                gzipInput = GZIPInputStream(input)
                val buffer = ByteArray(4096)
                output = ByteArrayOutputStream()
                while (true) {
                    val read = gzipInput.read(buffer, 0, 4096)
                    if (read == -1) {
                        break
                    }
                    output.write(buffer, 0, read)
                }
                output.flush()
                return output.toByteArray()
            } finally {
                try {
                    output?.close()
                } catch (e: Exception) {
                }
                try {
                    gzipInput?.close()
                } catch (e: Exception) {
                }
                try {
                    input?.close()
                } catch (e: Exception) {
                }
            }
        }

        /**
         * Maps each pair to the typed Bundle setter, and the branch order decides which setter
         * wins. Bundle is tested before Parcelable, CharSequence before Serializable so a String
         * is stored as a char sequence, and arrays before Serializable. IBinder, Size and SizeF
         * are tested last. An unsupported type throws IllegalArgumentException naming the key.
         */
        @JvmStatic
        fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle {
            val bundle = Bundle(pairs.size)
            for ((key, value) in pairs) {
                when (value) {
                    // A null value is stored through putString, so the key exists with a null
                    // value whatever type a reader later asks for.
                    null -> bundle.putString(key, null)
                    is Boolean -> bundle.putBoolean(key, value)
                    is Byte -> bundle.putByte(key, value)
                    is Char -> bundle.putChar(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Float -> bundle.putFloat(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Long -> bundle.putLong(key, value)
                    is Short -> bundle.putShort(key, value)
                    is Bundle -> bundle.putBundle(key, value)
                    is CharSequence -> bundle.putCharSequence(key, value)
                    is Parcelable -> bundle.putParcelable(key, value)
                    is BooleanArray -> bundle.putBooleanArray(key, value)
                    is ByteArray -> bundle.putByteArray(key, value)
                    is CharArray -> bundle.putCharArray(key, value)
                    is DoubleArray -> bundle.putDoubleArray(key, value)
                    is FloatArray -> bundle.putFloatArray(key, value)
                    is IntArray -> bundle.putIntArray(key, value)
                    is LongArray -> bundle.putLongArray(key, value)
                    is ShortArray -> bundle.putShortArray(key, value)
                    is Array<*> -> {
                        // Every Array<*> has a non-null component type, so the assertion holds.
                        val componentType = value::class.java.componentType!!
                        @Suppress("UNCHECKED_CAST")
                        when {
                            // String is tested before CharSequence, so arrayOf("a") becomes a
                            // string array. An Array<Int> has an Integer component, falls through
                            // to the Serializable branch and is stored whole.
                            Parcelable::class.java.isAssignableFrom(componentType) ->
                                bundle.putParcelableArray(key, value as Array<Parcelable>)
                            String::class.java.isAssignableFrom(componentType) ->
                                bundle.putStringArray(key, value as Array<String>)
                            CharSequence::class.java.isAssignableFrom(componentType) ->
                                bundle.putCharSequenceArray(key, value as Array<CharSequence>)
                            Serializable::class.java.isAssignableFrom(componentType) ->
                                bundle.putSerializable(key, value as Serializable)
                            else -> {
                                // Reached for arrays whose component is none of Parcelable,
                                // String, CharSequence or Serializable.
                                val canonicalName = componentType.canonicalName
                                throw IllegalArgumentException(
                                    "Illegal value array type $canonicalName for key \"$key\""
                                )
                            }
                        }
                    }
                    is Serializable -> bundle.putSerializable(key, value)
                    is IBinder -> BinderCompat.putBinder(bundle, key, value)
                    is Size -> SizeCompat.putSize(bundle, key, value)
                    is SizeF -> SizeCompat.putSizeF(bundle, key, value)
                    else -> {
                        val canonicalName = value.javaClass.canonicalName
                        throw IllegalArgumentException("Illegal value type $canonicalName for key \"$key\"")
                    }
                }
            }
            return bundle
        }

        @JvmStatic
        fun checkArgument(condition: Boolean) {
            if (!condition) {
                throw IllegalArgumentException()
            }
        }

        /**
         * Resolves the component: casts a component directly, or walks up through component managers.
         */
        @JvmStatic
        fun getComponent(outerType: Class<*>, componentHolder: Any): Any? {
            // Follows generatedComponent() through any number of managers until it finds a
            // GeneratedComponent. A GeneratedComponent that is not an outerType throws
            // ClassCastException from cast, and any other holder throws IllegalStateException.
            return when (componentHolder) {
                is GeneratedComponent -> outerType.cast(componentHolder)
                is GeneratedComponentManager -> getComponent(outerType, componentHolder.generatedComponent())
                else -> throw IllegalStateException(String.format("Given component holder %s does not implement %s or %s",
                            componentHolder.javaClass, GeneratedComponent::class.java, GeneratedComponentManager::class.java))
            }
        }

        @JvmStatic
        fun <T> getCancellableContinuation(delegate: Continuation<T>): CancellableContinuationImpl<T> {
            // Only a d_2 delegate can reuse the continuation returned by its k(), and only if
            // resetStateReusable() succeeds. Otherwise it gets a fresh instance with mode 2. Any
            // other delegate gets mode 1.
            if (delegate is kotlinx.coroutines.internal.d_2<*>) {
                @Suppress("UNCHECKED_CAST")
                val cancellable = delegate.k() as CancellableContinuationImpl<T>?
                if (cancellable != null) {
                    if (cancellable.resetStateReusable()) {
                        return cancellable
                    }
                }
                return CancellableContinuationImpl(2, delegate)
            }
            return CancellableContinuationImpl(1, delegate)
        }

        /**
         * Reads the class loader's pathList, builds elements for dexFiles through the static
         * makeDexElements, and writes back an array with the new elements after the existing ones.
         * The third list passed in is discarded after the call. Reflection errors propagate to the
         * caller.
         */
        @JvmStatic
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        fun injectDexElements(classLoader: ClassLoader, dexFiles: ArrayList<*>, optDir: File) {
            val pathListField = CommonUtils.findField(classLoader, "pathList")
            val pathList: Any = pathListField.get(classLoader)
            //获取原始对象
            val elementsField: Field = CommonUtils.findField(pathList, "dexElements")
            val oldElements = elementsField[pathList] as Array<Any>
            //获取要合并的Element对象
            val dexFileList = ArrayList<Any?>()
            dexFileList.addAll(dexFiles)
            val makeElements: Method = CommonUtils.findMethod(
                pathList, "makeDexElements",
                ArrayList::class.java, File::class.java, ArrayList::class.java
            )
            // invoke receives null as the receiver because makeDexElements is called as a static
            // method. A null or empty result leaves dexElements unchanged.
            val appendedElements =
                makeElements.invoke(null, dexFileList, optDir, ArrayList<Any>()) as Array<Any>?
            //合并成全新的数组后进行赋值
            // Without new elements the old ones stay.
            var newElements: Array<Any> = oldElements
            if (appendedElements != null && appendedElements.isNotEmpty()) {
                val type = oldElements.javaClass.componentType!!
                val oldLength = oldElements.size
                val newLength = appendedElements.size
                // The merged array is created with the old array's component type. A plain Object
                // array could not be assigned to the field. Example: 2 old elements and 1 new one
                // give length 3, with the new element at index 2.
                val result = (java.lang.reflect.Array.newInstance(type, oldLength + newLength)
                        as Array<Any?>) as Array<Any>
                System.arraycopy(oldElements, 0, result, 0, oldLength)
                System.arraycopy(appendedElements, 0, result, oldLength, newLength)
                newElements = result
            }
            /**
             * 重新赋值
             */
            elementsField[pathList] = newElements
        }

        /**
         * Same merge as injectDexElements, except that it calls makePathElements, which is looked
         * up with java.util.List parameter types instead of ArrayList.
         */
        @JvmStatic
        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        fun injectPathElements(classLoader: ClassLoader, dexFiles: ArrayList<*>, optDir: File) {
            val pathListField = CommonUtils.findField(classLoader, "pathList")
            val pathList: Any = pathListField.get(classLoader)
            //获取原始对象
            val elementsField: Field = CommonUtils.findField(pathList, "dexElements")
            val oldElements = elementsField[pathList] as Array<Any>
            //获取要合并的Element对象
            val dexFileList = ArrayList<Any?>()
            dexFileList.addAll(dexFiles)
            val makeElements: Method = CommonUtils.findMethod(
                pathList, "makePathElements",
                MutableList::class.java, File::class.java, MutableList::class.java
            )
            val appendedElements =
                makeElements.invoke(null, dexFileList, optDir, ArrayList<Any>()) as Array<Any>?
            //合并成全新的数组后进行赋值
            // Without new elements the old ones stay.
            var newElements: Array<Any> = oldElements
            if (appendedElements != null && appendedElements.isNotEmpty()) {
                val type = oldElements.javaClass.componentType!!
                val oldLength = oldElements.size
                val newLength = appendedElements.size
                val result = (java.lang.reflect.Array.newInstance(type, oldLength + newLength)
                        as Array<Any?>) as Array<Any>
                System.arraycopy(oldElements, 0, result, 0, oldLength)
                System.arraycopy(appendedElements, 0, result, oldLength, newLength)
                newElements = result
            }
            /**
             * 重新赋值
             */
            elementsField[pathList] = newElements
        }

        /**
         * True only for a non-null URI whose scheme is "content" and whose authority is exactly
         * "media".
         */
        @JvmStatic
        fun isMediaUri(uri: Uri?): Boolean {
            return uri != null && "content" == uri.scheme && "media" == uri.authority
        }

        /**
         * Plays the animators together, padded with an empty animator spanning the longest one.
         */
        @JvmStatic
        fun playTogetherWithDuration(set: AnimatorSet, animators: ArrayList<Animator>) {
            // The total is the largest duration + startDelay among the animators. Example: A runs
            // 300 ms after a 100 ms delay, and B runs 350 ms with no delay, so the total is 400
            // ms.
            val size = animators.size
            var totalDuration = 0L
            for (i in 0 until size) {
                val animator = animators[i]
                val startDelay = animator.startDelay
                totalDuration = Math.max(totalDuration, animator.duration + startDelay)
            }
            // A placeholder animating 0 to 0 over the total keeps the set running at least as long
            // as the longest member.
            val placeholder: Animator = ValueAnimator.ofInt(0, 0)
            placeholder.duration = totalDuration
            // The caller's list is modified: the placeholder is inserted at index 0 before the
            // list is handed to playTogether.
            animators.add(0, placeholder)
            set.playTogether(animators)
        }

        @JvmStatic
        suspend fun <T, V> runWithThreadContext(
            context: CoroutineContext,
            value: V,
            countOrElement: Any?,
            block: suspend (V) -> T
        ): T = suspendCoroutineUninterceptedOrReturn { continuation ->
            val oldValue = kotlinx.coroutines.internal.u_2.c(context, countOrElement)
            // u_2.c switches the thread context for countOrElement, and its return value goes back
            // to u_2.a in finally. The restore runs when the block returns, suspends or throws,
            // not when it later resumes. The block starts uninterrupted on the current thread, and
            // StackFrameContinuation wraps the caller's continuation.
            try {
                val frame = StackFrameContinuation(continuation, context)
                block.startCoroutineUninterceptedOrReturn(value, frame)
            } finally {
                kotlinx.coroutines.internal.u_2.a(context, oldValue)
            }
        }

        // Static members

        @JvmField
        var internalDir: File? = null

        /**
         * getCacheFile reads externalDir and internalDir. While a directory is unset, the cache
         * paths built from it are relative.
         */
        @JvmField
        var externalDir: File? = null

        @JvmField
        var debugEnabled: Boolean = false

        /**
         * Channel source selector: 0 reads the first line of lc.txt in assets, 1 reads manifest
         * meta-data, and any other value yields "".
         */
        @JvmField
        var loadMode: Int = 1

        /**
         * This value is reused only once it is non-empty.
         */
        @JvmField
        var cachedChannelCode: String? = ""

        @JvmField
        var cachedMethod: Method? = null

        /**
         * One-slot pool for readIntFromStream. It is read and written only under
         * AppUtils::class.java and starts out holding a buffer.
         */
        @JvmField
        var intBuffer: ByteArray? = ByteArray(8)

        @JvmField
        val symbolNone: kotlinx.coroutines.internal.s_2 = kotlinx.coroutines.internal.s_2("NONE")

        @JvmField
        val symbolPending: kotlinx.coroutines.internal.s_2 = kotlinx.coroutines.internal.s_2("PENDING")

        @JvmField
        val symbolConditionFalse: kotlinx.coroutines.internal.s_2 = kotlinx.coroutines.internal.s_2("CONDITION_FALSE")

        /**
         * This is the shared instance that parsePoint(reader, composition) passes as its point parser.
         */
        @JvmField
        val instance: AppUtils = AppUtils()
    }
    constructor()
    /**
     * A camera id that is not an integer only logs a warning and construction continues. The
     * CamcorderProfileQuirk entries are copied into a HashSet, or an empty set is used when the
     * quirk is absent.
     */
    constructor(cameraId: String, camera2CameraInfo: CameraCharacteristicsCompat) {
        try {
            cameraId.toInt()
        } catch (e: NumberFormatException) {
            Logger.warn(
                "Camera2CamcorderProfileProvider",
                "Camera id is not an integer: $cameraId, unable to create CamcorderProfileProvider"
            )
        }

        val deviceQuirks = CompatUtils.loadCameraQuirks(camera2CameraInfo)
        val markerBackoff = deviceQuirks.get(CamcorderProfileQuirk::class.java) as CamcorderProfileQuirk?
        if (markerBackoff != null) {
            HashSet<Any?>(ArrayList<Any?>(markerBackoff.entries))
        } else {
            Collections.emptySet<Any?>()
        }
    }
    /**
     * Returns the OAID.
     *
     * @param context The context used to obtain the OAID.
     * @return The OAID value if available; null otherwise.
     */
    override fun getOaid(context: Context): String? {
        // getInstance runs before isSupported is read, and an unsupported client returns null at
        // once. A cached OAID is returned directly.
        VivoIdClient.getInstance(context)
        val isSupported = VivoIdClient.isSupported
        var oaid: String? = null
        if (!isSupported) return null
        VivoIdClient.getInstance(context)
        if (VivoIdClient.isSupported) {
            oaid = VivoIdClient.oaid
            if (oaid == null) {
                // When no OAID is cached, a query is issued and a content observer is registered.
                // The null check on oaidObserver ensures only one is registered per process. The
                // value is then read again, and it may still be null.
                VivoIdClient.queryId(0, null)
                // Register once for OAID changes
                if (VivoIdClient.oaidObserver == null) {
                    val appContext = VivoIdClient.appContext
                    VivoIdClient.oaidObserver = IdObserver(0, 0, VivoIdClient.instance)
                    appContext.contentResolver.registerContentObserver(
                        Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"),
                        true,
                        VivoIdClient.oaidObserver
                    )
                }
                oaid = VivoIdClient.oaid
            }
        }
        return oaid
    }

    override fun transcodeToBytes(
        resource: Resource<Any>,
        options: Options,
    ): Resource<ByteArray> {
        // The resource must hold a GifDrawable, or the cast throws ClassCastException. The decoder
        // data is viewed read-only so this method cannot change it.
        val byteBuffer = (resource.get() as GifDrawable).state.frameLoader.gifDecoder.getData().asReadOnlyBuffer()
        val safeArray = if (!byteBuffer.isReadOnly && byteBuffer.hasArray()) {
            ByteBufferUtil.SafeArray(byteBuffer.array(), byteBuffer.arrayOffset(), byteBuffer.limit())
        } else {
            null
        }
        // The backing array is used directly only when it covers exactly the buffer content
        val array = if (safeArray != null && safeArray.offset == 0 && safeArray.limit == safeArray.data.size) {
            byteBuffer.array()
        } else {
            // The copy goes through a separate read-only view set to position 0, so bytes 0 to
            // limit are copied whatever position the decoder's buffer is at, and that position is
            // left unchanged.
            val buffer = byteBuffer.asReadOnlyBuffer()
            ByteArray(buffer.limit()).also {
                buffer.position(0)
                buffer[it]
            }
        }
        return BytesResource(array)
    }

    override fun encodeToFile(data: Any, file: File, options: Options): Boolean {
        // data must be a ByteBuffer. An IOException yields false and is logged only when the tag
        // is loggable at DEBUG, while other exceptions propagate.
        val buffer = data as ByteBuffer
        var success = false
        try {
            ByteBufferUtil.toFile(buffer, file)
            success = true
        } catch (e: IOException) {
            if (Log.isLoggable("ByteBufferEncoder", Log.DEBUG)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e)
            }
        }
        return success
    }

    fun setEnabled(enabled: Boolean) {}

    fun setVisible(visible: Boolean) {}

    /**
     * Tokens 1 and 3 are delegated to JsonUtils.jsonToPoint with the same scale. Any other token
     * throws IllegalArgumentException naming the token.
     */
    override fun parsePoint(reader: JsonReader, scale: Float): Any {
        val token = reader.peek()
        return when (token) {
            1 -> {
                val point = JsonUtils.jsonToPoint(reader, scale)
                point
            }

            3 -> {
                val point = JsonUtils.jsonToPoint(reader, scale)
                point
            }

            // Reads two numbers as x and y and multiplies each by scale. For example, 1.5 and 3
            // with scale 2 give PointF(3, 6).
            7 -> {
                val point = PointF(reader.nextDouble().toFloat() * scale, reader.nextDouble().toFloat() * scale)
                // Any further values in the current container are skipped, so extra coordinates
                // are ignored.
                while (reader.hasNext()) {
                    reader.skipValue()
                }
                point
            }

            else -> {
                throw IllegalArgumentException("Cannot convert json to point. Next token is " + androidx.fragment.app.c1_2.t(
                    token
                )
                )
            }
        }
    }

    /**
     * Each call returns a new empty TreeMap without a comparator. Entries stay in key order, and
     * keys must be mutually Comparable or insertion throws ClassCastException.
     */
    override fun e(): Any {
        return TreeMap<Any, Any>()
    }
}
