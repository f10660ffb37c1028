package config;

/**
 * Build switches of the app.
 */
public final class BuildConfig {
    /** Debug toasts of the camera helper; off in this build. */
    public static final boolean DEBUG_LOG = false;
}
