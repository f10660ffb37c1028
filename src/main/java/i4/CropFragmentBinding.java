/*
 * Wraps the crop layout, whose root is a LinearLayout, and finds its UCropView and completion
 * button once. inflate inflates first and attaches only on request.
 */
package i4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.drasabex.lens.R;
import com.yalantis.ucrop.view.UCropView;

/** Binding of ai_fragment_crop (the crop view and its done button). */
public final class CropFragmentBinding {
    private final LinearLayout rootView;
    public final UCropView cropView;
    public final View cropButton;

    private CropFragmentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Lookups are not checked: an id missing from the layout leaves its field null.
        this.cropView = rootView.findViewById(R.id.crop_view);
        this.cropButton = rootView.findViewById(R.id.ai_crop_completed);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static CropFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The cast below throws ClassCastException if the layout root is not a LinearLayout.
        View root = inflater.inflate(R.layout.ai_fragment_crop, parent, false);
        if (attachToParent) parent.addView(root);
        return new CropFragmentBinding((LinearLayout) root);
    }
}
