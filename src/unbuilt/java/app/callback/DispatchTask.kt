/*
 * Runs one of several deferred jobs, chosen by taskType, and casts target and argument to the
 * types that branch needs. This lets one Runnable class be posted to executors for a Logger's
 * processing, camera session and device callbacks, image saving, capture processing, typeface
 * delivery and camera-provider setup. The image-saving branch keeps its outcome in local error,
 * message, cause and URI variables, then reports either an error or a success task at the end. The
 * capture branch posts every result or failure through ExecutorProvider.main(). Callers must pair
 * taskType with a matching target and argument, or the casts fail when the task runs.
 */
package app.callback

import android.content.ContentValues
import android.graphics.Typeface
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import androidx.camera.core.ImageSaver
import androidx.camera.lifecycle.ProcessCameraProvider

import camerabase.CameraLog
import camerabase.CaptureException
import camerabase.LensSelector

import camerasession.DeviceCallbacks
import camerasession.SessionCallbacks
import camerasession.SessionNotifier

import com.telvotor.identify.camera.CameraManager

import executors.ExecutorProvider

import fonts.FontResources

import imageprocessing.CaptureProcessor

import tasks.ErrorCallbackTask

import java.io.File
import java.io.IOException
import java.util.concurrent.Future
import java.util.concurrent.RejectedExecutionException

/**
 * 按类型分发执行的任务
 */
class DispatchTask(val taskType: Int, val target: Any?, val argument: Any?) : Runnable {

    override fun run(): Unit {
        when (taskType) {
            0 -> {
                // The observer is read before processing so that the finally block can release it
                // even when process throws.
                val loader = target as Logger
                val flags = argument as List<Any>
                val resource = loader.observer
                try {
                    loader.process(flags)
                } finally {
                    resource.release()
                }
            }

            1 -> {
                val handler = target as SessionCallbacks.SessionWrapper
                val session = argument as CameraCaptureSession
                // The wrapper is unwrapped, and its delegate receives the session through
                // SessionNotifier.
                SessionNotifier.notifySession(handler.delegate, session)
            }

            2 -> {
                val handler = target as DeviceCallbacks.DeviceWrapper
                val device = argument as CameraDevice
                handler.delegate.onClosed(device)
            }

            3 -> {
                val saver = target as ImageSaver
                val temp = argument as File

                // error starts as FILE_IO_FAILED and only success paths set it to null. A path
                // that sets only errorMessage, such as a failed rename, therefore keeps
                // FILE_IO_FAILED.
                var error: ImageSaver.SaveError? = ImageSaver.SaveError.FILE_IO_FAILED
                var errorMessage: String? = null
                var cause: Exception? = null
                var result: Uri? = null

                try {
                    // When saver.d() returns false, the path taken depends on options.e and then
                    // options.a. Otherwise the image goes to a URI obtained from options.b.insert.
                    if (!saver.d()) {
                        val options = saver.d
                        val out = options.e
                        // With options.e set, the ImageSaver.a call counts as success unless it
                        // throws.
                        if (out != null) {
                            ImageSaver.a(temp, out)
                            error = null
                        } else {
                            val base = options.a
                            if (base != null) {
                                // An existing destination is deleted before the rename.
                                if (base.exists()) {
                                    base.delete()
                                }
                                if (!temp.renameTo(base)) {
                                    errorMessage = "Failed to rename file."
                                } else {
                                    error = null
                                    errorMessage = null
                                }
                                // result points at base even when the rename failed, but in that
                                // case error stays set and the URI is never delivered.
                                result = Uri.fromFile(base)
                            } else {
                                // With neither options.e nor options.a set, the save counts as a
                                // success with a null result.
                                error = null
                            }
                        }
                    } else {
                        val options = saver.d
                        // When options.d is present, a copy of it is used, so the pending flag
                        // below is added to the copy and not to the values options.d holds.
                        val values = if (options.d != null) ContentValues(options.d) else ContentValues()
                        // IS_PENDING exists only from Android Q on, so older versions insert
                        // without it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            values.put(MediaStore.Images.Media.IS_PENDING, 1)
                        }
                        val parcel = options.b.insert(options.c, values)
                        result = parcel
                        if (result == null) {
                            errorMessage = "Failed to insert URI."
                        } else {
                            if (saver.b(temp, result)) {
                                error = null
                                errorMessage = null
                            } else {
                                errorMessage = "Failed to save to URI."
                            }
                            // saver.f runs with the inserted URI whether or not the copy
                            // succeeded.
                            saver.f(result)
                        }
                    }
                } catch (exception: IOException) {
                    // IO, argument and security failures are all reported as FILE_IO_FAILED with
                    // the exception as cause. Any other throwable deletes the temp file and
                    // propagates.
                    error = ImageSaver.SaveError.FILE_IO_FAILED
                    errorMessage = "Failed to write destination file."
                    cause = exception
                } catch (exception: IllegalArgumentException) {
                    error = ImageSaver.SaveError.FILE_IO_FAILED
                    errorMessage = "Failed to write destination file."
                    cause = exception
                } catch (exception: SecurityException) {
                    error = ImageSaver.SaveError.FILE_IO_FAILED
                    errorMessage = "Failed to write destination file."
                    cause = exception
                } catch (throwable: Throwable) {
                    temp.delete()
                    throw throwable
                }

                // Every path that reaches this line deletes the temp file, whether the save
                // succeeded or failed with a caught exception.
                temp.delete()
                if (error != null) {
                    saver.e(error, errorMessage, cause)
                } else {
                    val executor = saver.e
                    try {
                        // Success is delivered as an ImageSaveCallbackTask of type 4 on saver.e.
                        // If that executor rejects it, the callback is dropped and only a log line
                        // remains.
                        executor.execute(ImageSaveCallbackTask(4, saver, result))
                    } catch (ex: RejectedExecutionException) {
                        CameraLog.log("ImageSaver",
                            "Application executor rejected executing OnImageSavedCallback.onImageSaved callback. Skipping.")
                    }
                }
            }

            4 -> {
                val processor = target as CaptureProcessor
                val task = argument as CaptureProcessor.Job
                // The job's request is kept as callback, so every outcome is posted with it to the
                // main executor: in memory or to file, success or error.
                val callback = task.request()
                try {
                    // A request without outputOptions is processed in memory and answered with the
                    // bitmap. With outputOptions it is processed to a file and answered with an
                    // OutputResultTask.
                    if (task.request().outputOptions == null) {
                        val bitmap = processor.processInMemory(task)
                        ExecutorProvider.main().execute(ImageSaveCallbackTask(5, callback, bitmap))
                    } else {
                        val image = processor.processToFile(task)
                        ExecutorProvider.main().execute(OutputResultTask(4, callback, image))
                    }
                } catch (exception: CaptureException) {
                    ExecutorProvider.main().execute(ErrorCallbackTask(4, callback, exception))
                } catch (exception: OutOfMemoryError) {
                    // OutOfMemoryError is an Error rather than an Exception, so it needs its own
                    // catch to be reported instead of propagating.
                    ExecutorProvider.main().execute(ErrorCallbackTask(4, callback, CaptureException(0,
                        "Processing failed due to low memory.", exception)))
                } catch (exception: RuntimeException) {
                    // Any other RuntimeException is wrapped in a CaptureException with code 0 and
                    // the original exception as cause.
                    ExecutorProvider.main().execute(ErrorCallbackTask(4, callback, CaptureException(0,
                        "Processing failed.", exception)))
                }
            }

            5 -> {
                val handler = target as FontResources.TypefaceListener
                // The typeface may be null and is passed to the listener as it is.
                val value = argument as Typeface?
                handler.onTypefaceLoaded(value)
            }

            else -> {
                val manager = target as CameraManager
                val futureTask = argument as Future<*>
                // 判断是否支持双摄像头
                try {
                    // get() blocks until the provider future completes. If it fails, lens
                    // selection is skipped, but bindCamera below still runs.
                    val cameraProvider = futureTask.get() as ProcessCameraProvider
                    manager.cameraProvider = cameraProvider
                    // Lens selection runs only when lensFacing is -1. The back lens is tried
                    // first, and a filter that throws IllegalArgumentException marks that lens as
                    // unavailable.
                    if (manager.lensFacing == -1) {
                        var cameraAvailable = true
                        try {
                            LensSelector.back.filter(cameraProvider.e.a.a())
                        } catch (e: IllegalArgumentException) {
                            cameraAvailable = false
                        }
                        // For example, if the back filter throws and the front filter succeeds,
                        // lensFacing becomes 1. If both throw, the outer catch swallows the
                        // IllegalStateException and lensFacing stays -1.
                        if (!cameraAvailable) {
                            cameraAvailable = true
                            try {
                                LensSelector.front.filter(manager.cameraProvider.e.a.a())
                            } catch (e: IllegalArgumentException) {
                                cameraAvailable = false
                            }
                            if (!cameraAvailable) {
                                throw IllegalStateException("Back and front camera are unavailable")
                            }
                            manager.lensFacing = 1
                        } else {
                            manager.lensFacing = 0
                        }
                    }
                } catch (e: Exception) {
                }
                try {
                    // bindCamera is called in every case, even after the provider lookup failed.
                    manager.bindCamera()
                } catch (e: Exception) {
                    // 绑定失败时忽略
                }
            }
        }
    }
}
