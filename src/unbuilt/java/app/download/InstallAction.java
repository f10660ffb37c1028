/*
 * Handles the "install" action. It finds the downloaded APK for a task id and reads its package
 * details from the archive. It records a pending-install entry and schedules an InstallTimeoutTask
 * on the work handler to clear that entry later. Then it opens the system installer for the file
 * and reports the start of the install. handle returns 2 once the installer has been opened and 0
 * on any earlier failure.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import app.debug.DebugFlags;
import app.install.InstallerHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class InstallAction implements ActionHandler {
    @Override
    public final String getType() {
        return "install";
    }

    @Override
    public final int handle(ActionDispatcher.ActionRequest actionRequest) {
        if ("install".equals(actionRequest.action)) {
            File file;
            PackageInfo packageInfo;
            Context context;
            // If the task id has no task info, nothing can be located and the request is ignored.
            TaskInfo updateTaskInfo = DownloadPaths.getTaskInfo(actionRequest.id);
            if (updateTaskInfo == null) {
                return 0;
            }
        	String apkPath = null;
            String url = updateTaskInfo.status.url;

            // Older task info may have no url field. The url is then read from the "download" JSON
            // held in the status map and saved back so later calls skip this parsing. Bad JSON
            // leaves url null, which ends at the return 0 below.
            if(url == null) {
                if (updateTaskInfo.status.containsKey("download")) {
                    String downloadJson = updateTaskInfo.status.get("download");

                    if (!TextUtils.isEmpty(downloadJson)) {
                        try {
                            JSONObject downloadInfo = new JSONObject(downloadJson);
                            url = downloadInfo.optString("url");
                            updateTaskInfo.status.url = url;
                        } catch (JSONException e) {
                        }
                    }
                }
        	}

            if (!TextUtils.isEmpty(url)) {
            	// The APK is expected at the path worked out from the url and task id. A missing,
            	// unreadable or non-regular file aborts the install.
            	String path = DownloadPaths.getDownloadPath(url, actionRequest.id);
            	
            	file = new File(path);
                if (file.exists() && file.canRead() && file.isFile()) {
                    apkPath = file.getAbsolutePath();
                } else {
                    return 0;
                }
            } else {
                return 0;
            }
        	
            context = DownloadPaths.appContext;
            // getPackageArchiveInfo parses the APK itself. A null result means the file is not a
            // readable package, so the install is not attempted.
            packageInfo = getApkDetailInfo(context, apkPath);
            if (packageInfo == null) {
                return 0;
            }
            String reportId = actionRequest.id;
            String pkgName =  packageInfo.packageName;
            int versionCode = packageInfo.versionCode;

            // remember the pending install until the timeout task clears it
            if (!TextUtils.isEmpty(reportId) && !TextUtils.isEmpty(pkgName) && versionCode > 0) {
                PendingRegistry.Entry entry = new PendingRegistry.Entry();
                entry.id = reportId;
                entry.packageName = pkgName;
                entry.versionCode = versionCode;
                // Locks the shared entries map so this put does not race other code that locks the
                // same map.
                synchronized (PendingRegistry.entries) {
                    PendingRegistry.entries.put(pkgName, entry);
                }
            }
            // 600000 ms is a 10-minute delay, after which the task removes the pending entry for
            // this package and version.
            InstallTimeoutTask runnable = new InstallTimeoutTask(packageInfo);
            if (DebugFlags.debug) {
                LoopHandlers.workHandler.postDelayed(new RunnableWrapper(runnable), 600000);
            } else {
                LoopHandlers.workHandler.postDelayed(runnable, 600000);
            }

            if (!TextUtils.isEmpty(actionRequest.params)) {
                try {
                    JSONObject req = new JSONObject(actionRequest.params);
                    req.optInt("silent");
                } catch (JSONException e) {
                }
            }
            // file is the APK checked above; it is always set here because every other branch has
            // already returned.
            Uri uri = Uri.fromFile(file);
            if (InstallerHelper.instance == null) {
                InstallerHelper.instance = new InstallerHelper(context);
            }
            String pkg = context.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.putExtra(Intent.EXTRA_INSTALLER_PACKAGE_NAME, pkg);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            String installedPkgName = packageInfo.packageName;
            // This test is stricter than the one for the registry: an id of only spaces is still
            // registered above but is not reported.
            if (reportId != null && reportId.trim().length() != 0) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("id", reportId);
                    object.put("pkgname", installedPkgName);
                    if (DebugFlags.verbose) {
                        DLibLogger.debug("reportEventStartInstall,KEY = NRIns,value=" + object.toString());
                    }
                    UninstallReporter.tracker.report("NRIns", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return 2;
        }
        return 0;
    }

    /**
     * Checks the file again before parsing and returns null for an empty path or a missing or
     * unreadable file.
     */
    private PackageInfo getApkDetailInfo(Context context, String apkPath) {
        PackageInfo apkInfo = null;
        if (!TextUtils.isEmpty(apkPath)) {
            File apkFile = new File(apkPath);
            if (apkFile.exists() && apkFile.isFile() && apkFile.canRead()) {
                apkInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
            }
        }
        return apkInfo;
    }
}
