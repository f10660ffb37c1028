package app.download;

import android.content.Context;

/**
 * Reports download progress, the bytes of a finished task, and resets.
 */
public interface LoadCallback {

    void onProgress(DownloadTask task, long progress);

    void onLoaded(Context context, DownloadTask task, byte[] data);

    void onReset();
}
