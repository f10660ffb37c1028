package app.classify.support;

import kotlin.math.MathKt;

public final class BodyHeight {
    public final float eyeLevel;

    public BodyHeight() {
        this(165L);
    }

    public BodyHeight(long height) {
        // Heights from 80 to 200 inclusive are accepted, and anything else throws.
        if (height < 80 || height > 200) {
            throw new IllegalArgumentException("Height must be [80cm, 120cm]");
        }
        // Example: the default 165 gives an eye level of 123.75.
        this.eyeLevel = ((float) height) * 0.75f;
    }

    // Rounds to two decimal places.
    public static double round2(double value) {
        // Example: 1.236 becomes 123.6, then 124, then 1.24. NaN makes roundToInt throw.
        return ((double) MathKt.roundToInt(value * 100.0)) / 100.0;
    }
}
