/*
 * Runs after the delay set by InstallAction and removes the pending-install entry for the stored
 * package name and version code.
 */
package app.download;

import android.content.pm.PackageInfo;

public final class InstallTimeoutTask implements Runnable {
    public final PackageInfo packageInfo;

    public InstallTimeoutTask(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    @Override
    public final void run() {
        PackageInfo info = this.packageInfo;
        PendingRegistry.remove(info.versionCode, info.packageName);
    }
}
