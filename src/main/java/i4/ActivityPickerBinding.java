/*
 * Holds the picker screen's views, each found once by id when the binding is built, so callers
 * read fields instead of searching the tree. inflate is the only way to build one: it inflates the
 * layout, adds it to the parent if asked, and wraps the root, which must be a LinearLayout.
 * Several fields are named for their role rather than their id, so the id to check in the layout
 * is the one passed to findViewById.
 */
package i4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.drasabex.lens.R;
import com.telvotor.identify.base.ui.AIToolBar;

/** Binding of ai_media_picker_activity (the picture picker). */
public final class ActivityPickerBinding {
    private final LinearLayout rootView;
    public final AIToolBar toolbar;
    public final RecyclerView recyclerView;
    public final View anchorView;
    public final View pickButton;
    public final TextView folderName;
    public final View permissionTip;
    public final TextView tipText;
    public final View grantButton;

    private ActivityPickerBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.anchorView = rootView.findViewById(R.id.folderPopLocation);
        this.pickButton = rootView.findViewById(R.id.folderNameViewCard);
        this.folderName = rootView.findViewById(R.id.folderNameView);
        this.permissionTip = rootView.findViewById(R.id.no_permission_group);
        this.tipText = rootView.findViewById(R.id.no_permission_tips);
        this.grantButton = rootView.findViewById(R.id.grantButton);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPickerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root gets layout params from it. Attaching is done
        // separately because inflate with attach set to true returns the parent, not the layout
        // root this binding wraps. parent must not be null when attachToParent is true.
        View root = inflater.inflate(R.layout.ai_media_picker_activity, parent, false);
        if (attachToParent) parent.addView(root);
        return new ActivityPickerBinding((LinearLayout) root);
    }
}
