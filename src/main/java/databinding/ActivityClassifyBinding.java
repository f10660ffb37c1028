/*
 * Inflates the classify screen and exposes only its toolbar; the rest of the layout is reached
 * through getRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import com.drasabex.lens.R;
import com.telvotor.identify.base.ui.AIToolBar;

/** Binding of ai_activity_classify (the toolbar over the classify nav host). */
public final class ActivityClassifyBinding {
    private final LinearLayout rootView;
    public final AIToolBar toolbar;

    private ActivityClassifyBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityClassifyBinding inflate(LayoutInflater inflater) {
        // The layout's root must be a LinearLayout, or the cast throws ClassCastException.
        return new ActivityClassifyBinding((LinearLayout) inflater.inflate(R.layout.ai_activity_classify, null, false));
    }
}
