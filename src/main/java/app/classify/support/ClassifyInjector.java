package app.classify.support;

/**
 * ClassifyInjectionListener casts the activity component to this type and calls inject().
 */
public interface ClassifyInjector
{
    void inject();
}
