/*
 * Shows the image passed in the arguments in a uCrop view, lets the user crop it, and saves the
 * crop as a JPEG in a temporary file under the "crop" directory. onCreate reads the path, uri,
 * menu and photo source, and finishes the activity if the path or uri is missing. onCreateView
 * then prepares the output file and loads the uri. The crop button shows a loading dialog and
 * starts cropAndSaveImage. CropResultHandler either reports the failure and closes the dialog, or
 * runs openClassifyResult on the cropped uri in the fragment's lifecycle scope.
 */
package com.telvotor.identify.main.module.classify

import a8.CropLoadingDialog
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.telvotor.identify.R
import com.yalantis.ucrop.callback.BitmapCropCallback
import i4.CropFragmentBinding
import java.io.File
import analytics.Analytics
import kotlinx.coroutines.launch
import app.classify.support.HiltCropFragment
import z7.FileUtils

class CropFragment : HiltCropFragment() {

    companion object {
        const val DEFAULT_MENU = 0
    }

    private var imagePath: String? = null
    private var imageUri: Uri? = null
    /**
     * Lazy, so the dialog is built at the first crop, once requireActivity can return an activity.
     * Callers reach it through .value.
     */
    val cropDialog = lazy{
        val dialog = CropLoadingDialog(requireActivity())
        with(dialog) {
            setCanceledOnTouchOutside(false)
        }
        dialog
    }

    lateinit var binding: CropFragmentBinding

    /**
     * Filled from the "menu" argument. Bundle.getInt returns 0 when the key is absent, the same as
     * DEFAULT_MENU.
     */
    var menuId: Int = DEFAULT_MENU

    private var previewBitmap: Bitmap? = null

    /**
     * 保存的图片路径
     */
    var savedPath: String? = null

    /**
     * Overwritten from the "photo_from" argument in onCreate, which also falls back to "photo".
     */
    var photoFrom = "photo"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            CropFragmentBinding.inflate(inflater, null, false)

        // The name uses whole seconds, so 12345678 ms gives "Crop-12345.tmp", and two crops in the
        // same second share a name.
        val imgName = "Crop-" + System.currentTimeMillis() / 1000
        // With no context the file stays null, and so does savedPath.
        val file: File? = context?.run{
            File(FileUtils.getOrCreateDir(this, "crop"), imgName + ".tmp")
        }

        file?.let{
            savedPath = it.absolutePath
        }
        val outputFile = Uri.fromFile(file)

        val cropView = binding.cropView
        (activity as? ClassifyActivity)?.let{ classifyActivity ->
            classifyActivity.getToolbar().post {
                // The post defers the aspect-ratio call to a later main-thread message. It runs
                // only when the host is a ClassifyActivity.
                with(cropView) {
                    // 默认不选择宽高比
                    cropImageView.setTargetAspectRatio(0f)
                }
            }
        }

        // The image is loaded only when both an output file and an input uri exist. Otherwise the
        // crop view gets no source.
        if (file != null && imageUri != null) {
            with(binding.cropView.cropImageView) {
                setImageUri(imageUri!!, outputFile)
            }
        }

        with(binding) {
            // 当点击了裁切button后
            cropButton.setOnClickListener {
                cropDialog.value.show()

                // The crop is written as JPEG at quality 90 to the output uri. The handler keeps
                // the fragment so it can report back.
                cropView.cropImageView.cropAndSaveImage(
                    Bitmap.CompressFormat.JPEG, 90,
                    CropResultHandler(this@CropFragment)
                )
            }
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, so coming back to this screen counts again.
        Analytics.track("show", "sw_crop", menuId.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            imagePath = getString("image_path")
            // The typed getParcelable is used from API 33 (TIRAMISU) on, and the untyped one on
            // older versions.
            imageUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelable("image_uri", Uri::class.java)
            } else {
                @Suppress("DEPRECATION")
                getParcelable("image_uri")
            }
            menuId = getInt("menu")
            photoFrom = getString("photo_from", "photo")
        }
        // An empty path or a missing or empty uri closes the host activity. onCreateView checks
        // imageUri again before loading it.
        if (TextUtils.isEmpty(imagePath) || imageUri == null || imageUri == Uri.EMPTY) {
            activity?.finish()
        }
    }

    /**
     * 裁切结果回调
     */
    class CropResultHandler(val fragment: CropFragment) : BitmapCropCallback {

        override fun onCropFailure(error: Throwable) {
            // Analytics gets the error message, or "cropFailure" when there is none. The toast
            // always shows the fixed code "CropFailure".
            val msg = error.message ?: "cropFailure"
            Analytics.track("fail", "qry_data_fl_${fragment.menuId}", msg)
            Toast.makeText(
                fragment.requireContext(), fragment.getString(R.string.classify_error, "CropFailure"),
                Toast.LENGTH_SHORT
            ).show()
            // The dialog is dismissed here. The success path in this handler does not dismiss it.
            fragment.cropDialog.value.dismiss()
        }

        override fun onBitmapCropped(
            resultUri: Uri,
            offsetX: Int,
            offsetY: Int,
            imageWidth: Int,
            imageHeight: Int
        ) {
            // Launched in the fragment's lifecycleScope, so the work is cancelled if the fragment
            // is destroyed.
            fragment.lifecycleScope.launch{
                resultUri.openClassifyResult(fragment)
            }
        }
    }
}
