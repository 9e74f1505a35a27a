/*
 * Sends log lines to logcat and to the AppTracker files, with one code path behind every public
 * name. Each static method fixes a priority (DEBUG, INFO, WARN or ERROR) and calls one of two
 * print overloads. The throwable overload appends the stack trace and passes the result to the
 * plain one. The plain overload replaces a null tag or message, writes to logcat only while
 * enabled is true, and always writes to the tracker. format and showLogCompletion shape the
 * message before it reaches print.
 */
package cn.dortatro.utils.log;

import android.util.Log;

import lib.base.log.AppTracker;

/**
 * The app's one logger. Every line goes to logcat (while {@link #enabled}) and to the
 * {@link AppTracker} log files that the user-log upload packs.
 * debug = d = LOGD = log; info = i; error = e = LOGE; exception = logException = logError.
 */
public class Logger {
    private static final String TAG = "Logger";
    // logcat cuts one entry at about 4000 bytes
    private static final int MAX_LENGTH = 3000;
    /**
     * The single instance exists only for the instance method log(priority, tag, msg); every other
     * method is static.
     */
    private static final Logger INSTANCE = new Logger();

    /** Logcat output on or off; the tracker files are written either way. */
    public static boolean enabled = true;

    public static Logger getInstance() {
        return INSTANCE;
    }

    /**
     * priority is passed straight through, so it should be one of the android.util.Log levels.
     */
    public void log(int priority, String tag, String msg) {
        print(priority, tag, msg);
    }

    public static void LOGD(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void LOGE(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    /**
     * Formatting happens before print, so a bad format string throws here instead of logging.
     */
    public static void d(String tag, String format, Object... args) {
        print(Log.DEBUG, tag, format(format, args));
    }

    public static void debug(String msg) {
        print(Log.DEBUG, TAG, msg);
    }

    public static void debug(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void log(String msg) {
        print(Log.DEBUG, TAG, msg);
    }

    public static void log(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void log(String tag, String msg, Throwable tr) {
        print(Log.DEBUG, tag, msg, tr);
    }

    public static void i(String msg) {
        print(Log.INFO, TAG, msg);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void info(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void e(String msg) {
        print(Log.ERROR, TAG, msg);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void e(String tag, String format, Object... args) {
        print(Log.ERROR, tag, format(format, args));
    }

    public static void error(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void exception(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    /** Logs a long message in pieces, so logcat shows all of it. */
    public static void showLogCompletion(String tag, String msg) {
        // A message of 3000 characters or fewer goes out as one entry; 7000 characters go out as
        // pieces starting at 0, 3000 and 6000, of 3000, 3000 and 1000 characters.
        if (msg == null || msg.length() <= MAX_LENGTH) {
            print(Log.DEBUG, tag, msg);
            return;
        }
        for (int start = 0; start < msg.length(); start += MAX_LENGTH) {
            print(Log.DEBUG, tag, msg.substring(start, Math.min(msg.length(), start + MAX_LENGTH)));
        }
    }

    /**
     * With no args the format is returned untouched, so a plain message containing % is never
     * parsed; a null format stays null and print logs it as "null".
     */
    private static String format(String format, Object... args) {
        return format == null || args == null || args.length == 0 ? format : String.format(format, args);
    }

    private static void print(int priority, String tag, String msg, Throwable tr) {
        // Log.getStackTraceString gives an empty string for a null throwable, so such a call logs
        // the message followed by a newline.
        print(priority, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    private static void print(int priority, String tag, String msg) {
        // A null tag falls back to "Logger", and a null message becomes the text "null", so
        // neither logcat nor the tracker receives null.
        if (tag == null) {
            tag = TAG;
        }
        if (msg == null) {
            msg = "null";
        }
        if (enabled) {
            Log.println(priority, tag, msg);
        }
        // The tracker write sits outside the enabled check, so turning logcat off never empties
        // the log files.
        AppTracker.getInstance().write(priority, tag, msg);
    }
}
