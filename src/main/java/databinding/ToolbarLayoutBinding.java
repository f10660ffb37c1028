/*
 * Inflates the toolbar's merge layout straight into a host view group. It then finds the back
 * button, title, right button, right container and status bar view there.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasabex.lens.R;

/**
 * Binding of the toolbar's merge layout ai_toolbar_layout.
 */
public final class ToolbarLayoutBinding {
    public final ImageView backButton;
    public final TextView titleView;
    public final ImageView rightButton;
    public final FrameLayout contentContainer;
    public final View statusBarView;

    private ToolbarLayoutBinding(View root) {
        backButton = root.findViewById(R.id.title_bar_back);
        titleView = root.findViewById(R.id.title_bar_title);
        rightButton = root.findViewById(R.id.title_bar_btn);
        contentContainer = root.findViewById(R.id.title_right_btn_container);
        statusBarView = root.findViewById(R.id.space_statusbar);
    }

    /**
     * A merge layout needs a parent to attach to, so parent must be non-null, and its children
     * join parent directly.
     */
    public static ToolbarLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        inflater.inflate(R.layout.ai_toolbar_layout, parent);
        // Lookups search parent, which now holds the merged views; there is no separate root to
        // keep.
        return new ToolbarLayoutBinding(parent);
    }
}
