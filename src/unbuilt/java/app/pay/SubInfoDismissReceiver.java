package app.pay;

import android.content.DialogInterface;

import com.tools.pay.ui.SubInfoActivity;

import app.download.AppUtils;
import app.util.CoroutineLauncher;

/**
 * Launches a coroutine for the activity once the dialog is dismissed.
 */
public final class SubInfoDismissReceiver implements DialogInterface.OnDismissListener {
    /**
     * Keeps the activity for as long as the listener lives.
     */
    public final SubInfoActivity activity;

    public SubInfoDismissReceiver(SubInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SubInfoActivity activity = this.activity;
        CoroutineLauncher.launch(AppUtils.getLifecycleScope(activity), null, 0,
                new SubInfoDismissBlock(activity, null), 3);
    }
}
