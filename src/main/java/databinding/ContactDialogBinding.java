/*
 * Inflates the contact dialog's content and exposes its contact text and its customer-service
 * button.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasabex.lens.R;

/**
 * Binding of contact_dialog, the contact-us dialog's content (HelpDialogHandler).
 */
public final class ContactDialogBinding {
    private final LinearLayout root;
    /**
     * The same object as root, typed as View for callers that need no LinearLayout.
     */
    public final View rootLayout;
    public final TextView contactText;
    /**
     * Typed as View, so any clickable view in the layout fits.
     */
    public final View customerServiceButton;

    private ContactDialogBinding(LinearLayout root) {
        this.root = root;
        rootLayout = root;
        contactText = root.findViewById(R.id.contact_text);
        customerServiceButton = root.findViewById(R.id.customer_service_button);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ContactDialogBinding inflate(LayoutInflater inflater) {
        // The root must be a LinearLayout.
        return new ContactDialogBinding((LinearLayout) inflater.inflate(R.layout.contact_dialog, null, false));
    }
}
