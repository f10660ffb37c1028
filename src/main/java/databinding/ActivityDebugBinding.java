/*
 * Inflates the debug page and exposes its toolbar and vip_debug_switch.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.drasabex.lens.R;
import com.telvotor.identify.base.ui.AIToolBar;

/**
 * Binding of ai_activity_debug.
 */
public final class ActivityDebugBinding {
    private final LinearLayout root;
    public final AIToolBar toolbar;
    /**
     * Typed as CompoundButton, so any checkable view fits, and an OnCheckedChangeListener such as
     * DebugSwitchListener can be set on it.
     */
    public final CompoundButton debugSwitch;

    private ActivityDebugBinding(LinearLayout root) {
        this.root = root;
        toolbar = root.findViewById(R.id.toolbar);
        debugSwitch = root.findViewById(R.id.vip_debug_switch);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ActivityDebugBinding inflate(LayoutInflater inflater) {
        // The root must be a LinearLayout.
        return new ActivityDebugBinding((LinearLayout) inflater.inflate(R.layout.ai_activity_debug, null, false));
    }
}
