/*
 * Callback that starts the picture-take fragment's camera, wiring a ResultCallback and an
 * ErrorCallback to that fragment.
 */
package app.classify.support;

import callback.ActionCallback;

import com.telvotor.identify.camera.CameraManager;
import com.telvotor.identify.main.module.classify.PictureTakeFragment;

public final class PictureTakeCameraTask extends ActionCallback {
    public final PictureTakeFragment fragment;

    public PictureTakeCameraTask(PictureTakeFragment pictureTakeFragment) {
        this.fragment = pictureTakeFragment;
    }

    @Override
    public final void openCamera() {
        PictureTakeFragment pictureTakeFragment = this.fragment;
        CameraManager cameraManager = pictureTakeFragment.cameraManager;
        // Reads the fragment's field directly; when it is null, nothing starts and neither
        // callback is created.
        if (cameraManager != null) {
            cameraManager.start(new ResultCallback(pictureTakeFragment), new ErrorCallback(pictureTakeFragment));
        }
    }
}
