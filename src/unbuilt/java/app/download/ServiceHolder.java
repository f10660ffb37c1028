/*
 * Holds the ActionModel that ReloadRunnable reloads.
 */
package app.download;

public final class ServiceHolder implements TaskListener {
    public final ActionModel manager;

    public ServiceHolder(ActionModel manager) {
        this.manager = manager;
    }
}
