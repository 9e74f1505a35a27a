// Stand-in for mp3recorder's ElapsedTimer: milliseconds since the last reset.
package com.czt.mp3recorder.util;

import android.os.SystemClock;

public class ElapsedTimer {

    private long start = SystemClock.elapsedRealtime();

    public void reset() {
        start = SystemClock.elapsedRealtime();
    }

    public long elapsed() {
        return SystemClock.elapsedRealtime() - start;
    }
}
