package com.telvotor.identify.main.module.classify

import android.net.Uri
import androidx.navigation.fragment.NavHostFragment
import app.classify.support.CropToClassifyArgs
import com.telvotor.identify.R

/**
 * The crop is saved at resultUri (CropFragment's savedPath): closes the crop dialog and goes on to
 * the result screen of the menu, 0 the object result, 1 the counting result, any other the common
 * result.
 */
suspend fun Uri.SaveCroppedImage(f: CropFragment) {
    f.cropDialog.value.dismiss()
    val args = CropToClassifyArgs(f.menuId, f.savedPath ?: path ?: "", this, f.photoFrom)
    val actionId = when (f.menuId) {
        0 -> R.id.action_cropFragment_to_objectClassifyFragment
        1 -> R.id.action_cropFragment_to_multiClassifyFragment
        else -> args.actionId
    }
    NavHostFragment.findNavController(f).navigate(actionId, args.arguments)
}
