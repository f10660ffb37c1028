/*
 * Context-available listener that injects the owning range activity through its activity
 * component, at most once.
 */
package app.classify.support;

import com.telvotor.identify.main.module.classify.RangeActivity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class RangeActivityInjectionListener implements OnContextAvailableListener {
    public final HiltRangeActivity owner;

    public RangeActivityInjectionListener(HiltRangeActivity hiltRangeActivity) {
        this.owner = hiltRangeActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        HiltRangeActivity hiltRangeActivity = this.owner;
        // The flag is set before injecting, so neither a repeated callback nor an exception thrown
        // inside inject leads to a second attempt.
        if (!hiltRangeActivity.injected) {
            hiltRangeActivity.injected = true;
            // The activity component must implement RangeActivityInjector or this cast throws.
            RangeActivityInjector injector = (RangeActivityInjector) hiltRangeActivity.generatedComponent();
            // Throws ClassCastException if the owner is not a RangeActivity.
            RangeActivity activity = (RangeActivity) hiltRangeActivity;
            injector.inject(activity);
        }
    }
}
