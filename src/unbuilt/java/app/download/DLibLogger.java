/*
 * Formats log lines with a global sequence number and, when tracing is on, the caller's file, line
 * and method, then writes them to the Android log under the tag "DLIB". The info, debug and error
 * methods each check minLevel and call log with levels 0, 1 and 2. The exception variants add a
 * stack trace from stackTraceToString. The static sequence counter is shared by all threads, while
 * each thread reuses its own StringBuilder.
 */
package app.download;

import android.util.Log;

import app.download.DebugConfig;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public final class DLibLogger {

    /**
     * -1 when debugging is on, so every level passes; otherwise 2, so only error and
     * errorException write anything.
     */
    public static final int minLevel = DebugConfig.debugEnabled ? -1 : 2;
    public static int sequence = 0;

    public static final ThreadLocal<StringBuilder> builders = new ThreadLocal<>();

    public static void debug(String message) {
        // Passes for minLevel -1, 0 or 1, so with the non-debug value 2 debug lines are dropped.
        if (minLevel == -1 || minLevel == 0 || minLevel == 1) {
            log(1, message);
        }
    }

    public static void debugException(String message, Exception exception) {
        if (minLevel == -1 || minLevel == 0 || minLevel == 1) {
            StringBuilder sb = new StringBuilder(message);
            sb.append("\n");
            sb.append(stackTraceToString(exception));
            log(1, sb.toString());
        }
    }

    public static void error(String message) {
        if (minLevel == -1 || minLevel == 0 || minLevel == 1 || minLevel == 2) {
            log(2, message);
        }
    }

    public static void errorException(String message, Throwable t) {
        if (minLevel == -1 || minLevel == 0 || minLevel == 1 || minLevel == 2) {
            StringBuilder sb = new StringBuilder(message);
            sb.append("\n");
            sb.append(stackTraceToString(t));
            log(2, sb.toString());
        }
    }

    public static void info(String message) {
        // Narrowest gate: info writes only for minLevel -1 or 0.
        if (minLevel == -1 || minLevel == 0) {
            log(0, message);
        }
    }

    public static void log(int level, String message) {
        String fileName = "N/A";
        int lineNumber;
        String methodName;
        StackTraceElement stackTraceElement;
        // Frame 0 is log and frame 1 is the info, debug or error method that called it, so frame 2
        // is the code that asked to log. A direct call to log reports its caller's caller instead.
        if (DebugConfig.traceEnabled && (stackTraceElement = new Throwable().getStackTrace()[2]) != null) {
            fileName = stackTraceElement.getFileName();
            lineNumber = stackTraceElement.getLineNumber();
            methodName = stackTraceElement.getMethodName();
            // drop the ".java" suffix
            if (fileName != null && fileName.length() > 5) {
                // Cuts the last five characters, so "DataFetchTask.java" becomes "DataFetchTask".
                fileName = fileName.substring(0, fileName.length() - 5);
            }
        } else {
            methodName = "N/A";
            lineNumber = -1;
        }
        StringBuilder stringBuilder = builders.get();
        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
            builders.set(stringBuilder);
        }
        String line;
        // The builder is this thread's own; the lock is shared, so each line gets its own sequence.
        synchronized (DLibLogger.class) {
            stringBuilder.setLength(0);
            stringBuilder.append("[");
            stringBuilder.append(sequence);
            stringBuilder.append("][");
            stringBuilder.append(fileName);
            stringBuilder.append(':');
            stringBuilder.append(lineNumber);
            stringBuilder.append('.');
            stringBuilder.append(methodName);
            stringBuilder.append("] ");
            stringBuilder.append(message);
            // Example result: "[7][Foo:40.bar] msg", or "[7][N/A:-1.N/A] msg" with tracing off.
            line = stringBuilder.toString();
            sequence++;
        }
        // A level other than 0, 1 or 2 still uses up a sequence number but writes nothing.
        if (level == 0) {
            Log.i("DLIB", line);
        } else if (level == 1) {
            Log.d("DLIB", line);
        } else if (level == 2) {
            Log.e("DLIB", line);
        }
    }

    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        Throwable cause = throwable;
        // Walks the whole cause chain, and an UnknownHostException anywhere in it suppresses the
        // trace, so only the message is logged.
        while (cause != null) {
            if (cause instanceof UnknownHostException) {
                return "";
            }
            cause = cause.getCause();
        }
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        return stringWriter.toString();
    }


}
