/*
 * Inflates the about page and keeps its toolbar, version text and policy text for the activity to
 * fill.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasabex.lens.R;
import com.telvotor.identify.base.ui.AIToolBar;

/**
 * Binding of ai_activity_about.
 */
public final class ActivityAboutBinding {
    private final LinearLayout root;
    public final AIToolBar toolBar;
    public final TextView versionText;
    public final TextView policyText;

    /**
     * Each lookup yields null when its id is missing from the layout.
     */
    private ActivityAboutBinding(LinearLayout root) {
        this.root = root;
        toolBar = root.findViewById(R.id.ai_toolbar);
        versionText = root.findViewById(R.id.app_version);
        policyText = root.findViewById(R.id.policy_text);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityAboutBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's own layout_ attributes are not applied.
        return new ActivityAboutBinding((LinearLayout) inflater.inflate(R.layout.ai_activity_about, null, false));
    }
}
