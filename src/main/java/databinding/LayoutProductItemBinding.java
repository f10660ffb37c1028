/*
 * Inflates or wraps one product row of the pay page and exposes its price, cycle, renewal and
 * tehuiGroup texts.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivia.pay.R;

/**
 * View binding of layout_product_item, one product on the pay page.
 */
public final class LayoutProductItemBinding {
    private final LinearLayout rootView;
    public final TextView priceText;
    public final TextView cycleDesc;
    public final TextView renewalDesc;
    public final TextView tehuiGroup;

    private LayoutProductItemBinding(LinearLayout rootView) {
        this.rootView = rootView;
        priceText = rootView.findViewById(R.id.price_text);
        cycleDesc = rootView.findViewById(R.id.cycle_desc);
        renewalDesc = rootView.findViewById(R.id.renewal_desc);
        tehuiGroup = rootView.findViewById(R.id.tehui_group);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutProductItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated without attaching, so the root still gets the parent's layout
        // parameters; attaching happens below only when asked.
        View root = inflater.inflate(R.layout.layout_product_item, parent, false);
        if (attachToParent) parent.addView(root);
        // Goes through bind, so both paths build the same lookups.
        return bind(root);
    }

    /**
     * Wraps an already inflated layout_product_item, whose root must be a LinearLayout.
     */
    public static LayoutProductItemBinding bind(View view) {
        return new LayoutProductItemBinding((LinearLayout) view);
    }
}
