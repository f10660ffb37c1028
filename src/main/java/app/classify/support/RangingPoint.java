/*
 * Three named points: bottom, top and ground, with ordinals 0, 1 and 2.
 */
package app.classify.support;

public enum RangingPoint {
    POINT_BOTTOM,
    POINT_TOP,
    POINT_GROUND;
}
