package app.download;

import android.widget.Toast;

/**
 * Must run on a thread with a looper; duration 0 is Toast.LENGTH_SHORT.
 */
public final class InstallFailedToast implements Runnable {

    @Override // java.lang.Runnable
    public void run() {
        Toast.makeText(DownloadPaths.appContext, "安装失败", 0).show();
    }
}
