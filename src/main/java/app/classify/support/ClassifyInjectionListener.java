/*
 * Context-available callback that injects dependencies into the owning classify activity the first
 * time it fires.
 */
package app.classify.support;

import com.telvotor.identify.main.module.classify.ClassifyActivity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ClassifyInjectionListener implements OnContextAvailableListener {
    public final HiltClassifyActivity owner;

    public ClassifyInjectionListener(HiltClassifyActivity hiltClassifyActivity) {
        this.owner = hiltClassifyActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        HiltClassifyActivity hiltClassifyActivity = this.owner;
        // The owner's injected flag turns later callbacks into no-ops, so members are injected at
        // most once per activity instance.
        if (!hiltClassifyActivity.injected) {
            hiltClassifyActivity.injected = true;
            // These casts throw ClassCastException unless the component implements
            // ClassifyInjector and the owner is a ClassifyActivity.
            ClassifyInjector injector = (ClassifyInjector) hiltClassifyActivity.generatedComponent();
            ClassifyActivity activity = (ClassifyActivity) hiltClassifyActivity;
            injector.inject(activity);
        }
    }
}
