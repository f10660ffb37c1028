// Stand-in for CameraX (androidx.camera:camera-core): a use case bound to a camera.
package androidx.camera.core;

import android.util.Size;

public abstract class UseCase {
    final Size targetResolution;
    final int targetRotation;
    /** The camera this use case is bound to, or null while unbound. */
    Camera boundCamera;

    UseCase(Size targetResolution, int targetRotation) {
        this.targetResolution = targetResolution;
        this.targetRotation = targetRotation;
    }

    /** Called by the camera provider when it binds or unbinds this use case. */
    public void onBind(Camera camera) {
        this.boundCamera = camera;
    }
}
