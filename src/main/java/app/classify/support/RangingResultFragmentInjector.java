/*
 * Declares the method the fragment component implements to set a RangingResultFragment's injected
 * fields.
 */
package app.classify.support;

import com.telvotor.identify.main.module.classify.RangingResultFragment;

/**
 * The component from HiltRangingResultFragment.generatedComponent() is cast to this type.
 */
public interface RangingResultFragmentInjector {
    void inject(RangingResultFragment rangingResultFragment);
}
