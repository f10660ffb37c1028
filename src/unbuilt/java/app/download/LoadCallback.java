package app.download;

import android.content.Context;

/**
 * Reports download progress, the bytes of a finished task, and the start of a download.
 */
public interface LoadCallback {

    void onProgress(DownloadRequest task, long progress);

    void onLoaded(Context context, DownloadRequest task, byte[] data);

    void onStart();
}
