package app.classify.support;

/**
 * RangeActivityInjectionListener casts the activity component to this type and calls inject().
 */
public interface RangeActivityListener
{
    void inject();
}
