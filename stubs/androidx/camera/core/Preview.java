// Stand-in for CameraX (androidx.camera:camera-core): the preview use case. The stand-in device
// shows what its sensor sees as one colour on the surface provider.
package androidx.camera.core;

import android.util.Size;

public final class Preview extends UseCase {
    /**
     * CameraX hands the provider a SurfaceRequest to draw into; here it only receives one colour
     * per frame.
     */
    public interface SurfaceProvider {
        /** Shows a frame of the given colour. */
        void onFrame(int color);
    }

    private SurfaceProvider surfaceProvider;

    Preview(Size targetResolution, int targetRotation) {
        super(targetResolution, targetRotation);
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        showFrame();
    }

    @Override
    public void onBind(Camera camera) {
        super.onBind(camera);
        showFrame();
    }

    private void showFrame() {
        if (surfaceProvider != null && boundCamera instanceof Sensor) {
            surfaceProvider.onFrame(((Sensor) boundCamera).frameColor());
        }
    }

    /** What the stand-in device's camera exposes to its use cases. */
    public interface Sensor {
        int frameColor();

        boolean isFront();
    }

    public static final class Builder {
        private Size targetResolution = new Size(640, 480);
        private int targetRotation;

        public Builder setTargetResolution(Size size) {
            this.targetResolution = size;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.targetRotation = rotation;
            return this;
        }

        public Preview build() {
            return new Preview(targetResolution, targetRotation);
        }
    }
}
