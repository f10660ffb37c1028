/*
 * Like ActionRunnable, this is one Runnable whose kind chooses the branch and whose first field is
 * that branch's only argument. The largest branch syncs app locales on Android 13 and later. While
 * the locale metadata holder service is not enabled, it copies locales stored by the app into the
 * platform if the platform has none for the app. It then enables the service, so later runs skip
 * the sync, and it marks AppLocaleManager initialized in every case. The other branches run a
 * pending task, cancel a future, dispatch a listener entry, continue settling a side sheet, stop a
 * shake detector, or show a toast for any other kind.
 */
package task

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import app.pay.ToastUtils

import com.google.android.material.sidesheet.SideSheetBehavior

import concurrent.PendingFuture

import listener.ListenerRegistry

import locale.LocaleCompat
import locale.LocaleListWrapper
import locale.PlatformLocales

import session.PendingTask
import session.TaskRunner

import shake.ShakeOwner

class KindedRunnable(val kind: Int, val first: Any?) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val context = first as Context
                run {
                    val beforeTiramisu = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                    // Below API 33 the whole sync is skipped, but initialized is still set at the
                    // end.
                    if (beforeTiramisu) {
                        return@run
                    }
                    val componentName = ComponentName(
                        context,
                        "androidx.appcompat.app.AppLocalesMetadataHolderService"
                    )
                    val enabledSetting =
                        context.packageManager.getComponentEnabledSetting(componentName)
                    // Enabling the component at the end makes this check skip the sync on every
                    // later run.
                    if (enabledSetting != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                        val perAppLocales: LocaleListWrapper = run {
                            // With platform locale support, the app's locales are read from the
                            // locale service of the first live delegate that has a context.
                            // Otherwise defaultLocales is used. EMPTY covers a missing service or
                            // null defaults, which routes to the copy below.
                            if (LocaleCompat.supportsPlatformLocales()) {
                                run res@{
                                    // Locale service of the first live delegate that has a context
                                    val localeManager = AppLocaleManager.activeDelegates
                                        .mapNotNull { it -> it.get() }
                                        .firstNotNullOfOrNull { it -> it.getDelegateContext() }
                                        ?.getSystemService(Context.LOCALE_SERVICE)

                                    if (localeManager != null) {
                                        return@res LocaleListWrapper(
                                            PlatformLocales(
                                                AppLocaleManager.Api33.getLocales(
                                                    localeManager
                                                )
                                            )
                                        )
                                    } else {
                                        return@res LocaleListWrapper.EMPTY
                                    }
                                }
                            } else {
                                AppLocaleManager.defaultLocales ?: LocaleListWrapper.EMPTY
                            }
                        }

                        // No per-app locales yet: hand the stored ones to the platform
                        if (perAppLocales.impl.isEmpty()) {
                            val storedLocales =
                                AppLocalesStore.loadStoredLocales(context)
                            // This uses the given context's locale service, not the delegate's.
                            // With no service the stored locales are not applied, but the
                            // component is still enabled.
                            val localeManager = context.getSystemService(Context.LOCALE_SERVICE)
                            if (localeManager != null) {
                                // The stored tags are parsed into a locale list with
                                // forLanguageTags before being handed to the platform.
                                AppLocaleManager.Api33.setLocales(
                                    localeManager,
                                    AppLocaleManager.Api24.forLanguageTags(storedLocales)
                                )
                            }
                        }
                        // DONT_KILL_APP keeps the app process running while the component state
                        // changes.
                        context.packageManager.setComponentEnabledSetting(
                            componentName,
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                            PackageManager.DONT_KILL_APP
                        )
                    }
                }

                // Set whether the sync ran, was skipped by API level, or was skipped because the
                // service was already enabled.
                AppLocaleManager.initialized = true
            }

            1 -> {
                val entry = first as PendingTask.Entry
                TaskRunner.execute(entry.task)
            }

            2 -> {
                val future = first as PendingFuture<*>
                val defaultConfig = androidx.camera.core.f_2.F
                future.cancel(true)
            }

            3 -> {
                val entry = first as ListenerRegistry.Entry<*>
                entry.dispatch()
            }

            4 -> {
                val r = first as SideSheetBehavior.c_2
                r.b = false
                val behavior = r.`this$0`
                val dragHelper = behavior.i
                // Another settling step runs while continueSettling reports more movement; once it
                // stops, the branch acts only if the state is still STATE_SETTLING.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    r.a(r.a)
                } else {
                    val state = behavior.h
                    if (state == SideSheetBehavior.STATE_SETTLING) {
                        behavior.s(r.a)
                    }
                }
            }

            5 -> {
                val owner: ShakeOwner = first as ShakeOwner
                val detector = owner.detector
                // With no detector the branch does nothing; otherwise the sensor manager must be
                // set, or !! throws.
                if (detector != null) {
                    val sensorManager = detector.sensorManager!!
                    sensorManager.unregisterListener(detector)
                    // Cleared after unregistering, so the old listener is no longer held by the
                    // detector.
                    detector.listener = null
                }
            }

            else -> {
                // Every kind outside 0 to 5 ends here, and a null text is passed on as is.
                val text = first as CharSequence?
                ToastUtils.show(text)
            }
        }
    }
}
