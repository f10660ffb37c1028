/*
 * Carries an integer action code and an optional argument array, and routes each code to its
 * handler. run() serves the asynchronous codes, and runSync() serves the codes whose boolean
 * result the caller needs. The two methods accept disjoint sets of codes, so a code passed to the
 * wrong method is only logged as unknown. Most branches delegate to CrashSession, CrashFileStore,
 * SdkSettings, StatStorage or FileUtil. The branches written here detect a version change, upload
 * or rewrite queued crp and cst records, read or write a launch record, and bump a named stat
 * counter, sharing state through static fields of those classes.
 */
package dalnotix.action;

import android.content.Context;
import android.os.HandlerThread;
import android.util.SparseArray;

import com.uc.dalnotix.JNIBridge;

import dalnotix.config.NativeConfig;
import dalnotix.core.CrashSession;
import dalnotix.core.RuntimeEnv;
import dalnotix.core.SdkSettings;
import dalnotix.core.StatStorage;
import dalnotix.core.VersionTracker;
import dalnotix.log.ViewBindings;
import dalnotix.store.VersionStore;
import dalnotix.util.TextUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 按动作编号分派执行的任务
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the branch; it is fixed at construction, so one instance always performs the same
     * action.
     */
    public final int action;
    /**
     * Positional arguments that each branch casts in its own order. This is null when the
     * one-argument constructor is used, so any branch that indexes args would then throw
     * NullPointerException.
     */
    public final Object[] args;

    /**
     * Only suited to codes whose branch never reads args, such as 202, 201, 700 or 800.
     */
    public ActionRunnable(int action) {
        this.action = action;
        this.args = null;
    }

    public ActionRunnable(int action, Object[] args) {
        this.action = action;
        this.args = args;
    }

    /**
     * Runs the branch for action on the calling thread and returns nothing, so failures inside
     * delegated handlers surface only as exceptions or logs.
     */
    @Override
    public final void run() {
        switch (action) {
            // Executes a posted Runnable passed in args[0]. First it removes that Runnable from
            // AppContextProvider.pendingRunnables while holding the map's monitor. Because the
            // removal comes before run(), the entry is gone even if run() throws.
            case 10: {
                HandlerThread handlerThread = AppContextProvider.handlerThread;
                Runnable runnable = (Runnable) args[0];
                HashMap pending = AppContextProvider.pendingRunnables;
                synchronized (pending) {
                    if (pending.get(runnable) != null) {
                        pending.remove(runnable);
                    }
                }
                runnable.run();
                break;
            }

            // Session lifecycle codes go straight to CrashSession.dispatchTask with the code
            // unchanged.
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
                CrashSession.dispatchTask(action);
                break;

            // Builds an appKey/channel/build string and compares it with the version string that
            // VersionStore persisted. On a mismatch it stores the new string and discards the old
            // version's stats state.
            case 202:{
                String label = VersionTracker.label;
                VersionTracker.refresh();
                // For example, app key k, channel c and build 7 give "k/c/7".
                final String versionStr = String.format(Locale.US, "%s/%s/%s",
                        RuntimeEnv.getAppKey(), RuntimeEnv.getChannel(), RuntimeEnv.getBuild());
                // The saved version is read from storage at most once, guarded by versionLoaded. A
                // missing value becomes "", which can never equal versionStr because versionStr
                // always contains two slashes, so a first run counts as a new version.
                if (!VersionTracker.versionLoaded) {
                    String savedVersion = VersionTracker.currentVersion = VersionStore.getSavedVersion(CrashSession.getContext());
                    VersionTracker.versionLoaded = true;
                    if (savedVersion == null) {
                        VersionTracker.currentVersion = "";
                    }
                }
                VersionTracker.currentVersion = VersionTracker.currentVersion;
                // The previously stored version is handed to native code with code 128, but only
                // when the JNI side is enabled.
                if (CrashSession.jniEnabled) {
                    JNIBridge.b(128, VersionTracker.currentVersion);
                }
                boolean isNewVersion = !versionStr.equals(VersionTracker.currentVersion);
                if (isNewVersion) {
                    // 更新版本记录
                    VersionStore.saveVersion(CrashSession.getContext(), versionStr);
                }
                // The directory is passed to CrashSession.tryProcessFromFile before any deletion,
                // so that call still sees the old files. The crash and report flags are then
                // cleared, so the new version starts without the old crash history.
                if (isNewVersion) {
                    // 检测到新版本，删除旧版本的统计数据
                    if (RuntimeEnv.config.debugEnabled) {
                        ViewBindings.logInfo(String.format(Locale.US,
                                "Is new version ('%s' -> '%s'), deleting old stats data!",
                                VersionTracker.currentVersion, versionStr));
                    }
                    CrashSession.tryProcessFromFile(RuntimeEnv.getDir());
                    CrashSession.dataCleared = true;
                    CrashSession.syncDone = false;
                    CrashSession.hasReport = false;
                    CrashSession.hasWrittenInfo = false;
                    CrashSession.javaCrash = false;
                    CrashSession.anrCrash = false;
                    CrashSession.nativeCrash = false;

                    // Deletion comes before resetState(), so the reset runs against a directory
                    // already stripped of old-version files.
                    deleteOldVersionFiles();
                    CrashSession.resetState();
                }
                break;}

            // Asks native code to update info with the SDK key and id only when JNI is enabled and
            // VersionTracker.hasInfo is set. It then always calls finishUpdate, even when the
            // native call was skipped.
            case 201:{
                String label = VersionTracker.label;
                ViewBindings.logInfo("Begin update info ...");
                long start = System.currentTimeMillis();
                if (CrashSession.jniEnabled && VersionTracker.hasInfo) {
                    NativeConfig config = RuntimeEnv.config;
                    JNIBridge.nativeCmd(11, config.sdkKey, String.valueOf(config.sdkId), null);
                }
                // start is reused to hold the elapsed milliseconds, so the log shows 0 or near 0
                // when the native call is skipped.
                start = System.currentTimeMillis() - start;
                ViewBindings.logInfo("Update info took " + start + " ms");

                VersionTracker.finishUpdate();
                break;}

            // Crash-file actions pass through together with their args, which
            // CrashFileStore.dispatch interprets.
            case 301:
            case 302:
            case 303:
                CrashFileStore.dispatch(action, args);
                break;

            // Settings actions go to SdkSettings.execute with their args. Code 404 is not in this
            // list, so it falls through to the default branch.
            case 401:
            case 402:
            case 403:
            case 405:
            case 406:
            case 407:
            case 408:
            case 409:
            case 410:
            case 411:
            case 412:
            case 413:
            case 414:
            case 415:
            case 416:
                SdkSettings.execute(action, args);
                break;

            case 500:
                ActionDispatcher.handle(action);
                break;

            case 700:
                StatStorage.loadAll();
                break;

            case 800:
                FileUtil.cleanup();
                break;

            // Unknown codes are logged and otherwise ignored. run() has no return value, so the
            // caller cannot tell this case apart from success.
            default:
                ViewBindings.logWarn("dalnotix", "Unknown async runnable: " + toString());
                break;
        }
    }

    /**
     * 删除旧版本的缓存文件
     */
    private void deleteOldVersionFiles() {
        // A directory entry is deleted when its name ends with one of these suffixes. The
        // comparison is case-sensitive, so "a.ST" is kept.
        final String[] fileSuffix = {
                ".st",
                ".wa",
                ".callback",
                ".ctn",
                ".ctj",
                ".cta",
                ".signal",
        };
        // Entries are also deleted when their name exactly equals one of these fixed names. For
        // example, "poli" is deleted but "poli.bak" is kept.
        final String[] specialFiles = new String[4];
                specialFiles[0] = "up";
                specialFiles[1] = "authu";
                specialFiles[2] = "statu";
                specialFiles[3] = "poli";
        // 删除所有旧版本的相关文件
        final String dir = RuntimeEnv.getDir();
        File file = new File(dir);
        // listFiles() returns null when the path is missing, not a directory, or unreadable. In
        // that case nothing is deleted and no error is reported.
        File[] set = file.listFiles();
        if (set != null) {
            for (File fileInDir : set) {
                String fileName = fileInDir.getName();
                boolean ok = false;
                // 检测后缀名
                for (int i = 0; i < fileSuffix.length; i++) {
                    if (fileName.endsWith(fileSuffix[i])) {
                        ok = true;
                        break;
                    }
                }
                // The fixed names are checked only when no suffix matched. Either match alone is
                // enough for deletion.
                if (!ok) {
                    // 检测固定文件名
                    for (int i = 0; i < specialFiles.length; i++) {
                        if (fileName.equals(specialFiles[i])) {
                            ok = true;
                            break;
                        }
                    }
                }
                if (ok) {
                    ViewBindings.logInfo("delete file: " + fileInDir.getPath());
                    FileUtil.deleteFile(fileInDir);
                }
            }
        }
    }

    /**
     * Runs the branch for action on the calling thread and returns its outcome. An unknown code,
     * or crp type 1 after it was already handled, yields false; otherwise each branch decides what
     * counts as success.
     */
    public final boolean runSync() {
        boolean runSuccess = false;

        switch (action) {
            case 351:
            case 352:
            case 353:
            case 354: {
                Object lock = CrashFileStore.lock;
                switch (action) {
                    // Uploads the crp file named in args[0], optionally with a new record built
                    // from the type in args[1]. Type 1 adds exit and crash types, type 3 sets et
                    // and ete to 1, and type 2 sets hpv to 1. Type 4 adds nothing and only
                    // re-sends what the file holds. Any other type adds a record carrying just
                    // prc, imp and the common fields.
                    case 351: {
                        String path = (String) args[0];
                        int type = (Integer) args[1];
                        // Type 1 is accepted once while CrashFileStore.crpHandled stays set. A
                        // repeat breaks out of the inner switch with runSuccess still false, so
                        // runSync returns false.
                        if (type == 1) {
                            // 类型 1 只处理一次
                            if (CrashFileStore.crpHandled) {
                                break;
                            }
                            CrashFileStore.crpHandled = true;
                        }
                        File file = new File(path);
                        ArrayList<CrashFileStore.WaItem> items = CrashFileStore.readItems(file, "crp", 100);
                        if (type != 4) {
                            CrashFileStore.WaItem item = new CrashFileStore.WaItem("crp", false, false);
                            String extraKey = "ete";
                            String flag = "1";
                            if (type == 1) {
                                item.put("et", String.valueOf(CrashSession.getExitType()));
                                CrashSession.ensureLoaded();
                                boolean javaCrash = CrashSession.javaCrash;
                                CrashSession.ensureLoaded();
                                boolean anrCrash = CrashSession.anrCrash;
                                CrashSession.ensureLoaded();
                                boolean nativeCrash = CrashSession.nativeCrash;
                                CrashSession.ensureLoaded();
                                // With a report present, the first set flag in the order java,
                                // anr, native picks 12, 14 or 16, and 98 if none is set. Without a
                                // report, syncDone picks 11, 13, 15 or 97 the same way, and 1 when
                                // syncDone is false. For example, hasReport false, syncDone true
                                // and only anrCrash set give 13.
                                int crashType;
                                if (CrashSession.hasReport) {
                                    crashType = javaCrash ? 12 : anrCrash ? 14 : nativeCrash ? 16 : 98;
                                } else {
                                    CrashSession.ensureLoaded();
                                    crashType = CrashSession.syncDone ? javaCrash ? 11 : anrCrash ? 13 : nativeCrash ? 15 : 97 : 1;
                                }
                                item.put("ete", String.valueOf(crashType));
                            } else if (type == 3) {
                                item.put("et", "1");
                                item.put(extraKey, "1");
                            } else if (type == 2) {
                                extraKey = "hpv";
                                item.put(extraKey, "1");
                            }
                            item.put("prc", SdkSettings.getProcName());
                            // imp is "0" when the process is not in the foreground and "1"
                            // otherwise, since flag always holds "1".
                            item.put("imp", !CrashSession.isForeground() ? "0" : flag);
                            CrashFileStore.addCommonFields(item);
                            // The new record is inserted at index 0, so it is serialized ahead of
                            // the records read from the file.
                            items.add(0, item);
                        }
                        if (!items.isEmpty()) {
                            StringBuilder builder = CrashFileStore.serialize(items, true, false);
                            boolean uploaded = CrashFileStore.upload(SdkSettings.uploadUrl, builder.toString());
                            // The file is emptied before the upload result is checked, and
                            // refilled with every item only if the upload failed. A successful
                            // upload therefore leaves the file empty, and the branch reports true
                            // either way.
                            FileUtil.writeText(file, "");
                            if (!uploaded) {
                                // 上传失败则写回文件
                                FileUtil.writeText(file, CrashFileStore.serialize(items, false, true).toString());
                            }
                        }
                        runSuccess = true;
                        break;
                    }

                    // Merges the cst file's records by process name into the shared
                    // CrashFileStore.pendingItems map, then uploads the merged set. Every path
                    // that reaches the end returns true.
                    case 352: {
                        String path = (String) args[0];
                        File file = new File(path);
                        Iterator<CrashFileStore.WaItem> iterator = CrashFileStore.readItems(file, "cst", 30).iterator();
                        HashMap pending;
                        // 按进程名合并记录
                        while (true) {
                            boolean hasNext = iterator.hasNext();
                            pending = CrashFileStore.pendingItems;
                            if (!hasNext) {
                                break;
                            }
                            CrashFileStore.WaItem item = iterator.next();
                            String procName = (String) item.fields.get("prc");
                            // Records with no process name are dropped. The first record for a
                            // process is stored as-is, later ones are folded into it, and records
                            // folded into a non-mergeable entry are logged and skipped.
                            if (!FileUtil.isEmpty(procName)) {
                                CrashFileStore.WaItem existing = (CrashFileStore.WaItem) pending.get(procName);
                                if (existing != null) {
                                    if (!existing.mergeable) {
                                        ViewBindings.logError(String.format(Locale.US, "WaItem '%s' is not mergable!",
                                                existing.name), null);
                                        continue;
                                    }
                                    // Keys starting with c_, and values that FileUtil.parseLong
                                    // turns into 0, overwrite the kept value. Any other value
                                    // below 100 is passed to add() on the kept record, and a value
                                    // of 100 or more is dropped. For example, cnt "3" is added,
                                    // while cnt "250" is ignored.
                                    for (String key : (Set<String>) item.fields.keySet()) {
                                        if (!key.startsWith("c_")) {
                                            long count = FileUtil.parseLong((String) item.fields.get(key));
                                            if (count != 0L) {
                                                if (count < 100L) {
                                                    existing.add(key, count);
                                                }
                                                continue;
                                            }
                                        }
                                        existing.put(key, (String) item.fields.get(key));
                                    }
                                    continue;
                                }
                                pending.put(procName, item);
                            }
                        }
                        StringBuilder builder = CrashFileStore.serialize(pending.values(), true, false);
                        boolean uploaded = CrashFileStore.upload(SdkSettings.uploadUrl, builder.toString());
                        FileUtil.writeText(file, "");
                        // pendingItems keeps its entries only when both the upload and the rewrite
                        // failed. Otherwise it is cleared, so entries kept there can be merged
                        // again by a later call.
                        if (!uploaded && !FileUtil.writeText(file, CrashFileStore.serialize(pending.values(), false, true).toString())) {
                            return true;
                        }
                        pending.clear();
                        return true;
                    }

                    // Finds the cst record whose prc and typ match args[0] and args[1], creating
                    // it with the common fields if none matches. It adds 1 to cnt, and to lim and
                    // syu when args[2] and args[3] are true, then rewrites the whole file and
                    // returns the write result.
                    case 353: {
                        String procName = (String) args[0];
                        String typeName = (String) args[1];
                        boolean limited = (Boolean) args[2];
                        boolean syu = (Boolean) args[3];
                        String cstPath = CrashFileStore.getCstPath();
                        File file = new File(cstPath);
                        ArrayList<CrashFileStore.WaItem> items = CrashFileStore.readItems(file, "cst", 30);
                        String itemKey = TextUtil.concat(procName, typeName);
                        Iterator<CrashFileStore.WaItem> iterator = items.iterator();
                        CrashFileStore.WaItem item;
                        String itemProc;
                        String itemType;
                        // The search treats a missing prc or typ as empty, compares the
                        // concatenated strings, and leaves item null when the iterator runs out.
                        do {
                            if (!iterator.hasNext()) {
                                item = null;
                                break;
                            }
                            item = iterator.next();
                            itemProc = (String) item.fields.get("prc");
                            if (itemProc == null) {
                                itemProc = "";
                            }
                            itemType = (String) item.fields.get("typ");
                            if (itemType == null) {
                                itemType = "";
                            }
                        } while (!itemKey.equals(itemProc.concat(itemType)));
                        if (item == null) {
                            item = new CrashFileStore.WaItem("cst", false, true);
                            item.put("prc", procName);
                            item.put("typ", typeName);
                            CrashFileStore.addCommonFields(item);
                            items.add(item);
                        }
                        item.add("cnt", 1L);
                        if (limited) {
                            item.add("lim", 1L);
                        }
                        if (syu) {
                            item.add("syu", 1L);
                        }
                        return FileUtil.writeText(file, CrashFileStore.serialize(items, false, false).toString());
                    }

                    // Uploads the cst file named in args[0] without merging, and empties the file
                    // only when the upload succeeded. The upload result is returned directly.
                    case 354: {
                        String path = (String) args[0];
                        File file = new File(path);
                        StringBuilder builder = CrashFileStore.serialize(CrashFileStore.readItems(file, "cst", 30), true, false);
                        boolean uploaded = CrashFileStore.upload(SdkSettings.uploadUrl, builder.toString());
                        if (uploaded) {
                            FileUtil.writeText(file, "");
                        }
                        return uploaded;
                    }
                }
                break;
            }

            // 读取、写入启动记录
            case 451:
            case 452: {
                AtomicBoolean running = SdkSettings.running;
                switch (action) {
                    case 451: {
                        String path = (String) args[0];
                        SdkSettings.LaunchRecord record = (SdkSettings.LaunchRecord) args[1];
                        // A missing or unreadable file yields null and a false result; every other
                        // outcome returns true.
                        String text = FileUtil.readText(new File(path), 64, false);
                        if (text == null) {
                            runSuccess = false;
                        } else {
                            try {
                                // The file holds four whitespace-separated integers in the order
                                // timestamp, value, count, extra, which is the order 452 writes
                                // them. For example, "T 5 2 0" sets value 5, count 2 and extra 0
                                // when T is under 86400000 ms (24 hours) old. An older record, or
                                // one that fails to parse, leaves the record in args[1] untouched
                                // but still returns true.
                                Matcher matcher = Pattern.compile("(\\d+)\\s+(\\d+)\\s+(\\d+)\\s+(\\d+)").matcher(text);
                                if (matcher.find()) {
                                    long timestamp = Long.parseLong(matcher.group(1));
                                    // 只采用一天内的记录
                                    if (System.currentTimeMillis() - timestamp < 86400000L) {
                                        record.value = Long.parseLong(matcher.group(2));
                                        record.count = Integer.parseInt(matcher.group(3));
                                        record.extra = Integer.parseInt(matcher.group(4));
                                        record.timestamp = timestamp;
                                    }
                                }
                            } catch (Throwable tr) {
                                FileUtil.logError(tr, false);
                            }
                            runSuccess = true;
                        }
                        break;
                    }

                    case 452: {
                        String path = (String) args[0];
                        SdkSettings.LaunchRecord record = (SdkSettings.LaunchRecord) args[1];
                        // Locale.US keeps the digits ASCII, which the \d+ groups used by 451
                        // require. The returned value is whatever FileUtil.writeBytes reports.
                        String line = String.format(Locale.US, "%d %d %d %d", Long.valueOf(record.timestamp),
                                Long.valueOf(record.value), Integer.valueOf(record.count), Integer.valueOf(record.extra));
                        runSuccess = FileUtil.writeBytes(new File(path), line.getBytes());
                        break;
                    }
                }
                break;
            }

            // 统计相关
            case 751:
            case 752:
            case 753: {
                HashMap storage = StatStorage.storage;
                switch (action) {
                    // Increments the stat counter whose type is args[0] by args[1]; see stat().
                    case 751:
                        runSuccess = stat(
                                (Integer)args[0],
                                (Integer) args[1]);
                        break;

                    case 752:
                        runSuccess = StatStorage.deleteStat((String)args[0]);
                        break;

                    // runSuccess reflects only whether the file at args[0] existed when it was
                    // checked.
                    case 753:
                        String path = (String)args[0];
                        File file = new File(path);
                        runSuccess = false;
                        if (file.exists()) {
                            file.delete();
                            runSuccess = true;
                        }
                        break;
                }
                break;
            }

            // Unknown codes, including all of run()'s codes, are logged and return false.
            default:
                ViewBindings.logWarn("dalnotix", "Unknown sync runnable: " + toString());
                runSuccess = false;
                break;
        }
        return runSuccess;
    }

    /**
     * Adds value to the counter that StatStorage.typeNames maps type to, then persists it to the
     * stat file. An unknown type returns false, a missing file is created, and an empty file first
     * gets a "[process name]" header line. For example, a stored count of 4 plus value 1 writes 5.
     * The result is that of writeStats, or false on any exception.
     */
    private boolean stat(int type, int value) {
        String statName = null;
        try {
            String label = CrashSession.label;
            // A failure in tryProcessFromFile is only logged, so the counting below proceeds
            // either way.
            CrashSession.tryProcessFromFile(RuntimeEnv.getDir());
        } catch (Throwable tr) {
            FileUtil.logError(tr, false);
        }
        try {
            // 从文件中读取现有的统计数据
            StringBuffer content = null;
            StatStorage.init();
            SparseArray<String> typeNames = StatStorage.typeNames;
            // SparseArray is not thread-safe, so the lookup holds the array's monitor.
            synchronized (typeNames) {
                statName = typeNames.get(type);
            }
            if (statName == null) {
                ViewBindings.logError("Stat type not exists: " + type, null);
                return false;
            }
            File statsFile = new File(CrashSession.getStatFilePath());
            try {
                // A failed createNewFile is only logged. readStats still runs and may return null,
                // which the block below handles.
                if (!statsFile.exists()) {
                    statsFile.createNewFile();
                }
            } catch (Throwable tr) {
                FileUtil.logError(tr, false);
            }
            content = StatStorage.readStats(statsFile);
            Context context = FileUtil.appContext;
            // 在第一行添加进程名标记
            if (content == null || content.length() == 0) {
                if (content == null) {
                    content = new StringBuffer();
                }
                // 写入进程名
                content.append("[");
                content.append(SdkSettings.getProcName());
                content.append("]\n");
            }
            // 累加统计数值
            int oldValue = StatStorage.getCount(statName, content);
            StatStorage.putCount(content, statName, oldValue + value);
            // 写回统计文件
            return StatStorage.writeStats(statsFile, content);
        } catch (Throwable tr) {
            FileUtil.logError(tr, false);
            return false;
        }
    }

    @Override
    public final String toString() {
        return super.toString() + "@action_" + action;
    }
}
