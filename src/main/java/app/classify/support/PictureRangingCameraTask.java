/*
 * Callback whose openCamera starts the ranging fragment's camera manager, passing result and error
 * callbacks bound to the same fragment.
 */
package app.classify.support;

import callback.ActionCallback;

import com.telvotor.identify.camera.CameraManager;
import com.telvotor.identify.main.module.classify.PictureRangingFragment;

public final class PictureRangingCameraTask extends ActionCallback {
    public final PictureRangingFragment fragment;

    public PictureRangingCameraTask(PictureRangingFragment pictureRangingFragment) {
        this.fragment = pictureRangingFragment;
    }

    @Override
    public final void openCamera() {
        PictureRangingFragment pictureRangingFragment = this.fragment;
        CameraManager cameraManager = pictureRangingFragment.getCameraManager();
        // A null camera manager makes this a no-op: no callback is registered and no error is
        // reported.
        if (cameraManager != null) {
            cameraManager.start(new RangingResultCallback(pictureRangingFragment), new RangingErrorCallback(pictureRangingFragment));
        }
    }
}
