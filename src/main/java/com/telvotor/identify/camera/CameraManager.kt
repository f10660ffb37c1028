/*
 * Shows a CameraX preview in previewView and saves still photos as .tmp files in a cache
 * subfolder. Construction posts startCamera to the view. startCamera fetches ProcessCameraProvider
 * asynchronously and then, on the main thread, calls bindCamera, which builds the preview and
 * capture use cases and binds them to lifecycleOwner. lifecycleOwner is set only in onCreate, so
 * the manager must already be observing a created lifecycle when binding runs. Captures queued by
 * takePhoto or start report back on a single-thread executor, which onDestroy shuts down.
 */
package com.telvotor.identify.camera

import android.content.Context
import android.net.Uri
import android.util.Log
import android.util.Size
import android.widget.Toast
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import config.BuildConfig
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors

class CameraManager(
    context: FragmentContextWrapper,
    private val previewView: PreviewView
) :DefaultLifecycleObserver {

    /**
     * The Hilt fragment context wrapper is kept only as a plain Context, which supplies the
     * provider, the main executor, the cache dir and toasts.
     */
    private val context: Context = context

    /**
     * Assigned only in startCamera's listener. bindCamera reads it without a check, so calling
     * bindCamera before then throws.
     */
    lateinit var cameraProvider: ProcessCameraProvider
    private lateinit var preview: Preview
    /**
     * Null until the first bindCamera that has a display, then reused by every rebind, so its
     * target rotation is the one from that first bind.
     */
    private var imageCapture: ImageCapture? = null
    var camera: Camera?=null
    private lateinit var lifecycleOwner: LifecycleOwner

    var lensFacing: Int = CameraSelector.LENS_FACING_BACK

    private var restartPending = false
    private var cameraActive = false

    private val photoDirectoryName = "aiScanner"
    private val cameraExecutor = Executors.newSingleThreadExecutor()
    private val photoDirectory: File by lazy {
        File(context.cacheDir, photoDirectoryName).apply { mkdirs() }
    }

    init {
        // bindCamera gives up when previewView has no display, so the first start waits for the
        // view's message queue instead of running in the constructor.
        previewView.post{
            startCamera(context)
        }
    }

    fun bindCamera(){
        val rotation = previewView.display?.rotation ?: return
        cameraProvider.let { cameraProvider ->
            val cameraSelector = CameraSelector.Builder()
                .requireLensFacing(lensFacing)
                .build()
            if(imageCapture == null) {
                imageCapture = ImageCapture.Builder()
                    .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                    .setTargetResolution(Size(1080, 1920))
                    .setTargetRotation(rotation)
                    .build()
            }
            try {
                // Clears the use cases of any earlier bind, so a rebind replaces them instead of
                // adding to them. Any failure here is ignored.
                cameraProvider.unbindAll()
            } catch (e: Exception) {
            }
            preview =
                Preview.Builder().setTargetResolution(Size(1080, 1920))
                    .setTargetRotation(rotation)
                    .build()
            preview.setSurfaceProvider(previewView.surfaceProvider)
            // The viewport is null while previewView has no size; then no group is built, nothing
            // is bound and camera becomes null. When a viewport is present, it makes the capture
            // crop match what the preview shows.
            val viewPort = previewView.viewPort
            val useCaseGroup = if (viewPort != null) {
                UseCaseGroup.Builder()
                    .addUseCase(preview)
                    .addUseCase(imageCapture!!)
                    .setViewPort(viewPort)
                    .build()
            } else {
                null
            }

            try {
                // Binding ties camera start and stop to lifecycleOwner. Any exception, such as
                // there being no camera with lensFacing, is caught before camera is assigned.
                camera = useCaseGroup?.let { cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, it) }
                camera?.let { camera ->
                    camera.cameraInfo.cameraState.observe(lifecycleOwner){
                        cameraActive = false
                    }
                    cameraActive = false
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The provider future completes off the calling thread. The listener runs on the main
     * executor, so the assignment and bindCamera happen on the main thread, and each call rebinds
     * from scratch.
     */
    fun startCamera(context: Context) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        cameraProviderFuture.addListener({
            cameraProvider = cameraProviderFuture.get()
            bindCamera()
        }, ContextCompat.getMainExecutor(context))
    }

    /**
     * The shutter of the screens: takes a photo and hands the saved file, or the failure, to the
     * callbacks on the main thread.
     */
    fun start(onResult: (File, Uri) -> Unit, onError: (Exception) -> Unit) {
        // Capture results arrive on cameraExecutor, so both callbacks are re-posted to the main
        // executor; the onTake passed here only returns true.
        val main = ContextCompat.getMainExecutor(context)
        takePhoto({ true }, { file, uri -> main.execute { onResult(file, uri) } }, { e -> main.execute { onError(e) } })
    }

    /**
     * Does nothing, not even onTake, until imageCapture exists. onTake runs right after the
     * request is queued and before the file is written. onSaved runs later on cameraExecutor.
     */
    fun takePhoto(onTake: () -> Boolean?,onSaved: ((File,Uri)->Unit)?, onError: ((Exception) -> Unit)? = null) {
        // The file name is the current time to the millisecond plus .tmp, formatted with Locale.US
        // so the digits stay ASCII in every locale.
        imageCapture?.let { imageCapture ->
            val photoFile = File(
                photoDirectory,
                SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm-ss-SSS",
                    Locale.US
                ).format(System.currentTimeMillis()) + ".tmp"
            )

            val metadata = ImageCapture.Metadata().apply {
                // Front-lens photos are flagged as horizontally reversed, so the saved image is
                // mirrored; back-lens photos are not.
                isReversedHorizontal = lensFacing == CameraSelector.LENS_FACING_FRONT
            }
            val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile)
                .setMetadata(metadata)
                .build()
            val callback = PhotoCaptureCallback(photoFile, onSaved, onError)
            imageCapture.takePicture(outputOptions, cameraExecutor, callback)
            onTake.invoke()
        }
    }

    /**
     * Both methods run on cameraExecutor, not the main thread. On failure the error is logged and
     * handed to onError, if given.
     */
    class PhotoCaptureCallback(
        private val file: File,
        private val callback: ((File,Uri) -> Unit)?,
        private val onError: ((Exception) -> Unit)? = null
    ) : ImageCapture.OnImageSavedCallback {
        override fun onImageSaved(output: ImageCapture.OutputFileResults) {
            // When CameraX reports no saved URI, a file URI of the target file is used, so
            // callback always gets a non-null Uri.
            val savedUri = output.savedUri ?: Uri.fromFile(file)
            Log.d("Camera", "Photo capture succeeded: $savedUri")
            callback?.invoke(file,savedUri)
        }

        override fun onError(exc: ImageCaptureException) {
            Log.e("Camera", "Photo capture failed: ${exc.message}", exc)
            onError?.invoke(exc)
        }
    }

    fun restartCameraIfNeeded(){
        // restartPending is cleared after one attempt even if startCamera throws. Failures inside
        // the provider listener happen later and are not caught here.
        if(restartPending) {
            if(BuildConfig.DEBUG_LOG){
                Toast.makeText(context,"restartCameraIfNeed",Toast.LENGTH_SHORT).show()
            }
            try {
                startCamera(context)
            }catch (e: Exception){
            }
            restartPending = false
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        this.lifecycleOwner = owner
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The executor is not recreated, so this manager is not meant for captures after its owner
        // is destroyed.
        cameraExecutor.shutdown()
    }

    override fun onStart(owner: LifecycleOwner) {

    }

    override fun onStop(owner: LifecycleOwner) {
        cameraActive = false
    }

    override fun onResume(owner: LifecycleOwner) {
        restartCameraIfNeeded()
    }

    override fun onPause(owner: LifecycleOwner) {
    }

}
