/*
 * Click listener selected by an int action code; for code 0 its handler reads
 * PictureRangingFragment's static log tag.
 */
package app.classify.support;

import android.view.View;

import com.telvotor.identify.main.module.classify.PictureRangingFragment;

public final class RangingClickListener implements View.OnClickListener {
    public final int action;


    public RangingClickListener(final int action) {
        this.action = action;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any code other than 0 returns at once with no effect.
        switch (action) {
            case 0:
                String str = PictureRangingFragment.logTag;
                return;
            default:
                return;
        }
    }
}
