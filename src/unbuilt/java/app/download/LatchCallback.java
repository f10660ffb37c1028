package app.download;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

/**
 * Stores the finished task's status in result[0] and releases the waiting thread. Progress and
 * start are ignored.
 */
public final class LatchCallback implements LoadCallback {
    public final int[] result;
    public final CountDownLatch latch;
    public LatchCallback(int[] result, CountDownLatch latch) {
        this.result = result;
        this.latch = latch;
    }

    @Override
    public void onProgress(DownloadRequest task, long progress) {
    }

    @Override
    public void onLoaded(Context context, DownloadRequest task, byte[] data) {
        // Written before countDown, so a thread returning from await sees the status.
        result[0] = task.status;
        latch.countDown();
    }

    @Override
    public void onStart() {
    }
}
