/*
 * Collects unrelated static helpers in the companion object of a DownloadRequest whose own
 * callbacks do nothing. The coroutine helpers build a context from a scope, choose a task type
 * from the start mode or from how the new context differs from the caller's, and either run a
 * block in place or hand it to a dispatcher; withContext reuses resumeCoroutine for its dispatched
 * case. Identifier helpers pick a provider from Build.BRAND or query a content provider and cache
 * an observer in shared static fields. An AES pair converts to and from hex, three getters lazily
 * create shared singletons under class locks, and the rest are reflection, colour, theme and
 * string utilities.
 */
package app.util

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View

import androidx.fragment.app.p_2
import androidx.navigation.fragment.NavHostFragment

import app.codec.ByteCodec
import app.codec.ByteDecoder
import app.codec.TextChecks

import app.compat.CompatUtils

import app.content.IdContentObserver

import app.coroutines.ClassifyCoroutineScope
import app.coroutines.CopyableElementCheck
import app.coroutines.CoroutineContexts
import app.coroutines.DeferredTask
import app.coroutines.DispatchingTask
import app.coroutines.LazyStandaloneTask
import app.coroutines.StandaloneTask
import app.coroutines.SubInfoDismissTask
import app.coroutines.TaskCoroutine
import app.coroutines.TaskDispatcher
import app.coroutines.TaskJob
import app.coroutines.UndispatchedTask

import app.crypto.EventEncoder

import app.debug.DebugFlags

import app.download.AppUtils
import app.download.DLibLogger
import app.download.TaskRunner

import app.graphics.ColorMath

import app.heytap.OpenIdClient

import app.identity.IdentityProvider

import app.log.PayLogger

import app.navigation.NavigationController

import app.nubia.NubiaIdProvider

import app.oaid.HonorOaidProvider
import app.oaid.LenovoOaidProvider
import app.oaid.OaidProvider
import app.oaid.OppoOaidProvider
import app.oaid.RedmiOaidProvider
import app.oaid.SamsungOaidProvider
import app.oaid.ViewBindings
import app.oaid.VivoIdHelper
import app.oaid.VivoOaidProvider

import app.oppo.OppoIdProvider

import app.pay.PayContext

import app.request.DownloadRequest

import app.res.ColorResolver

import app.runtime.DeviceState
import app.runtime.HandlerExecutor
import app.runtime.HandlerExecutorHolder
import app.runtime.Registry

import app.theme.ThemeAttributes

import app.vendor.HonorIdProvider
import app.vendor.LenovoIdProvider
import app.vendor.SamsungIdProvider

import app.vivo.VivoIdManager
import app.vivo.VivoIdObserver

import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.internal.e_2
import kotlinx.coroutines.internal.r_2

class CoroutineLauncher : DownloadRequest {
    companion object {
        var mReady = false
        var mEnabled = false
        /**
         * Lowercase hexadecimal digits indexed by nibble value 0..15.
         */
        val HEX_DIGITS = charArrayOf(
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        )

        var sCachedMethod: Method? = null

        /**
         * Merges scope with an empty context, wraps it in a DeferredTask and starts block with
         * start mode 1. It returns as soon as start returns and awaits no result itself.
         */
        fun runBlocking(scope: ClassifyCoroutineScope, block: suspend ClassifyCoroutineScope.() -> Unit) {
            val context2: CoroutineContext = EmptyCoroutineContext
            val context: CoroutineContext = CoroutineContexts.newContext(scope, context2)
            val r1: TaskCoroutine<*> = DeferredTask<Any?>(context, true)
            r1.start(1, r1, block)
        }

        /**
         * Start mode 2 selects LazyStandaloneTask, which receives block when it is constructed.
         * Every other mode creates a StandaloneTask. In both cases start(start, task, block) is
         * called and the same task is returned to the caller.
         */
        fun startCoroutine(
            scope: ClassifyCoroutineScope,
            context2: CoroutineContext = EmptyCoroutineContext,
            start: Int = 1,
            block: suspend ClassifyCoroutineScope.() -> Unit
        ): StandaloneTask {
            val context: CoroutineContext = CoroutineContexts.newContext(scope, context2)
            val m1: StandaloneTask
            if (start == 2) {
                m1 = LazyStandaloneTask(context, block)
            } else {
                m1 = StandaloneTask(context, true)
            }
            m1.start(start, m1, block)
            return m1
        }

        /**
         * Starts [block] as a cancellable coroutine; a failure while starting is passed to [completion] and rethrown.
         */
        fun resumeCoroutine(
            block: suspend ClassifyCoroutineScope.() -> Any?,
            receiver: TaskCoroutine<Any?>,
            completion: TaskCoroutine<Any?>
        ): Unit =
            try {
                e_2.a(block.createCoroutineUnintercepted(receiver, completion).intercepted(), Result.success(Unit), null)
            } catch (e: Throwable) {
                // Failing completion before rethrowing means both the waiting continuation and the
                // direct caller observe the exception, instead of the task being left unresumed.
                completion.resumeWith(Result.failure(e))
                throw e
            }

        /**
         * Runs block under the caller's context combined with context and returns its value or the
         * suspension marker. Which path is taken depends only on how far newContext differs from
         * the caller's context.
         */
        suspend fun withContext(
            context: TaskDispatcher,
            block: suspend ClassifyCoroutineScope.() -> Any?
        ): Any? =
            suspendCoroutineUninterceptedOrReturn sc@{ uCont ->
                // compute new context
                val oldContext = uCont.context
                // The fold with CopyableElementCheck decides whether a plain context addition is
                // enough. When it reports true, mergeContexts combines the two contexts with false
                // as its third argument; otherwise plus lets elements of context replace those
                // with the same key in oldContext.
                val newContext = context.fold(false, CopyableElementCheck.INSTANCE).let { useOrCancelFastPath ->
                    if (useOrCancelFastPath) {
                        CoroutineContexts.mergeContexts(oldContext, context, false)
                    } else {
                        oldContext + context // just use the specified dispatcher
                    }
                }
                // always check for cancellation
                (newContext[TaskJob.JobKey]?.takeIf { !it.isActive })?.let {
                    // An inactive job in the merged context aborts before block starts, so a
                    // cancelled caller never begins new work.
                    throw it.cancellationException
                }
                // FAST PATH #1 -- new context is same as the old one
                if (newContext === oldContext) {
                    // The merged context is the very same object, so no dispatch and no
                    // thread-context switch is needed, and block starts in the current frame.
                    val coroutine = r_2<Any?>(uCont, newContext)
                    return@sc ViewBindings.startUndispatched(coroutine, coroutine, block)
                }
                // FAST PATH #2 -- everything is the same but on different thread (if dispatcher differs)
                if (newContext[ContinuationInterceptor.Key] == oldContext[ContinuationInterceptor.Key]) {
                    val coroutine = UndispatchedTask<Any?>(uCont, newContext)
                    // Only the interceptor matches. block still runs undispatched, but the value
                    // returned by u_2.c is kept so the finally clause can pass it back to u_2.a
                    // whether block returns or throws.
                    val oldValue = kotlinx.coroutines.internal.u_2.c(newContext, null)
                    try {
                        return@sc ViewBindings.startUndispatched(coroutine, coroutine, block)
                    } finally {
                        kotlinx.coroutines.internal.u_2.a(newContext, oldValue)
                    }
                }
                // SLOW PATH -- use new dispatcher
                val coroutine = DispatchingTask<Any?>(uCont, newContext)
                resumeCoroutine(block, coroutine, coroutine)
                coroutine.getResult()
            }

        /**
         * Tries two system properties and then a reflective static call, in that order. If all of
         * them come up empty, it builds a 16-byte value and returns it encoded by ByteCodec.
         */
        fun getCloudUuid(): String? {
            var uuid: String? = null
            if (TextChecks.isEmpty(null)) {
                uuid = CompatUtils.getSystemProperty("ro.aliyun.clouduuid")
                if (TextUtils.isEmpty(uuid)) {
                    uuid = CompatUtils.getSystemProperty("ro.sys.aliyun.clouduuid")
                }
                if (TextUtils.isEmpty(uuid)) {
                    uuid = ""
                    try {
                        // Any failure to find or invoke the class is swallowed, so the generated
                        // fallback below takes over.
                        val localClass = Class.forName("com.yunos.baseservice.clouduuid.CloudUUID")

                        val localMethod = localClass.getMethod("getCloudUUID", *arrayOfNulls(0))

                        uuid = localMethod.invoke(null, *arrayOfNulls(0)) as String?
                    } catch (e: Exception) {
                    }
                }
            }

            if (TextChecks.isEmpty(uuid)) {
                // The fallback packs four ints as 4-byte groups in this order: seconds since the
                // epoch, the low 32 bits of nanoTime, and two random ints. The seconds fill bytes
                // 0..3 of buf5, and the second random int fills bytes 12..15.
                val str1 = (System.currentTimeMillis() / 1000L).toInt()
                val str2 = System.nanoTime().toInt()
                val str3 = Random().nextInt()
                val str4 = Random().nextInt()
                val buf1 = ViewBindings.toBytes(str1)
                val buf2 = ViewBindings.toBytes(str2)
                val buf3 = ViewBindings.toBytes(str3)
                val buf4 = ViewBindings.toBytes(str4)

                val buf5 = ByteArray(16)
                System.arraycopy(buf1, 0, buf5, 0, 4)
                System.arraycopy(buf2, 0, buf5, 4, 4)
                System.arraycopy(buf3, 0, buf5, 8, 4)
                System.arraycopy(buf4, 0, buf5, 12, 4)

                uuid = ByteCodec.encode(buf5)
            }

            return uuid
        }

        /**
         * Encrypts content's UTF-8 bytes with AES/CBC/PKCS5Padding and returns the ciphertext as
         * uppercase hex, or null if any step throws. Padding rounds up to whole 16-byte blocks, so
         * a 5-byte input yields 16 bytes and 32 hex characters, and a 16-byte input yields 32
         * bytes.
         */
        fun encrypt(content: String): String? {
            var result: ByteArray? = null
            try {
                val keyBytes = ByteDecoder.decode(byteArrayOf())
                val contentBytes = content.toByteArray()
                val skp = SecretKeySpec(keyBytes, "AES")

                // 创建密码器
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                val ivBytes: ByteArray
                try {
                    // If deriving the IV throws, a fresh 16-byte array, the AES block size, is
                    // used instead, so init can still proceed.
                    ivBytes = ByteDecoder.decode(ByteCodec.transform("".toByteArray(charset("UTF-8"))))
                } catch (e: Exception) {
                    ivBytes = ByteArray(16)
                }

                cipher.init(Cipher.ENCRYPT_MODE,
                    skp,
                    IvParameterSpec(ivBytes))                    // 初始化
                val byteArray = cipher.doFinal(contentBytes)         // 加密
                result = byteArray
            } catch (e: Exception) {
            }

            if (result != null) {
                val buffer = StringBuffer(result.size * 2)
                var i = 0
                val len = result.size
                while (i < len) {
                    // Each byte is split into its high and low nibble. Masking with 0x0f after the
                    // shift discards the sign extension of negative bytes, so -1 (0xFF) becomes
                    // "FF" rather than an out-of-range index.
                    buffer.append("0123456789ABCDEF"[result[i].toInt() shr 4 and 0x0f])
                    buffer.append("0123456789ABCDEF"[result[i].toInt() and 0x0f])
                    i++
                }
                return buffer.toString()
            }
            return null
        }

        /**
         * Reverses encrypt: pairs of hex characters become bytes, and the same key and IV
         * derivation decrypts them. Any exception, such as non-hex text, a wrong key or bad
         * padding, yields null. An odd trailing character is dropped by the integer division.
         */
        fun decrypt(str: String): String? {
            try {
                val originalContentBuffer = ByteDecoder.decode(byteArrayOf())
                val content = ByteArray(str.length / 2)

                for (i in content.indices) {
                    val pos = i * 2
                    // toInt(16) accepts either letter case. For example, "FF" parses to 255, and
                    // toByte wraps it to -1.
                    content[i] = str.substring(pos, pos + 2).toInt(16).toByte()
                }

                val skp = SecretKeySpec(originalContentBuffer, "AES")

                // 创建密码器
                val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                var ivBytes: ByteArray
                try {
                    ivBytes = ByteDecoder.decode(ByteCodec.transform("".toByteArray(charset("UTF-8"))))
                } catch (e: Exception) {
                    ivBytes = ByteArray(16)
                }
                cipher.init(Cipher.DECRYPT_MODE, skp, IvParameterSpec(ivBytes))// 初始化

                val byteArray = cipher.doFinal(content)         // 解密
                val result = String(byteArray)
                return result
            } catch (e: Exception) {
                return null
            }

        }

        /**
         * Prepares a map with resultStatus, memo and an empty result from status 6001, then
         * replaces it wholesale with the parsed map. A null str throws at !! and is logged like
         * any parse error, and the prepared map is returned.
         */
        fun parsePayResult(payContext: PayContext, str: String?): HashMap<String, String?> {
            val resultStatus = androidx.activity.e_2.b(6001)
            var resultMap = HashMap<String, String?>()
            resultMap.put("resultStatus", androidx.activity.e_2.e(resultStatus).toString())
            resultMap.put("memo", androidx.activity.e_2.g(resultStatus))
            resultMap.put("result", "")
            try {
                resultMap = parseResultMap(str!!)
            } catch (e: Throwable) {
                PayLogger.logException(payContext, "", "FormatResultEx", e)
            }

            return resultMap
        }

        /**
         * Expects entries of the form key={value} separated by semicolons. For example,
         * "a={1};b={x}" gives a to 1 and b to x. The value runs to the last closing brace, so
         * "k={a}b}" gives "a}b". Trailing empty pieces are dropped. An inner piece without "={" or
         * "}" makes substring throw, which parsePayResult catches. A repeated key keeps its last
         * value.
         */
        fun parseResultMap(res: String): HashMap<String, String?> {
            val strings = res.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            val resultMap = HashMap<String, String?>()
            for (resultPair in strings) {
                val key = resultPair.substring(0, resultPair.indexOf("={"))
                val prefix = key + "={"
                val value = resultPair.substring(resultPair.indexOf(prefix) + prefix.length, resultPair.lastIndexOf("}"))
                resultMap.put(key, value)
            }
            return resultMap
        }

        /**
         * Picks an IdentityProvider by case-insensitive comparison of Build.BRAND against groups
         * tested in order; the first hit wins. An empty brand returns null before any comparison.
         */
        fun getVendorOaidProvider(): IdentityProvider? {
            val brand = Build.BRAND
            if (TextUtils.isEmpty(brand)) {
                return null
            }
            if (brand.equals("", ignoreCase = true) || brand.equals("honor", ignoreCase = true) || brand.equals("", ignoreCase = true)) {
                return HonorIdProvider()
            } else if (brand.equals("", ignoreCase = true) || brand.equals("redmi", ignoreCase = true) || brand.equals("meitu", ignoreCase = true) || brand.equals("", ignoreCase = true)
                || brand.equals("blackshark", ignoreCase = true)
            ) {
                return DebugFlags()
            } else if (brand.equals("vivo", ignoreCase = true)) {
                return AppUtils()
            } else if (brand.equals("oppo", ignoreCase = true) || brand.equals("oneplus", ignoreCase = true) || brand.equals("realme", ignoreCase = true)) {
                return OppoIdProvider()
            } else if (brand.equals("lenovo", ignoreCase = true) || brand.equals("", ignoreCase = true)) {
                return LenovoIdProvider()
            } else if (brand.equals("nubia", ignoreCase = true)) {
                return NubiaIdProvider()
            } else if (brand.equals("samsung", ignoreCase = true)) {
                return SamsungIdProvider()
            } else {
                // For unlisted brands, a non-empty value of either property selects the first
                // group's provider. getSystemProperty returns an empty string when the lookup
                // fails, so a failed lookup counts as absent here.
                val version = getSystemProperty("ro.build.version.emui")
                val hwSc = getSystemProperty("hw_sc.build.platform.version")
                if (!TextUtils.isEmpty(version) || !TextUtils.isEmpty(hwSc)) {
                    return HonorIdProvider()
                }

                if (brand.equals("", ignoreCase = true) || brand.equals("mblu", ignoreCase = true)) {
                    return SubInfoDismissTask()
                } else {
                    return null

                }
            }
        }

        /**
         * When VivoIdManager reports support, returns its cached identifier. If none is cached, it
         * issues query(0, null) and rereads the field, returning whatever it then holds, possibly
         * null. The observer is registered, including descendant URIs, only while the shared
         * observer field is null, so repeated calls do not stack observers.
         */
        fun getVivoOaid(context: Context): String? {
            VivoIdManager.getInstance(context)
            var oaid: String? = null
            if (VivoIdManager.supported) {
                oaid = VivoIdManager.oaid
                if (oaid == null) {
                    VivoIdManager.query(0, null)
                    if (VivoIdManager.observer == null) {
                        val mContext = VivoIdManager.appContext
                        VivoIdManager.observer = VivoIdObserver(VivoIdManager.instance, 0)
                        mContext.getContentResolver().registerContentObserver(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), true, VivoIdManager.observer!!)
                    }
                    oaid = VivoIdManager.oaid
                }
            }
            return oaid
        }

        /**
         * Scales dstColor's own alpha by alpha and composites the result over baseColor. For
         * example, alpha 0.5 with an opaque dst gives round(127.5) = 128.
         */
        fun applyAlpha(alpha: Float, baseColor: Int, dstColor: Int): Int {
            var dstColor = dstColor
            val alpha = Math.round(Color.alpha(dstColor) * alpha)
            dstColor = ColorMath.withAlpha(dstColor, alpha)
            return ColorMath.composite(dstColor, baseColor)
        }

        /**
         * Double-checked lazy creation. The unlocked check keeps later calls from taking the lock,
         * and the second check under the class lock stops two racing threads from both
         * constructing an instance.
         */
        fun getSingletonInstance(): Registry? {
            if (Registry.instance == null) {
                synchronized(Registry::class.java) {
                    if (Registry.instance == null) {
                        Registry.instance = Registry()
                    }
                }
            }
            return Registry.instance
        }

        /**
         * Same double-checked pattern as getSingletonInstance, locking on the DeviceState class.
         */
        fun getDeviceInstance(): DeviceState? {
            if (DeviceState.instance == null) {
                synchronized(DeviceState::class.java) {
                    if (DeviceState.instance == null) {
                        DeviceState.instance = DeviceState()
                    }
                }
            }
            return DeviceState.instance
        }

        /**
         * Same double-checked pattern; the executor is built around a Handler on the main looper,
         * created once and then shared.
         */
        fun getHandlerInstance(): HandlerExecutor? {
            if (HandlerExecutorHolder.instance == null) {
                synchronized(HandlerExecutorHolder::class.java) {
                    if (HandlerExecutorHolder.instance == null) {
                        HandlerExecutorHolder.instance = HandlerExecutor(Handler(Looper.getMainLooper()))
                    }
                }
            }
            return HandlerExecutorHolder.instance
        }

        /**
         * Returns capture group 2 of the first match, or "?" when nothing matches. Any throw also
         * returns "?" after logging, for example a bad pattern or a pattern with fewer than two
         * groups. group(2) can return null when that group did not take part in the match.
         */
        fun extractGroup(str: String, re: String): String? {
            try {
                val stringPattern =
                    "" + re + ""
                val p = Pattern.compile(stringPattern)
                val m = p.matcher(str)

                var group: String? = "?"
                if (m.find()) {
                    group = m.group(2)
                }
                return group
            } catch (tr: Throwable) {
                logThrowable(tr)
            }

            return "?"
        }

        /**
         * Joins the elements with ", ", adding the separator only when another element follows.
         * For example, [a, b] gives "a, b", and an empty list gives the text "list is empty".
         */
        fun joinList(list: LinkedList<String>): String {
            val sb = StringBuilder()

            if (list.isEmpty()) {
                sb.append("list is empty")
            } else {

                val iterator = list.iterator()

                while (iterator.hasNext()) {
                    val `object` = iterator.next()
                    val hasNext = iterator.hasNext()
                    sb.append(`object`)
                    if (hasNext) {
                        sb.append(", ")
                    }
                }
            }

            return sb.toString()
        }

        /**
         * Renders the stack trace into a string through a PrintWriter. Any failure while doing so
         * is swallowed, so callers such as extractGroup never see a second exception.
         */
        fun logThrowable(throwable: Throwable) {
            try {
                val sw = StringWriter()
                val pw = PrintWriter(sw)
                throwable.printStackTrace(pw)
                val stack = sw.toString()

            } catch (tr: Throwable) {
                // do nothing
            }

        }

        /**
         * A null obj is replaced by an empty string before formatting.
         */
        fun logMessage(format: String, obj: String?) {
            val str = String.format("", format, obj ?: "")
        }

        @Synchronized
        fun reportEvent(context: Context?, event: String) {
            if (!CompatUtils.isBlank("") && !CompatUtils.isBlank("") && context != null) {
                try {
                    val version = EventEncoder.version()
                    var da = EventEncoder.encode(version, event)
                    val params = HashMap<String, String>()
                    params.put("", da)
                    EventReporter.report(context, "", params)
                } catch (ignored: Throwable) {
                }


            }
        }

        /**
         * Sends id's UTF-8 bytes through TaskRunner's request with eventCode and returns true only
         * when the returned code is exactly 200. The debug lines are written only while
         * DebugFlags.enabled is set.
         */
        fun postData(c: Context?, id: String, request_id: String, device_random: String, eventCode: Int): Boolean {
            val data = id.toByteArray()
            if (DebugFlags.enabled) {
                DLibLogger.debug("" + request_id)
            }

            val code = TaskRunner.getInstance().request(eventCode, c, request_id, device_random, null, data)
            if (DebugFlags.enabled) {
                DLibLogger.debug("Post result: $code")
            }
            return 200 == code
        }


        /**
         * Throws unless CompatUtils.loaded is set, and throws on the main thread because the call
         * can block. All callers serialise on the shared holder. Without a bound service, it binds
         * with BIND_AUTO_CREATE, waits up to 3000 ms on loader.lock, then queries only if service
         * is now set. A failed bind, a timeout or a RemoteException leaves the empty string as the
         * result.
         */
        fun getHeytapOaid(context: Context): String? {
            if (!CompatUtils.loaded)
                throw RuntimeException("SDK Need Init First!")
            val loader = OpenIdClient.Holder.INSTANCE
            return synchronized(loader) {
                var oAID: String? = ""
                var applicationContext = context.applicationContext
                if (Looper.myLooper() == android.os.Looper.getMainLooper()) {
                    throw IllegalStateException("Cannot run on MainThread")
                }

                if (loader.service === null) {
                    val intent = Intent()
                    intent.setComponent(ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"))
                    intent.setAction("action.com.heytap.openid.OPEN_ID_SERVICE")
                    if (applicationContext.bindService(intent, loader.connection, Context.BIND_AUTO_CREATE)) {
                        loader.lock.let {
                            synchronized(it) {
                                try {
                                    (it as java.lang.Object).wait(3000)
                                } catch (e: InterruptedException) {
                                    // An interrupted wait is printed and not rethrown, and the
                                    // service check below still runs.
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    if (loader.service !== null) {
                        try {
                            oAID = loader.queryOaid(applicationContext)
                        } catch (r: RemoteException) {
                            r.printStackTrace()
                        }
                    }
                } else {
                    try {
                        oAID = loader.queryOaid(applicationContext)
                    } catch (r: RemoteException) {
                        r.printStackTrace()
                    }
                }
                oAID
            }
        }

        /**
         * A resolved attribute that points at a resource (non-zero resourceId) is loaded as a
         * colour through ColorResolver; otherwise its raw data value, such as an inline colour
         * literal, is returned. An unresolved attribute yields fallback.
         */
        fun resolveThemeColor(context: Context, attr: Int, fallback: Int): Int {
            val value = ThemeAttributes.resolve(context, attr)
            return if (value != null) {
                if (value.resourceId != 0) {
                    ColorResolver.getColor(context, value.resourceId)
                } else value.data
            } else fallback
        }

        /**
         * Like resolveThemeColor, but the attribute must resolve: resolveOrThrow receives the
         * view's canonical class name, and there is no fallback value.
         */
        fun resolveViewAttr(view: View, attr: Int): Int {
            val context = view.getContext()
            val value = ThemeAttributes.resolveOrThrow(view.context, attr, view.javaClass.canonicalName)
            return if (value.resourceId != 0) {
                ColorResolver.getColor(context, value.resourceId)
            } else value.data
        }

        // A color counts as light when its relative luminance (the Y of its XYZ value, scaled to 0..1) is above 0.5.
        fun isLightColor(color: Int): Boolean {
            if (color != Color.TRANSPARENT) {
                // A per-thread scratch array avoids allocating on every call; each thread creates
                // it once on first use.
                val threadLocal = ColorMath.tempXyz
                var xyz = threadLocal.get() as DoubleArray?
                if (xyz == null) {
                    xyz = DoubleArray(3)
                    threadLocal.set(xyz)
                }
                val red = Color.red(color)
                val green = Color.green(color)
                val blue = Color.blue(color)
                if (xyz.size != 3) {
                    throw IllegalArgumentException("outXyz must have a length of 3.")
                }
                // Each sRGB channel is linearised. For example, 128 gives 0.502, then ((0.502 +
                // 0.055) / 1.055)^2.4 ≈ 0.216.
                val sr = red / 255.0
                val r = if (sr < 0.04045) sr / 12.92 else Math.pow((sr + 0.055) / 1.055, 2.4)
                val sg = green / 255.0
                val g = if (sg < 0.04045) sg / 12.92 else Math.pow((sg + 0.055) / 1.055, 2.4)
                val sb = blue / 255.0
                val b = if (sb < 0.04045) sb / 12.92 else Math.pow((sb + 0.055) / 1.055, 2.4)
                xyz[0] = (0.1805 * b + (0.3576 * g + 0.4124 * r)) * 100.0
                // The Y weights sum to 1, so white gives 100. Because the threshold is 0.5 of
                // linear luminance, a grey is light from about channel value 188 upward, and grey
                // 128 (≈21.6) is dark. Alpha is ignored, apart from fully transparent 0 being
                // rejected first.
                xyz[1] = (0.0722 * b + (0.7152 * g + 0.2126 * r)) * 100.0
                val luminance = xyz[1]
                xyz[2] = (b * 0.9505 + (g * 0.1192 + r * 0.0193)) * 100.0
                if (luminance / 100.0 > 0.5) {
                    return true
                }
            }
            return false
        }

        /**
         * Same flow as getVivoOaid but backed by VivoIdHelper, with an IdContentObserver built
         * from 0, 1 and the helper instance; it is registered only while the shared observer field
         * is null.
         */
        fun getOaid(context: Context): String? {
            VivoIdHelper.getInstance(context)
            var oaid: String? = null
            if (VivoIdHelper.supported) {
                oaid = VivoIdHelper.oaid
                if (oaid == null) {
                    VivoIdHelper.query(0, null)
                    if (VivoIdHelper.observer == null) {
                        val mContext = VivoIdHelper.appContext
                        VivoIdHelper.observer = IdContentObserver(
                            0,
                            1, VivoIdHelper.instance
                        )
                        mContext.getContentResolver().registerContentObserver(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"), true, VivoIdHelper.observer!!)
                    }
                    oaid = VivoIdHelper.oaid
                }
            }
            return oaid
        }

        /**
         * Uses the same first-match order as getVendorOaidProvider but returns OaidProvider types.
         * The last branch tests Build.MANUFACTURER instead of BRAND, and with no system-property
         * fallback, unlisted brands return null.
         */
        fun getBrandOaidProvider(): OaidProvider? {
            val brand = Build.BRAND
            if (TextUtils.isEmpty(brand)) {
                return null
            }
            if (brand.equals("", ignoreCase = true) || brand.equals("honor", ignoreCase = true) || brand.equals("", ignoreCase = true)) {
                return HonorOaidProvider()
            } else if (brand.equals("", ignoreCase = true) || brand.equals("redmi", ignoreCase = true) || brand.equals("meitu", ignoreCase = true) || brand.equals("", ignoreCase = true)) {
                return RedmiOaidProvider()
            } else if (brand.equals("vivo", ignoreCase = true)) {
                return VivoOaidProvider()
            } else if (brand.equals("oppo", ignoreCase = true) || brand.equals("oneplus", ignoreCase = true)) {
                return OppoOaidProvider()
            } else if (brand.equals("lenovo", ignoreCase = true) || brand.equals("", ignoreCase = true)) {
                return LenovoOaidProvider()

            } else if (Build.MANUFACTURER.equals("SAMSUNG", ignoreCase = true)) {
                return SamsungOaidProvider()
            }
            return null
        }

        /**
         * Calls the hidden SystemProperties.get(String) by reflection. Any failure returns the
         * initial empty string, while a null from invoke is passed through.
         */
        fun getSystemProperty(propName: String): String? {
            var line: String? = ""
            try {
                line = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String::class.java).invoke(null, propName) as String?
            } catch (ex: Throwable) {
            }
            return line
        }

        /**
         * Date and time styles 0..3 each select a pattern, joined by one space; any other value
         * throws IllegalArgumentException. Locale.US keeps month and day names in English whatever
         * the device locale.
         */
        fun buildDateFormat(dateStyle: Int, timeStyle: Int): SimpleDateFormat {
            val dateFormat = StringBuilder()
            dateFormat!!.append(when (dateStyle) {
                0 -> "EEEE, MMMM d, yyyy"
                1 -> ""
                2 -> "MMM d, yyyy"
                3 -> ""
                else -> throw IllegalArgumentException("Unknown DateFormat style: $dateStyle")
            }).append(" ")
            dateFormat!!.append(when (timeStyle) {
                0 -> ""
                1 -> ""
                2 -> ""
                3 -> ""
                else -> throw IllegalArgumentException("Unknown DateFormat style: $timeStyle")
            })
            return SimpleDateFormat(dateFormat.toString(), Locale.US)
        }

        /**
         * Walks from the runtime class up through its superclasses and returns the first declared
         * method with this name and these exact parameter types, made accessible. Interfaces are
         * not searched, and null means no class in the chain declares it.
         */
        fun findMethod(instance: Any, name: String, vararg args: Class<*>): Method? {
            var clazz: Class<*>? = instance.javaClass
            while (clazz != null) {
                try {
                    val method = clazz.getDeclaredMethod(name, *args)
                    if (!method.isAccessible) {
                        method.isAccessible = true
                    }
                    return method
                } catch (e: NoSuchMethodException) {
                    clazz = clazz.superclass
                }

            }
            return null
        }

        /**
         * Same upward walk as findMethod, for fields. A field declared in a subclass shadows one
         * with the same name in a superclass.
         */
        fun findField(instance: Any, name: String): Field? {
            var clazz: Class<*>? = instance.javaClass
            while (clazz != null) {
                try {
                    val field = clazz.getDeclaredField(name)
                    if (!field.isAccessible) {
                        field.isAccessible = true
                    }
                    return field
                } catch (e: NoSuchFieldException) { // ignore and search next
                }

                clazz = clazz.superclass
            }
            return null
        }

        /**
         * Infix and binds tighter than ==, so every bit of source must be present. For example, a
         * source of 0x1002 matches 0x1002 and 0x2 but not 0x4.
         */
        fun isFromSource(event: MotionEvent, source: Int): Boolean {
            return event.source and source == source
        }

        /**
         * Reads the hidden Window styleable array by reflection, obtains those attributes from the
         * activity's theme and invokes ActivityInfo's hidden static isTranslucentOrFloating. Any
         * reflection failure is printed and the result stays false.
         */
        fun isTranslucentOrFloating(activity: Activity): Boolean {
            var isTranslucentOrFloating = false
            try {
                val styleableRes = Class
                    .forName("com.android.internal.R\$styleable")
                    .getField("Window")[null] as IntArray
                val ta = activity.obtainStyledAttributes(styleableRes)
                val m = ActivityInfo::class.java.getMethod(
                    "isTranslucentOrFloating", TypedArray::class.java
                )
                m.isAccessible = true
                isTranslucentOrFloating = m.invoke(null, ta) as Boolean
                ta.recycle()
                m.isAccessible = false
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return isTranslucentOrFloating
        }

        fun findNavController(activity: p_2): NavigationController {
                return NavHostFragment.a_2.a(activity)
        }
    }

    /**
     * Both DownloadRequest callbacks are empty, so attaching keeps no reference to the view and
     * detaching has no effect.
     */
    override fun attach(mainHandler: View) {
    }

    override fun detach() {
    }
}
