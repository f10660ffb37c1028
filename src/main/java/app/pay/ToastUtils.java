/*
 * Shows a long toast centered on screen. The toast uses a custom layout whose text view holds the
 * message, and it is built from the application context.
 */
package app.pay;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tools.pay.R;

public final class ToastUtils {

    public static Toast toast;

    public static void show(CharSequence msg) {
        // Cancelling the previous toast before making a new one keeps only the latest message on
        // screen instead of queueing them. The static toast field holds that latest toast.
        if (toast != null) {
            toast.cancel();
        }
        Context context = AppContextProvider.getAppContext();
        toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        LayoutInflater inflater = LayoutInflater.from(context);
        View toastView = inflater.inflate(R.layout.pay_sdk_view_toast, null);
        TextView toastContent = toastView.findViewById(R.id.toast_content);
        toastContent.setText(msg);
        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /** The plant screens' error toast; show() already keeps it up for the long duration. */
    public static void showLong(CharSequence msg) {
        show(msg);
    }
}
