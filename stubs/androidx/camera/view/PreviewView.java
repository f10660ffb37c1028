// Stand-in for CameraX (androidx.camera:camera-view), which no registry here serves: the view that
// shows the camera preview; the stand-in device's frames are shown as its background colour.
package androidx.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Rational;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;
import androidx.camera.core.ViewPort;

public class PreviewView extends FrameLayout {
    /**
     * Frames only become the background colour here; the library's PreviewView draws them on a
     * SurfaceView or TextureView.
     */
    private final Preview.SurfaceProvider surfaceProvider = this::setBackgroundColor;

    public PreviewView(Context context) {
        super(context);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    /** Null until the view is on a display and has a size. */
    public ViewPort getViewPort() {
        if (getDisplay() == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        return new ViewPort(new Rational(getWidth(), getHeight()), getDisplay().getRotation());
    }
}
