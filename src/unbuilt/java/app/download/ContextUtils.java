/*
 * Lazily works out and caches a hash of the app's package name, taken from the shared application
 * context, and closes streams while ignoring any IOException.
 */
package app.download;

import android.content.Context;

import java.io.Closeable;
import java.io.IOException;

public final class ContextUtils {
    public static final Context appContext = DownloadPaths.appContext;
    public static String packageName = null;
    public static String cachedPackageName = null;
    public static String packageHash = null;

    public static String getPackageHash() {
        if (packageHash == null) {
            if (packageName == null) {
                if (appContext != null) {
                    packageName = appContext.getPackageName();
                }
            }
            // This is computed once, and later calls return the cached value without looking at
            // the context again.
            packageHash = HexUtil.hashString(packageName);
        }
        return packageHash;
    }

    public static void closeQuietly(Closeable closeable) {
        // A null argument is a no-op, and close failures are swallowed so cleanup in finally
        // blocks can't throw.
        if(closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }
}
