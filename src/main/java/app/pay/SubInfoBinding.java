/*
 * Inflates the subscription page layout and looks up its six views once, so callers use fields
 * instead of repeated findViewById calls. The layout's root must be a LinearLayout, or inflate
 * throws ClassCastException.
 */
package app.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.pay.R;

/**
 * View binding of pay_sdk_activity_sub_info, the subscription page.
 */
public final class SubInfoBinding {
    private final LinearLayout rootView;
    public final ImageView close;
    public final ImageView avatar;
    public final TextView nickname;
    public final TextView vipBadge;
    public final TextView vipText;
    public final TextView cancelSub;

    private SubInfoBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Each lookup returns null if the layout lacks that id, and no check is made here.
        close = rootView.findViewById(R.id.close);
        avatar = rootView.findViewById(R.id.avatar);
        nickname = rootView.findViewById(R.id.nickname);
        vipBadge = rootView.findViewById(R.id.vip_badge);
        vipText = rootView.findViewById(R.id.vip_text);
        cancelSub = rootView.findViewById(R.id.cancel_sub);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SubInfoBinding inflate(LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the root's layout_ attributes from XML are
        // not applied until it is added to a parent.
        return new SubInfoBinding((LinearLayout) inflater.inflate(R.layout.pay_sdk_activity_sub_info, null, false));
    }
}
