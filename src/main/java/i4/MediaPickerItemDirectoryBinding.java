/*
 * Binds one row of the folder list: the folder name text and the selected-flag image. Both are
 * found once per inflated row, so an adapter can set them on every bind without lookups.
 */
package i4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.drasabex.lens.R;

/** Binding of ai_media_picker_item_directory (one folder row of the picker's popup). */
public final class MediaPickerItemDirectoryBinding {
    private final LinearLayout rootView;
    public final TextView text;
    public final ImageView image;

    private MediaPickerItemDirectoryBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.text = rootView.findViewById(R.id.dirNameTv);
        this.image = rootView.findViewById(R.id.selectedIvFlag);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * A RecyclerView adds rows itself, so adapters pass it as parent with attachToParent false.
     * The parent still supplies layout params, so the row's width and height attributes apply.
     */
    public static MediaPickerItemDirectoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.ai_media_picker_item_directory, parent, false);
        if (attachToParent) parent.addView(root);
        return new MediaPickerItemDirectoryBinding((LinearLayout) root);
    }
}
