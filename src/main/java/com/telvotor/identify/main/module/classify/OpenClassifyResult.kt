/*
 * An extension run on the saved crop's URI. It dismisses the crop dialog and packs the menu, path,
 * URI and photo source into CropToClassifyArgs. It then picks the navigation action from menuId
 * and navigates from the crop fragment.
 */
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
suspend fun Uri.openClassifyResult(fragment: CropFragment) {
    fragment.cropDialog.value.dismiss()
    // The path falls back to the URI's own path, then to an empty string, so the args never get a
    // null path.
    val args = CropToClassifyArgs(fragment.menuId, fragment.savedPath ?: path ?: "", this, fragment.photoFrom)
    // Menu 2, for example, takes the action CropToClassifyArgs itself chooses.
    val actionId = when (fragment.menuId) {
        0 -> R.id.action_cropFragment_to_objectClassifyFragment
        1 -> R.id.action_cropFragment_to_multiClassifyFragment
        else -> args.actionId
    }
    NavHostFragment.findNavController(fragment).navigate(actionId, args.arguments)
}
