/*
 * Inflates or wraps the VIP pay page and looks up, once, every view the page's code drives. These
 * include the name and expiry texts, the renew and pay sections, the two product slots, the
 * confirm check row and the pay button. The success view stays a ViewStub until it is inflated.
 * inflate and bind share one constructor, so both paths give the same lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrivia.pay.R;

/**
 * View binding of activity_alipay, the VIP pay page.
 */
public final class AliPayBinding {
    private final FrameLayout rootView;
    public final View statusBarSpace;
    public final ImageView closeBtn;
    public final TextView nameText;
    public final TextView expireTimeText;
    public final TextView vipManagerBtn;
    public final TextView descText00;
    public final LinearLayout renewLayout;
    public final LinearLayout payLayout;
    public final FrameLayout product1;
    public final FrameLayout product2;
    public final TextView payConfirmDesc;
    public final TextView payBtn;
    public final ImageView payConfirmCheck;
    public final TextView paySubDesc;
    /**
     * After ViewStub.inflate, the stub leaves the hierarchy and this field refers to a detached
     * stub; use the view that inflate returns.
     */
    public final ViewStub paySuccessStub;

    private AliPayBinding(FrameLayout rootView) {
        this.rootView = rootView;
        statusBarSpace = rootView.findViewById(R.id.status_bar_space);
        closeBtn = rootView.findViewById(R.id.close_btn);
        nameText = rootView.findViewById(R.id.name_text);
        expireTimeText = rootView.findViewById(R.id.expire_time_text);
        vipManagerBtn = rootView.findViewById(R.id.vip_manager_btn);
        descText00 = rootView.findViewById(R.id.desc_text_00);
        renewLayout = rootView.findViewById(R.id.renew_layout);
        payLayout = rootView.findViewById(R.id.pay_layout);
        product1 = rootView.findViewById(R.id.product1);
        product2 = rootView.findViewById(R.id.product2);
        payConfirmDesc = rootView.findViewById(R.id.pay_confirm_desc);
        payBtn = rootView.findViewById(R.id.pay_btn);
        payConfirmCheck = rootView.findViewById(R.id.pay_confirm_check);
        paySubDesc = rootView.findViewById(R.id.pay_sub_desc);
        paySuccessStub = rootView.findViewById(R.id.pay_success_stub);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static AliPayBinding inflate(LayoutInflater inflater) {
        // No parent, so the root's layout_ attributes are not applied.
        return bind(inflater.inflate(R.layout.activity_alipay, null, false));
    }

    /**
     * Wraps a view that was already inflated elsewhere. It must be the FrameLayout root of
     * activity_alipay, or the cast throws.
     */
    public static AliPayBinding bind(View view) {
        return new AliPayBinding((FrameLayout) view);
    }
}
