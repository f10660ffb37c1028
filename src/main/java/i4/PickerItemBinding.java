/*
 * Binds one grid cell, a FrameLayout holding the thumbnail ImageView. inflate wraps the inflated
 * root and attaches it only on request.
 */
package i4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.drasabex.lens.R;

/** Binding of ai_media_picker_item (one picture of the picker grid). */
public final class PickerItemBinding {
    private final FrameLayout rootView;
    public final ImageView image;

    private PickerItemBinding(FrameLayout rootView) {
        this.rootView = rootView;
        // media_thumb is looked up once here, so per-bind code only has to set the image.
        this.image = rootView.findViewById(R.id.media_thumb);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static PickerItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ai_media_picker_item, parent, false);
        if (attachToParent) parent.addView(root);
        return new PickerItemBinding((FrameLayout) root);
    }
}
