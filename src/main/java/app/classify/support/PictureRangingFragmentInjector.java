/*
 * Declares the method the fragment component implements to set a PictureRangingFragment's injected
 * fields.
 */
package app.classify.support;

import com.telvotor.identify.main.module.classify.PictureRangingFragment;

/**
 * The component from HiltPictureRangingFragment.generatedComponent() is cast to this type.
 */
public interface PictureRangingFragmentInjector
{
    void inject(PictureRangingFragment pictureRangingFragment);
}
