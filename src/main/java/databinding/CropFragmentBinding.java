package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasabex.lens.R;

/**
 * Binding of crop_fragment, the contact-us dialog's content (HelpDialogHandler).
 */
public final class CropFragmentBinding {
    private final LinearLayout root;
    public final View rootLayout;
    public final TextView contactText;
    public final View customerServiceButton;

    private CropFragmentBinding(LinearLayout root) {
        this.root = root;
        rootLayout = root;
        contactText = root.findViewById(R.id.contact_text);
        customerServiceButton = root.findViewById(R.id.customer_service_button);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static CropFragmentBinding inflate(LayoutInflater inflater) {
        return new CropFragmentBinding((LinearLayout) inflater.inflate(R.layout.crop_fragment, null, false));
    }
}
