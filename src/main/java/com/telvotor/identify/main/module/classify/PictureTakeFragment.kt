/*
 * Sets up the camera screen each time its view is built. It reads the menu from the nav graph's
 * "bundle" argument and wires the shutter, album, switch and permission buttons. Then it either
 * starts the preview or shows the permission panel. The CameraManager belongs to the view:
 * openCamera creates it, and it observes the view lifecycle. A picked album picture waits in
 * pickedUri and goes to the crop screen on the next onResume, together with the menu and the
 * "album" source.
 */
package com.telvotor.identify.main.module.classify

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.view.PreviewView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.classify.support.HiltPictureTakeFragment
import app.classify.support.PictureTakeCameraTask
import app.ui.actions.ClickAction
import app.ui.actions2.ActionClickListener
import app.ui.click.MultiClickListener
import com.telvotor.identify.R
import com.telvotor.identify.camera.CameraManager
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper
import permission.PermissionUtils

/**
 * The camera screen of the classify flow: preview and shutter (PictureTakeCameraTask) through the
 * CameraManager; a shot, or a picture picked from the album, goes on to the crop screen. Without
 * the camera permission the permission panel shows instead of the preview.
 */
class PictureTakeFragment : HiltPictureTakeFragment() {

    companion object {
        @JvmField
        val logTag: String = "PictureTakeFragment"

        /** The analytics name of the menu a photo is taken for. */
        @JvmStatic
        fun sourceName(takeType: Int): String = when (takeType) {
            // The numbers match those MainMenuFragment passes as the menu extra, e.g.
            // startClassify(3) gives "animal"; anything outside 0 to 5, such as -1, gives
            // "unknown".
            0 -> "identify"
            1 -> "numeracy"
            2 -> "fruit"
            3 -> "animal"
            4 -> "plant"
            5 -> "dishes"
            else -> "unknown"
        }
    }

    /**
     * Null while no preview runs for the current view; openCamera creates it at most once per
     * view.
     */
    @JvmField
    var cameraManager: CameraManager? = null

    /** The menu of the home entry, from the launch extras the graph holds as "bundle". */
    var takeType: Int = ClassifyActivity.DEFAULT_MENU

    /** A picture picked in the album (PickerSelectionCallback), cropped once this screen is back. */
    var pickedUri: Uri? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.ai_fragment_picture_take, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host activity stores its launch extras as the default value of the graph argument
        // "bundle". The safe cast gives null when that argument is missing or its default is not a
        // Bundle.
        val extras = NavHostFragment.findNavController(this).graph.arguments["bundle"]?.defaultValue as? Bundle
        // A Bundle without a "menu" key yields 0 from getInt, not DEFAULT_MENU; only a missing
        // Bundle falls back to DEFAULT_MENU.
        takeType = extras?.getInt("menu") ?: ClassifyActivity.DEFAULT_MENU
        view.findViewById<View>(R.id.ai_take_photo).setOnClickListener(PictureTakeCameraTask(this))
        view.findViewById<View>(R.id.ai_select_photo).setOnClickListener(ActionClickListener(this, 1))
        view.findViewById<View>(R.id.ai_switch_camera).setOnClickListener(ClickAction(4, this))
        view.findViewById<View>(R.id.ai_camera_permission).setOnClickListener(MultiClickListener(5, this))
        // The last view's CameraManager shut its executor down with that view: this view gets its own.
        cameraManager = null
        // The permission is checked on every view creation, so a view built after the permission
        // was granted starts the preview directly.
        if (PermissionUtils.hasCameraPermission(requireContext())) {
            openCamera()
        } else {
            view.findViewById<View>(R.id.ai_camera_permission).visibility = View.VISIBLE
        }
    }

    /** Hides the permission panel and starts the preview. */
    fun openCamera() {
        // A call made when the fragment has no view does nothing.
        val view = view ?: return
        view.findViewById<View>(R.id.ai_camera_permission).visibility = View.GONE
        // The null check keeps a second openCamera call on the same view from creating a second
        // manager and a second observer.
        if (cameraManager == null) {
            // The cast needs the Hilt fragment context. Observing viewLifecycleOwner's lifecycle
            // gives the manager this view's lifecycle events rather than the fragment's.
            cameraManager = CameraManager(context as FragmentContextWrapper, view.findViewById<PreviewView>(R.id.ai_preview)).also {
                viewLifecycleOwner.lifecycle.addObserver(it)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val uri = pickedUri ?: return
        // Cleared before navigating, so coming back to this screen later does not open the crop
        // screen again for the same picture.
        pickedUri = null
        // The crop screen gets the URI both as text and as a Uri, plus the menu. photo_from is
        // "album" here, whereas BaseClassifyFragment uses "photo" when the key is absent.
        NavHostFragment.findNavController(this).navigate(
            R.id.action_pictureTakeFragment_to_cropFragment,
            bundleOf("image_path" to uri.toString(), "image_uri" to uri, "menu" to takeType, "photo_from" to "album")
        )
    }

    /** After a lens switch: the flash button shows only when the lens has a flash. */
    fun onLensSwitched(isFrontLens: Boolean, hasFlash: Boolean) {
        // Only hasFlash decides; if the layout has no flash button, the safe calls leave nothing
        // to change.
        view?.findViewById<View>(R.id.ai_switch_flash)?.visibility = if (hasFlash) View.VISIBLE else View.GONE
    }
}
