// Stand-in for CameraX (androidx.camera:camera-core), which no registry here serves: a bound camera.
package androidx.camera.core;

public interface Camera {
    CameraInfo getCameraInfo();
}
