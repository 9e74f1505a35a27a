package lib.base.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.gallelia.android.BuildConfig;

/**
 * Keeps the app's log lines in files under one directory (opened by MainPresenter, path stored
 * under "gallelia_xlog_path"); RepairToolsViewModel zips that directory for the user-log upload.
 */
public class AppTracker {
    private static final String TAG = "AppTracker";
    private static final String LEVELS = "??VDIWEA";
    // lines kept in memory before they are written out
    private static final int BUFFER_SIZE = 16 * 1024;
    private static final AppTracker INSTANCE = new AppTracker();

    private final StringBuilder buffer = new StringBuilder();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    private LogConfig config = LogConfig.create();
    private File dir;
    private boolean started;

    public static AppTracker getInstance() {
        return INSTANCE;
    }

    /** The lowest level kept in the files: everything in a debug build, info and up otherwise. */
    public static int getLogLevel() {
        return BuildConfig.DEBUG ? Log.VERBOSE : Log.INFO;
    }

    public synchronized void setConfig(LogConfig config) {
        this.config = config;
    }

    /** Makes the log directory {@code name} in the app's files and returns its path. */
    public synchronized String openLog(Context context, String name) {
        dir = new File(context.getFilesDir(), name);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "can't make " + dir);
        }
        return dir.getAbsolutePath();
    }

    /** Writes what is buffered and from now on every line at once (the files are about to be read). */
    public synchronized void start() {
        started = true;
        flush();
    }

    public synchronized void write(int priority, String tag, String msg) {
        if (priority < config.logLevel) {
            return;
        }
        buffer.append(timeFormat.format(new Date())).append(' ')
                .append(priority >= 0 && priority < LEVELS.length() ? LEVELS.charAt(priority) : '?')
                .append('/').append(tag).append(": ").append(msg).append('\n');
        if (dir == null) {
            // not opened yet: keep the newest lines only
            if (buffer.length() > BUFFER_SIZE) {
                buffer.delete(0, buffer.length() - BUFFER_SIZE);
            }
        } else if (started || buffer.length() >= BUFFER_SIZE) {
            flush();
        }
    }

    /** Appends the buffered lines to today's file. */
    public synchronized void flush() {
        if (dir == null || buffer.length() == 0) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(dir, dayFormat.format(new Date()) + ".log"), true)) {
            writer.write(buffer.toString());
            buffer.setLength(0);
        } catch (IOException e) {
            Log.e(TAG, "write log failed", e);
        }
    }

    public static class LogConfig {
        private int logLevel = getLogLevel();

        public static LogConfig create() {
            return new LogConfig();
        }

        public LogConfig setLogLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }
    }
}
