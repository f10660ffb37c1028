/*
 * Declares the method the fragment component implements to inject a PictureTakeFragment.
 */
package app.classify.support;

import com.telvotor.identify.main.module.classify.PictureTakeFragment;

/**
 * The component from HiltPictureTakeFragment.generatedComponent() is cast to this type.
 */
public interface PictureTakeFragmentInjector {
    void inject(PictureTakeFragment pictureTakeFragment);
}
