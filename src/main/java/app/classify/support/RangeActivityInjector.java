/*
 * Declares the method the activity component implements to inject a RangeActivity.
 */
package app.classify.support;

import com.telvotor.identify.main.module.classify.RangeActivity;

/**
 * RangeActivityInjectionListener casts the activity component to this type and calls inject() with
 * the activity.
 */
public interface RangeActivityInjector
{
    void inject(RangeActivity rangeActivity);
}
