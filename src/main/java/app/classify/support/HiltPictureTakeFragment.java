/*
 * Hilt injection base for PictureTakeFragment. The fragment component is created lazily under a
 * lock. On the first onAttach of either overload it is cast to PictureTakeFragmentInjector and
 * handed this fragment, cast to PictureTakeFragment. A context wrapper built once from the host
 * context is what getContext returns. onGetLayoutInflater clones the inflater around a fresh
 * wrapper, and the view-model factory is routed through Hilt's fragment factory.
 */
package app.classify.support;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import base.ClickTarget;

import com.telvotor.identify.main.module.classify.PictureTakeFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltPictureTakeFragment extends ClickTarget implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    /**
     * Volatile, so a manager assigned inside the synchronized block is fully visible to callers
     * that read it without locking.
     */
    public volatile FragmentComponentManager componentManager;
    public boolean disableGetContextFix;
    /**
     * Set to true before injecting, so whichever onAttach overload runs second finds it set and
     * does nothing.
     */
    public boolean injected;
    public final Object componentLock;

    public HiltPictureTakeFragment() {
        // The lock exists from construction, before generatedComponent can be reached.
        this.componentLock = new Object();
        this.injected = false;
    }

    /**
     * The wrapper is built only once, and disableGetContextFix is fixed at that moment and never
     * recomputed.
     */
    public final void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            Context context = super.getContext();
            this.contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                // A thread that waited on the lock sees the manager the first thread built and
                // does not replace it.
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Context getContext() {
        // Returns null only while there is no host context and disableGetContextFix is false. Otherwise
        // the wrapper is returned, even with no host context.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        this.ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // First attach passes; a re-attach passes only if the wrapper's activity is the same
        // instance as the one attaching now.
        boolean valid = this.contextWrapper == null || FragmentComponentManager.findActivity(this.contextWrapper) == activity;
        Preconditions.checkState(valid, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.", new Object[0]);
        this.ensureContextWrapper();
        if (!this.injected) {
            // The casts below throw unless the component implements PictureTakeFragmentInjector
            // and this object is a PictureTakeFragment.
            this.injected = true;
            ((PictureTakeFragmentInjector) this.generatedComponent()).inject((PictureTakeFragment) this);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.ensureContextWrapper();
        if (!this.injected) {
            this.injected = true;
            ((PictureTakeFragmentInjector) this.generatedComponent()).inject((PictureTakeFragment) this);
        }
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Inflated views receive a fragment-bound Hilt wrapper as their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
