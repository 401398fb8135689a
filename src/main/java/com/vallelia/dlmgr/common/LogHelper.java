/*
 * Wraps android.util.Log behind one global switch. Every public method checks flag first, then
 * logs under the fixed TAG with the caller's tag moved into a bracketed prefix. The overloads that
 * take a Throwable append its full stack trace to the message.
 */
package com.vallelia.dlmgr.common;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class LogHelper {
    public static final String TAG = "iDODownloadLib";
    /**
     * Defaults to false, so nothing reaches logcat until a caller sets it to true.
     */
    public static boolean flag;


    public static void d(String tag, String message) {
        if (flag) {
            Log.d(TAG, getLogMsg(tag, message));
        }
    }

    public static void d(String message) {
        if (flag) {
            // Single-argument overloads pass an empty tag, so the line reads "[] message".
            Log.d(TAG, getLogMsg("", message));
        }
    }

    public static void i(String tag, String message) {
        if (flag) {
            Log.i(TAG, getLogMsg(tag, message));
        }
    }

    public static void i(String message) {
        if (flag) {
            Log.i(TAG, getLogMsg("", message));
        }
    }

    public static void w(String tag, String message) {
        if (flag) {
            Log.w(TAG, getLogMsg(tag, message));
        }
    }

    public static void w(String message) {
        if (flag) {
            Log.w(TAG, getLogMsg("", message));
        }
    }

    public static void w(String tag, String message, Throwable exception) {
        if (flag) {
            // The message is extended only inside the flag check, so the stack trace is never
            // rendered while logging is off.
            message += " Exception: " + getExceptionMsg(exception);
            Log.w(TAG, getLogMsg(tag, message));
        }
    }

    public static void e(String tag, String message) {
        if (flag) {
            Log.e(TAG, getLogMsg(tag, message));
        }
    }

    public static void e(String message) {
        if (flag) {
            Log.e(TAG, getLogMsg("", message));
        }
    }


    public static void v(String tag, String message) {
        if (flag) {
            Log.v(TAG, getLogMsg(tag, message));
        }
    }

    public static void e(String tag, String message, Throwable exception) {
        if (flag) {
            message += " Exception: " + getExceptionMsg(exception);
            Log.e(TAG, getLogMsg(tag, message));
        }
    }

    private static String getLogMsg(String tag, String message) {
        // Example: tag "Net" and message "start" give "[Net] start".
        return "[" + tag + "] " + message;
    }

    private static String getExceptionMsg(Throwable ex) {
        final StringWriter sw = new StringWriter(1024);
        final PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        // Closing the PrintWriter flushes it, so the whole trace is in the buffer before toString.
        pw.close();
        return sw.toString();
    }
}
