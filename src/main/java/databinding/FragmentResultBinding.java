/*
 * Inflates the result screen, attaching it when asked, and exposes the image area, the result list
 * and the loading view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.drasabex.lens.R;

/** Binding of ai_fragment_result (the cropped image, the count frame and the result list). */
public final class FragmentResultBinding {
    private final FrameLayout rootView;
    public final ConstraintLayout imageLayout;
    public final ImageView image;
    /**
     * cameraPer and loading are plain Views, so only generic View calls such as visibility are
     * available on them.
     */
    public final View cameraPer;
    public final RecyclerView resultList;
    public final View loading;

    private FragmentResultBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.imageLayout = rootView.findViewById(R.id.image_layout);
        this.image = rootView.findViewById(R.id.ai_image);
        this.cameraPer = rootView.findViewById(R.id.camera_per);
        this.resultList = rootView.findViewById(R.id.ai_rv);
        this.loading = rootView.findViewById(R.id.loading_pre);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the root's layout_ attributes resolve against it while the attach is
        // still deferred.
        View root = inflater.inflate(R.layout.ai_fragment_result, parent, false);
        // The caller decides the attach; parent must be non-null when attachToParent is true, or
        // addView throws.
        if (attachToParent) parent.addView(root);
        return new FragmentResultBinding((FrameLayout) root);
    }
}
