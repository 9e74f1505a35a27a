package com.czt.mp3recorder.util;

import android.os.SystemClock;

/**
 * Milliseconds since the last reset (or since creation).
 */
public class ElapsedTimer {

    private long start = SystemClock.elapsedRealtime();

    public void reset() {
        start = SystemClock.elapsedRealtime();
    }

    public long elapsed() {
        return SystemClock.elapsedRealtime() - start;
    }
}
