/*
 * Tints theme surface colors to show elevation. The constructor reads from the theme, once, the
 * overlay switch, the overlay color, the accent color and colorSurface, along with the screen
 * density. applyElevation then tints only a background whose opaque form matches colorSurface. Any
 * other color, or every color when the switch is off, comes back unchanged.
 */
package app.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;

import app.theme.ThemeAttributes;
import app.util.CoroutineLauncher;

public final class SurfaceElevationOverlay {
    public final boolean enabled;
    public final int surfaceColor;
    public final int accentColor;
    public final int overlayColor;
    public final float density;
    /**
     * This rounds to 5, which is the alpha used for the accent layer.
     */
    public static final int OVERLAY_ALPHA = (int) Math.round(5.1000000000000005);

    public SurfaceElevationOverlay(Context context) {
        boolean enabled = ThemeAttributes.getBoolean(context, R.attr.elevationOverlayEnabled, false);
        int overlayColor =
                CoroutineLauncher.resolveThemeColor(context, R.attr.elevationOverlayColor, 0);
        int accentColor =
                CoroutineLauncher.resolveThemeColor(context, R.attr.elevationOverlayAccentColor, 0);
        int surfaceColor = CoroutineLauncher.resolveThemeColor(context, R.attr.colorSurface, 0);
        float density = context.getResources().getDisplayMetrics().density;
        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.density = density;
    }

    public int applyElevation(float elevation, int backgroundColor) {
        if (!enabled) {
            return backgroundColor;
        }

        return (ColorUtils.setAlphaComponent(backgroundColor, 255) == surfaceColor ?
                applySurfaceElevation(elevation, backgroundColor) : backgroundColor);
    }

    private float calculateOverlayAlphaFraction(float elevation) {
        if (density <= 0 || elevation <= 0) {
            return 0;
        }

        // Elevation arrives in pixels and is converted to dp here. For example, elevation 8 at
        // density 2 gives 4 dp; 4.5 × ln(5) + 2 is about 9.24, so the fraction is about 0.092. A
        // zero or negative density or elevation yields 0.
        float dp = elevation / density;
        float alphaFraction = (4.5F * (float) Math.log1p(dp)) + 2.0F;
        return Math.min(alphaFraction / 100, 1);
    }

    private int applySurfaceElevation(float elevation, int backgroundColor) {
        float overlayAlphaFraction = calculateOverlayAlphaFraction(elevation);
        // The color is worked on at full opacity and its original alpha is restored at the end.
        // For example, a background with alpha 128 comes back with alpha 128, whatever the overlay
        // adds.
        final int backgroundAlpha = Color.alpha(backgroundColor);
        backgroundColor = ColorUtils.setAlphaComponent(backgroundColor, 255);
        int resultColor = CoroutineLauncher.applyAlpha(overlayAlphaFraction, backgroundColor, overlayColor);
        // The accent layer is added only when some elevation tint applies and an accent color is
        // set.
        if (overlayAlphaFraction > 0 && accentColor != Color.TRANSPARENT) {
            final int overlayColor = ColorUtils.setAlphaComponent(accentColor, OVERLAY_ALPHA);
            resultColor = ColorUtils.compositeColors(overlayColor, resultColor);
        }
        return ColorUtils.setAlphaComponent(resultColor, backgroundAlpha);
    }
}
