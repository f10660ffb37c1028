/*
 * Holds the path and paints for drawing a soft shadow: a transparent fill paint, a solid shadow
 * paint, and dithered corner and edge paints set up for gradient fills. setShadowColor turns one
 * base color into three alpha steps that fade the shadow from partly opaque to clear.
 */
package app.drawing;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPainter {
    public final Path path = new Path();
    public final Paint fillPaint;
    public final Paint shadowPaint;
    public final Paint cornerPaint;
    public final Paint edgePaint;
    /**
     * Gradient stops at the start, middle and end of the shadow, matching the three entries of
     * gradientColors.
     */
    public static final float[] gradientPositions = new float[]{0.0F, 0.5F, 1.0F};
    public static final int[] gradientColors = new int[3];
    public int shadowEndColor;
    public int shadowMiddleColor;
    public int shadowStartColor;
    public static final int[] edgeColors = new int[4];
    public static final float[] edgePositions = new float[]{0.0F, 0.0F, 0.5F, 1.0F};

    public ShadowPainter() {
        Paint paint = new Paint();
        this.fillPaint = paint;
        paint = new Paint();
        this.shadowPaint = paint;
        // Must run after shadowPaint is assigned, because setShadowColor writes its color into
        // shadowPaint.
        this.setShadowColor(Color.BLACK);
        this.fillPaint.setColor(Color.TRANSPARENT);
        paint = new Paint(Paint.DITHER_FLAG);
        this.cornerPaint = paint;
        paint.setStyle(Paint.Style.FILL);
        // The edge paint is copied from the corner paint, so it also has the dither flag and FILL
        // style.
        Paint edge = new Paint(paint);
        this.edgePaint = edge;
    }

    /**
     * Keeps the color's RGB and replaces its alpha. For example, Color.BLACK gives 0x44000000
     * (alpha 68), 0x14000000 (alpha 20) and 0x00000000, and the solid shadow paint uses the first.
     */
    public final void setShadowColor(int color) {
        this.shadowStartColor = ColorUtils.setAlphaComponent(color, 68);
        this.shadowMiddleColor = ColorUtils.setAlphaComponent(color, 20);
        this.shadowEndColor = ColorUtils.setAlphaComponent(color, 0);
        this.shadowPaint.setColor(this.shadowStartColor);
    }
}
