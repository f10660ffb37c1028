/*
 * Wraps a context with a material theme overlay read from view attributes, then applies the view's
 * own theme on top. When no overlay is set, or the base already wraps that overlay, the base
 * context is returned unchanged.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

import wrapper.ThemedContextWrapper;

public final class ThemeOverlays
{
    public static final int[] themeAttrs;
    public static final int[] overlayAttrs;
    
    static {
        themeAttrs = new int[] { android.R.attr.theme, R.attr.theme };
        overlayAttrs = new int[] { R.attr.materialThemeOverlay };
    }
    
    public static Context wrap(Context baseContext, final AttributeSet set, final int defStyleAttr, final int defStyleRes) {
        final int[] overlayAttrs = ThemeOverlays.overlayAttrs;
        final TypedArray styledAttributes = baseContext.obtainStyledAttributes(set, overlayAttrs, defStyleAttr, defStyleRes);
        // Index 0 is materialThemeOverlay, the only entry in overlayAttrs; 0 means it was set in
        // neither the attributes nor the default style.
        final int resourceId = styledAttributes.getResourceId(0, 0);
        styledAttributes.recycle();
        final int overlayId = resourceId;
        // Prevents stacking a second wrapper for an overlay the base context already carries.
        final boolean alreadyWrapped = baseContext instanceof ThemedContextWrapper && ((ThemedContextWrapper)baseContext).themeResource == resourceId;
        needsWrap: {
            if (overlayId != 0) {
                if (!alreadyWrapped) {
                    break needsWrap;
                }
            }
            return baseContext;
        }
        final ThemedContextWrapper themedContext = new ThemedContextWrapper(baseContext, overlayId);
        // No default style is passed here, so only a theme written in the attribute set itself
        // counts.
        final TypedArray themeAttributes = baseContext.obtainStyledAttributes(set, ThemeOverlays.themeAttrs);
        final int androidThemeId = themeAttributes.getResourceId(0, 0);
        final int appThemeId = themeAttributes.getResourceId(1, 0);
        themeAttributes.recycle();
        int themeId;
        // android:theme wins when both are set; theme is used only when android:theme is 0.
        if ((themeId = androidThemeId) == 0) {
            themeId = appThemeId;
        }
        baseContext = themedContext;
        if (themeId != 0) {
            // Applied with force true, so the view's own theme overrides any overlay values it
            // redefines.
            themedContext.getTheme().applyStyle(themeId, true);
            baseContext = themedContext;
        }
        return baseContext;
    }
}
