/*
 * Starts SubInfoDismissBlock as a coroutine when the dialog closes. It is launched in the
 * activity's lifecycle scope with an empty coroutine context and default start, so the work is
 * tied to that activity and is cancelled once its lifecycle is destroyed.
 */
package app.pay;

import android.content.DialogInterface;

import com.tools.pay.ui.SubInfoActivity;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Launches a coroutine for the activity once the dialog is dismissed.
 */
public final class SubInfoDismissListener implements DialogInterface.OnDismissListener {
    public final SubInfoActivity activity;

    public SubInfoDismissListener(SubInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SubInfoActivity activity = this.activity;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new SubInfoDismissBlock(activity, null));
    }
}
