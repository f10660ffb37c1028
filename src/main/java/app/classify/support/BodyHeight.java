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
            throw new IllegalArgumentException("Height must be [80cm, 200cm]");
        }
        // Example: the default 165 gives an eye level of 123.75.
        this.eyeLevel = ((float) height) * 0.75f;
    }

    /**
     * The recorded degree is the orientation sensor's pitch: 0 with the camera pointing straight
     * down, -90 with the phone upright. This gives the angle between the camera's line of sight and
     * the vertical below the phone, 0 to 180.
     */
    public static float normalizeAngle(float degree) {
        return Math.abs(degree);
    }

    // Rounds to two decimal places.
    public static double round2(double value) {
        // Example: 1.236 becomes 123.6, then 124, then 1.24. NaN makes roundToInt throw.
        return ((double) MathKt.roundToInt(value * 100.0)) / 100.0;
    }
}
