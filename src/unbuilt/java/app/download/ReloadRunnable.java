/*
 * Reloads the owner's ActionModel. It sets reloading true and idle false while onLoad(null) runs,
 * then restores both. If onLoad throws, the flags stay in their reloading state.
 */
package app.download;

public final class ReloadRunnable implements Runnable {
    public final ServiceHolder owner;

    @Override
    public final void run() {
        ActionModel manager = owner.manager;
        ActionModel instance = ActionModel.instance;
        manager.reloading = true;
        manager.idle = false;
        manager.onLoad(null);
        manager.reloading = false;
        manager.idle = true;
    }

    public ReloadRunnable(ServiceHolder appStoreHandler) {
        owner = appStoreHandler;
    }
}
