/*
 * Holds the ranging screen's views, which the fragment has already looked up and passes in. Only
 * heightText is found here, inside actionButton. The other views are plain references, so the
 * binding does no lookups beyond that one.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvotor.identify.base.ui.AIToolBar;
import com.umeng.umzid.R;

/**
 * Binding of fragment_height; PictureRangingFragment looks the views up and builds it.
 */
public final class FragmentHeightBinding {
    private final ConstraintLayout root;
    public final ConstraintLayout permissionView;
    public final TextView cameraButton;
    public final TextView appNameText;
    /**
     * The CameraX PreviewView that the camera preview is drawn into.
     */
    public final PreviewView aiPreview;
    public final ImageView rangingButton;
    public final ImageView landingIcon;
    public final LinearLayoutCompat actionButton;
    public final TextView landingTab;
    public final TextView noLandingTab;
    public final TextView countText;
    public final TextView landingText;
    public final AIToolBar toolBar;
    /** The height shown in actionButton, which UserHeightSaveHandler sets; not among the fragment's lookups. */
    public final TextView heightText;

    /**
     * Several parameters share a type, so swapping two TextViews still compiles but wires the
     * wrong views; keep this argument order.
     */
    public FragmentHeightBinding(ConstraintLayout root, ConstraintLayout permissionView, TextView cameraButton,
                                 TextView appNameText, PreviewView aiPreview, ImageView rangingButton, ImageView landingIcon,
                                 LinearLayoutCompat actionButton, TextView landingTab, TextView noLandingTab,
                                 TextView countText, TextView landingText, AIToolBar toolBar) {
        this.root = root;
        this.permissionView = permissionView;
        this.cameraButton = cameraButton;
        this.appNameText = appNameText;
        this.aiPreview = aiPreview;
        this.rangingButton = rangingButton;
        this.landingIcon = landingIcon;
        this.actionButton = actionButton;
        this.landingTab = landingTab;
        this.noLandingTab = noLandingTab;
        this.countText = countText;
        this.landingText = landingText;
        this.toolBar = toolBar;
        // Searched only in actionButton's subtree, so the id must sit inside it, and a null
        // actionButton throws here.
        this.heightText = actionButton.findViewById(R.id.heightText);
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
