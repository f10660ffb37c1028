// Stand-in for CameraX (androidx.camera:camera-core): the state a camera is in.
package androidx.camera.core;

public final class CameraState {
    /**
     * Lacks CameraX's PENDING_OPEN, OPENING, CLOSING.
     */
    public enum Type { OPEN, CLOSED }

    private final Type type;

    public CameraState(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }
}
