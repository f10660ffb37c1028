package app.classify.support;

import com.telvotor.identify.main.module.classify.ClassifyActivity;

/**
 * ClassifyInjectionListener casts the activity component to this type and calls inject() with the
 * activity.
 */
public interface ClassifyInjector
{
    void inject(ClassifyActivity classifyActivity);
}
