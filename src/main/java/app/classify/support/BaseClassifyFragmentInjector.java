/*
 * Declares the parameterless inject() that the fragment component must provide.
 */
package app.classify.support;

/**
 * HiltBaseFragment casts its fragment component to this type and calls inject().
 */
public interface BaseClassifyFragmentInjector {
    void inject();
}
