/*
 * Click listener whose handler reads PictureTakeFragment's static log tag and has no other effect.
 */
package app.classify.support;

import android.view.View;

import com.telvotor.identify.main.module.classify.PictureTakeFragment;

public final class PictureTakeClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        String str = PictureTakeFragment.logTag;
    }
}
