/*
 * Value holder for a degree reading with a focal length that the only constructor sets to 0;
 * equality and hashing use both fields.
 */
package app.classify.support;

public final class CameraParameter {
    public final float degree;
    public final float focalLength;

    public CameraParameter(float degree) {
        super();
        this.focalLength = 0.0f;
        this.degree = degree;
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CameraParameter)) {
            return false;
        }
        final CameraParameter cameraParameter = (CameraParameter) o;
        // Float.compare keeps equals consistent with floatToIntBits in hashCode: NaN equals NaN,
        // and 0.0 differs from -0.0.
        if (Float.compare(this.focalLength, cameraParameter.focalLength) != 0) {
            return false;
        }
        return Float.compare(this.degree, cameraParameter.degree) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.floatToIntBits(this.focalLength) * 31 + Float.floatToIntBits(this.degree);
    }

    @Override
    public final String toString() {
        return "Parameter(focalLength=" + this.focalLength + ", degree=" + this.degree + ')';
    }
}
