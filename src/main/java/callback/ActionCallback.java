/*
 * Subclasses supply openCamera; every click on a view using this listener calls it.
 */
package callback;

import android.view.View;

/**
 * A shutter button: a click opens the camera's capture.
 */
public abstract class ActionCallback implements View.OnClickListener {
    public abstract void openCamera();

    @Override
    public void onClick(View view) {
        openCamera();
    }
}
