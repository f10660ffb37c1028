package app.download;

import android.widget.Toast;

/**
 * Must run on a thread with a looper.
 */
public final class InstallFailedToast implements Runnable {

    @Override // java.lang.Runnable
    public void run() {
        Toast.makeText(DownloadPaths.appContext, "安装失败", Toast.LENGTH_SHORT).show();
    }
}
