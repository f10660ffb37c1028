/*
 * Inflates the settings page and exposes its toolbar and the RecyclerView that lists the settings.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.drasabex.lens.R;
import com.telvotor.identify.base.ui.AIToolBar;

/**
 * Binding of ai_activity_settings.
 */
public final class ActivitySettingsBinding {
    private final LinearLayout root;
    public final AIToolBar toolBar;
    /**
     * Its user must set a layout manager and an adapter before it shows any rows.
     */
    public final RecyclerView settingsList;

    private ActivitySettingsBinding(LinearLayout root) {
        this.root = root;
        toolBar = root.findViewById(R.id.ai_toolbar);
        settingsList = root.findViewById(R.id.settings_rv);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent; the root must be a LinearLayout.
        return new ActivitySettingsBinding((LinearLayout) inflater.inflate(R.layout.ai_activity_settings, null, false));
    }
}
