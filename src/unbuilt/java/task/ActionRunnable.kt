/*
 * Packs many small callbacks into one Runnable class. kind picks the branch, and first and second
 * carry that branch's two arguments, which are cast to the types it expects. Branches cover
 * guarded runs, use-case deactivation, result and session-ready forwarding, image-capture
 * completion, surface termination, strict-mode and click error reporting, and posting work to a
 * crop view. Branch 4 hands the captured image to branch 5 on the processor's executor, so
 * delivery happens there and not on the calling thread. Any kind without its own branch falls into
 * the crop-view branch.
 */
package task

import android.hardware.camera2.CameraCaptureSession
import android.util.Log

import app.callback.CaptureResult
import app.callback.CaptureSession
import app.callback.UseCaseController

import app.compat.CompatUtils

import app.fragment.error.FragmentException
import app.fragment.error.FragmentStrictMode

import app.ui.click.ClickHandler

import camera.CameraLog
import camera.CapturedImage

import capture.CaptureFinisher
import capture.CaptureProcessor
import capture.ImageCaptureSession

import com.telvotor.identify.main.module.classify.CropFragment
import com.yalantis.ucrop.view.UCropView

import java.util.Objects

import kotlin.jvm.internal.Ref

import session.PostedAction
import session.SessionHolder

import surface.DeferrableSurface

import threading.ThreadChecker

import util.StringUtils

/**
 * The casts happen inside run, so mismatched arguments fail with ClassCastException only when the
 * runnable executes, not when it is built.
 */
class ActionRunnable(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val onExitStatus = first as AppLocalesStore.RunnableGuard
                val runnable = second as Runnable
                try {
                    runnable.run()
                } finally {
                    // finally releases the guard even when runnable throws.
                    onExitStatus.release()
                }
            }
            1 -> {
                val key = first as UseCaseController
                val activeUseCaseLabel = second as String
                key.logWarning("Use case $activeUseCaseLabel INACTIVE", null)
                // The label is removed before forceUpdate, so that update no longer counts this
                // use case.
                key.useCases.remove(activeUseCaseLabel)
                key.forceUpdate()
            }

            2 -> {
                val session = first as CaptureSession
                val onReady = second as CaptureResult
                // Throws NullPointerException here if the session has no processor, before
                // onResult is reached.
                Objects.requireNonNull<Any>(session.processor)
                session.processor.onResult(onReady)
            }

            3 -> {
                val holder = first as SessionHolder.Callback
                val it = second as CameraCaptureSession
                holder.callback.onReady(it)
            }

            4 -> {
                val captureSession = first as ImageCaptureSession
                val imageProxy = second as CapturedImage
                val completer = captureSession.finisher as CaptureFinisher
                ThreadChecker.check()
                // A finisher that is already finished ignores the image, so a second delivery for
                // the same capture does nothing.
                if (!completer.isFinished) {
                    // The image is accepted only once resultFuture is done; otherwise checkState
                    // fails.
                    CompatUtils.checkState(
                        "onImageCaptured() must be called before onFinalResult()",
                        completer.resultFuture!!.isDone()
                    )
                    // Marks the finisher finished before dispatch, so a repeated call stops at the
                    // isFinished guard above.
                    completer.finishCapture()
                    ThreadChecker.check()
                    val processor = completer.processor!!
                    // Re-enters this class as kind 5 on the processor's own executor.
                    processor.executor().execute(ActionRunnable(5, processor, imageProxy))
                }
            }

            5 -> {
                val processor = first as CaptureProcessor
                val capturedImage = second as CapturedImage
                val hasFirstCallback = processor.firstCallback() != null
                val hasSecondCallback = processor.secondCallback() != null
                // Exactly one callback must be set. With neither or both set, the image is not
                // delivered and IllegalStateException is thrown.
                if (hasFirstCallback && !hasSecondCallback) {
                    val firstCallback = Objects.requireNonNull(processor.firstCallback())
                    firstCallback.b(capturedImage)
                } else if (hasSecondCallback && !hasFirstCallback) {
                    val secondCallback = Objects.requireNonNull(processor.secondCallback())
                    secondCallback.b(capturedImage)
                } else {
                    throw IllegalStateException("One and only one callback is allowed.")
                }
            }

            6 -> {
                val surface: DeferrableSurface = first as DeferrableSurface
                val closeStatus = second as String

                val size = DeferrableSurface.SIZE
                try {
                    // get blocks until the termination future completes and throws if it failed,
                    // which sends control to the catch.
                    surface.terminationFuture.get()
                    // Each terminated surface lowers the active count by one and reports the new
                    // count with the current use count.
                    surface.reportTermination(
                        DeferrableSurface.activeCount.decrementAndGet(),
                        DeferrableSurface.useCount.get(),
                        "Surface terminated"
                    )
                } catch (e: Exception) {
                    // closeStatus is logged as the stack trace for the unexpected termination.
                    CameraLog.log(
                        "DeferrableSurface",
                        "Unexpected surface termination for " + surface
                                + "\nStack Trace:\n" + closeStatus
                    )
                    // closed and the use count are read under the surface's lock, so the message
                    // shows a consistent pair.
                    synchronized(surface.lock) {
                        throw IllegalArgumentException(
                            String.format(
                                "DeferrableSurface %s [closed: %b, use_count: %s] "
                                        + "terminated with unexpected exception.",
                                surface,
                                surface.closed,
                                surface.surfaceUseCount
                            ), e
                        )
                    }
                }
            }

            7 -> {
                val onExitStatus = first
                StringUtils.fail(onExitStatus)
                throw NullPointerException()
            }

            8 -> {
                val violation = first as String
                val cause = second as FragmentException
                val policy: FragmentStrictMode.Policy = FragmentStrictMode.policy
                // Logs the violation with its cause before rethrowing, so it is recorded whatever
                // catches the exception.
                Log.e(
                    "FragmentStrictMode",
                    "Policy violation with PENALTY_DEATH in $violation",
                    cause
                )
                throw cause
            }
            9 -> {
                val handler = first as ClickHandler
                val exception = second as Exception
                val errorMessage = exception.message
                // Only the message reaches the reporter, with code 0, and it is null when the
                // exception has no message.
                handler.errorReporter.onError(0, errorMessage)
            }

            else -> {
                val error = first as UCropView
                val activityRef = second as Ref.ObjectRef<*>
                val defaultMenu = CropFragment.DEFAULT_MENU
                // Defers the work to the view's message queue as PostedAction kind 8, carrying the
                // view and the reference.
                error.post(PostedAction(8, error, activityRef))
            }
        }
    }
}
