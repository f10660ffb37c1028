/*
 * Inflates the main screen and keeps only its root, typed as a plain View so any root type is
 * accepted.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.drasabex.lens.R;

/**
 * Binding of ai_activity_main.
 */
public final class ActivityMainBinding {
    private final View root;

    private ActivityMainBinding(View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }

    /**
     * No child views are looked up.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return new ActivityMainBinding(inflater.inflate(R.layout.ai_activity_main, null, false));
    }
}
