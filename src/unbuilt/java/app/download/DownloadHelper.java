/*
 * Runs a file download through a cache file and reports on it. startDownload names a cache file
 * after the URL and posts a DownloadTask to the TaskRunner, with a DownloadCallback attached. The
 * callback reports start, throttled progress and success events. When the download loads, it
 * copies the cache file to its final path, checks whether the file is a package archive, and
 * removes the task from the download or preload queue. It then starts the next queued task. The
 * extras value of DownloadInfo picks the branch at each step: "preload_bkg", "preload_file" or
 * anything else.
 */
package app.download;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import config.DebugFlags;
import util.ViewBindings;

public final class DownloadHelper {
    /**
     * Posts the download and returns at once. Completion and failure arrive only through
     * DownloadCallback.
     */
    public static void startDownload(DownloadInfo downloadInfo) {
        if (DebugFlags.enabled) {
            DLibLogger.debug("download task: " + downloadInfo.toString());
        }

        Context appContext = DownloadPaths.appContext;
        String uri = downloadInfo.url;
        String notifyId = downloadInfo.id;
        int fileSaveStrategy = TaskKeys.defaultCode;
        PluginInfo taskInfo = DownloadPaths.getTaskInfo(notifyId);

        // The pandora flag is false unless the task info for this id exists and has a loader, and
        // that loader's d() returns true.
        boolean pandora;
        if (taskInfo == null) {
            pandora = false;
        } else {
            TaskState loader = taskInfo.loader;
            if (loader != null) {
                pandora = loader.d();
            } else {
                pandora = false;
            }
        }

        // Runs before getCacheFile, so the storage matches the pandora flag that is also passed to
        // getCacheFile.
        CacheStorage.prepare(pandora, CacheStorage.config);

        File file = AppUtils.getCacheFile(".cache", null, pandora, true);
        if (!file.exists()) {
            file.mkdirs();
        }

        String shortName;
        // The cache file name comes from the URL alone, so two downloads of the same URL share one
        // cache file.
        shortName = HashUtils.sha1Key(uri);

        File cacheFile = new File(file, shortName);
        // A failed createNewFile is only printed, and the download is still posted.
        if (!cacheFile.exists()) {
            try {
                cacheFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String savePath = cacheFile.getAbsolutePath();
        TaskRunner task = TaskRunner.getInstance();
        String url = downloadInfo.url;

        long totalSize = downloadInfo.size;
        DownloadCallback downloadCallback = new DownloadCallback(downloadInfo);

        DownloadRequest downloadTask = new DownloadRequest(url, savePath);
        // The expected total size is kept in timestamp, and onProgress compares the byte count
        // against it to detect completion.
        downloadTask.timestamp = totalSize;
        downloadTask.errorCode = 73729;
        downloadTask.fileName = "dgbnt";

        // The request and callback travel together in the posted task, and only the callback sees
        // the result.
        task.post(new DownloadTask(appContext, downloadTask, downloadCallback));
    }

    /**
     * Holds the progress throttle state for one download. Create a new callback for each download.
     */
    public static final class DownloadCallback implements LoadCallback {
        /**
         * Both start at zero, so the first progress call past 4096 bytes reports, because the time
         * since zero is far above 1500 ms.
         */
        public long lastProgressBytes;
        public long lastProgressTime;
        public final DownloadInfo info;
        public final EventDispatcher eventReporter;

        public DownloadCallback(DownloadInfo downloadInfo) {
            info = downloadInfo;
            eventReporter = EventDispatcher.getInstance();
        }

        /**
         * Does nothing when the request has no file yet. In that case the throttle values stay
         * unchanged.
         */
        @Override
        public final void onProgress(DownloadRequest downloadTask, long bytes) {
            String notifyId = info.id;
            File file = downloadTask.file;

            if (file != null) {
                // Example: the last report was at 10,000 bytes and time T. At 20,000 bytes and
                // T+1,000 ms the call returns, because only 1,000 ms have passed. At 12,000 bytes
                // and T+2,000 ms it also returns, because only 2,000 bytes have arrived. If bytes
                // equals the expected size, it reports whatever the gaps.
                long progressTime = System.currentTimeMillis();

                // Report at most every 4 KB and 1.5 s, and always once the download is complete
                if ((bytes - lastProgressBytes <= 4096L || progressTime - lastProgressTime <= 1500L) && bytes != downloadTask.timestamp) {
                    return;
                }

                DownloadResult result = new DownloadResult();
                result.url = downloadTask.url;
                file.getAbsolutePath();
                eventReporter.onResult(result);

                // Updated only after a report, so the gaps are measured from the last report and
                // not from the last call.
                this.lastProgressBytes = bytes;
                lastProgressTime = progressTime;
            }
        }

        /**
         * Finishes one download. It moves the file into place, reports package success, updates
         * the queues and sends follow-up actions. A status other than 200 on entry skips the copy
         * and the reports, but still dequeues and moves to the next task.
         */
        @Override
        public final void onLoaded(Context context, DownloadRequest downloadTask, byte[] data) {
            if (DebugFlags.enabled) {
                DLibLogger.debug("download info extras is : " + this.info.extras + ", uri is : " + this.info.url);
            }

            int code;
            File targetFile;
            if (downloadTask.status == 200) {
                String uri = info.url;
                String notifyId = info.id;
                int fileSaveStrategy = TaskKeys.defaultCode;

                String savePath = DownloadPaths.getDownloadPath(uri, notifyId);
                targetFile = new File(savePath);
                if (DebugFlags.enabled) {
                    DLibLogger.debug("generateCompleteSaveFilePath fileName: " + targetFile.getAbsolutePath());
                }
                File sourceFile = downloadTask.file;

                // Points the request at the target before copying, so the deletes below and every
                // later step use the final file, not the cache file.
                downloadTask.file = targetFile;
                if (sourceFile != null) {
                    try {
                        if (ViewBindings.copyFile(sourceFile, targetFile)) {
                            code = 200;
                        } else {
                            code = 492;
                            // A partial copy is deleted so no broken file is left at the final
                            // path. The status then becomes 492.
                            downloadTask.file.delete();
                        }
                    } catch (Throwable e) {
                        if (DebugFlags.enabled) {
                            e.printStackTrace();
                        }
                        code = 492;
                        downloadTask.file.delete();
                    }
                } else {
                    DLibLogger.debug("copy fail cacheFile=" + sourceFile + ", targetFile=" + downloadTask.file);
                    // With no cache file, nothing is copied and the download is marked 492.
                    code = 492;
                }

                // Every later step reads this status, so a failed copy also stops the package
                // reports and the pandora handling.
                downloadTask.status = code;
            }

            if (downloadTask.status == 200
                    && !"preload_bkg".equals(info.extras)
                    && downloadTask.file != null) {
                PackageManager packageManager = context.getPackageManager();
                // Flags 0 only parses the archive. A null result means the file is not a readable
                // package, and then no success event is sent.
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(downloadTask.file.getAbsolutePath(), 0);

                if (packageInfo != null) {
                    // "preload_file" reports an automatic-download success; other extras report a
                    // click-download success. Both payloads hold id, url and pkgname.
                    if ("preload_file".equals(info.extras)) {
                        String notifyId = info.id;
                        String url = info.url;
                        String packageName = packageInfo.packageName;
                        ReportCore uninstallReporter = UninstallReporter.reportCore;
                        // An id that is null or only whitespace skips the report.
                        if (notifyId != null && notifyId.trim().length() != 0) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("id", notifyId);
                                jsonObject.put("url", url);
                                jsonObject.put("pkgname", packageName);
                                if (DebugFlags.enabled) {
                                    DLibLogger.debug("reportEventAutoDownloadSuccess,KEY = " + "NRAuDownSu" + ",value=" + jsonObject.toString());
                                }
                                uninstallReporter.reportPolicy("NRAuDownSu", jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        String notifyId = info.id;
                        String url = info.url;
                        String packageName = packageInfo.packageName;
                        ReportCore uninstallReporter = UninstallReporter.reportCore;
                        if (notifyId != null && notifyId.trim().length() != 0) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("id", notifyId);
                                jsonObject.put("url", url);
                                jsonObject.put("pkgname", packageName);
                                if (DebugFlags.enabled) {
                                    DLibLogger.debug("reportEventClickDownloadSuccess,KEY = " + "NRClDownSu" + ",value=" + jsonObject.toString());
                                }
                                uninstallReporter.reportPolicy("NRClDownSu", jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            String uri = info.url;
            String notifyId = info.id;
            // Built from the id and URL, so it must match the key used when the task was queued,
            // or dequeue returns false.
            String taskkey = TaskKeys.taskKey(notifyId, uri);
            boolean dequeued;
            StringBuilder builder;
            // Both preload extras use the preload queue, and every other value uses the download
            // queue. The same choice is made again at 366.
            if (!"preload_bkg".equals(info.extras) && !"preload_file".equals(info.extras)) {
                dequeued = DownloadQueues.downloadQueue.dequeue(taskkey);
                if (DebugFlags.enabled) {
                    builder = new StringBuilder("dequeue download success: ");
                    DLibLogger.debug(builder.append(dequeued).toString());
                }
            } else {
                dequeued = DownloadQueues.preloadQueue.dequeue(taskkey);
                if (DebugFlags.enabled) {
                    builder = new StringBuilder("dequeue preload success: ");
                    DLibLogger.debug(builder.append(dequeued).toString());
                }
            }

            // Rereads the status, so only a successful copy reaches handleDownloaded.
            code = downloadTask.status;
            notifyId = info.id;
            PluginInfo taskInfo = DownloadPaths.getTaskInfo(notifyId);
            if (taskInfo != null
                    && code == 200
                    && taskInfo.isPandora()) {
                DownloadManager.getInstance().handleDownloaded(taskInfo);
            }

            ActionModel notifyManager = ActionModel.getInstance();
            int resultCode = downloadTask.status;
            String type = info.extras;
            String customInfoId = info.id;

            if (DebugFlags.enabled) {
                DLibLogger.debug("resultCode=" + resultCode + ", type=" + type + ", rcmID=" + customInfoId);
            }

            DownloadQueues preloadQueue;
            // Normal downloads always start the next queued download, even after a failure. Only a
            // 200 result also sends the action request.
            if (!"preload_bkg".equals(type) && !"preload_file".equals(type)) {
                DownloadQueues downloadQueue = DownloadQueues.downloadQueue;
                downloadQueue.executeNext();
                if (resultCode == 200) {
                    ActionModel.ActionRequest request = new ActionModel.ActionRequest();
                    request.type = "download";
                    request.id = customInfoId;
                    request.source = "download";
                    // Sends action code 7 with -1 as the delay argument and a request of type and
                    // source "download" for this id.
                    notifyManager.send(7, -1L, request);
                }

            } else {
                preloadQueue = DownloadQueues.preloadQueue;
                // When no preload is waiting, action code 8 is sent with a 1000 ms delay and no
                // payload. Otherwise the next preload runs.
                if (preloadQueue.isEmpty()) {
                    if (DebugFlags.enabled) {
                        DLibLogger.debug("preload queue is empty");
                    }
                    notifyManager.send(8, 1000L, null);

                } else {
                    boolean executed = preloadQueue.executeNext();
                    if (DebugFlags.enabled) {
                        DLibLogger.debug("preload execute next success " + executed);
                    }
                }
            }
        }

        /**
         * Sends a start event unless extras is "preload_bkg". The event key depends on whether
         * extras is "preload_file", and the payload holds only id and url.
         */
        @Override
        public final void onStart() {
            String notifyId;
            ReportCore uninstallReporter;
            if (!"preload_bkg".equals(info.extras)) {
                String url;
                JSONObject jsonObject;
                if ("preload_file".equals(info.extras)) {
                    notifyId = info.id;
                    url = info.url;
                    uninstallReporter = UninstallReporter.reportCore;
                    // An id that is null or only whitespace skips the start report.
                    if (notifyId != null && notifyId.trim().length() != 0) {
                        try {
                            jsonObject = new JSONObject();
                            jsonObject.put("id", notifyId);
                            jsonObject.put("url", url);
                            if (DebugFlags.enabled) {
                                DLibLogger.debug("reportEventAutoDownloadStart,KEY = " + "NRAuDown" + ",value=" + jsonObject.toString());
                            }

                            uninstallReporter.reportPolicy("NRAuDown", jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    notifyId = info.id;
                    url = info.url;
                    uninstallReporter = UninstallReporter.reportCore;
                    if (notifyId != null && notifyId.trim().length() != 0) {
                        try {
                            jsonObject = new JSONObject();
                            jsonObject.put("id", notifyId);
                            jsonObject.put("url", url);
                            if (DebugFlags.enabled) {
                                DLibLogger.debug("reportEventClickDownloadStart,KEY = " + "NRClDown" + ",value=" + jsonObject.toString());
                            }

                            uninstallReporter.reportPolicy("NRClDown", jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }

    /**
     * Data for one download. extras selects the reporting and queue branch, and id names the task
     * info and the events.
     */
    public static final class DownloadInfo {
        public String id;
        public String url;
        public String allowedNetworkTypes;
        public String extras;
        /**
         * Expected size in bytes. It becomes the request's timestamp and marks completion in
         * onProgress.
         */
        public long size;

        /**
         * Used only for the debug log line in startDownload.
         */
        @Override
        public final String toString() {
            return "notify id: " + this.id + ", uri: " + this.url + ", size: " + this.size + ", allowedNetworkTypes: " + this.allowedNetworkTypes + ", extras: " + this.extras;
        }
    }
}
