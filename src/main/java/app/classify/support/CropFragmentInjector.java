/*
 * Declares the parameterless inject() that the fragment component must provide.
 */
package app.classify.support;

/**
 * HiltCropFragment casts its fragment component to this type and calls inject().
 */
public interface CropFragmentInjector {
    void inject();
}
