package cn.gallelia.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/** A text view counting down to a date, updated every second once bound. */
public class Countdown {
    private static final long SECOND = 1000;
    private final TextView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long targetTime;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };

    public Countdown(Activity activity) {
        view = new TextView(activity);
    }

    /** The target day at 00:00; {@code month} is 0-based as in Calendar. */
    public void targetDate(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day);
        targetTime = c.getTimeInMillis();
    }

    public View getView() {
        return view;
    }

    /** Shows the time left and keeps it ticking until the target or {@link #release()}. */
    public void bindCountDownView() {
        handler.removeCallbacks(tick);
        update();
    }

    public void release() {
        handler.removeCallbacks(tick);
    }

    private void update() {
        long left = Math.max(0, targetTime - System.currentTimeMillis()) / SECOND;
        view.setText(String.format(Locale.getDefault(), "%d天%02d时%02d分%02d秒",
                left / 86400, left % 86400 / 3600, left % 3600 / 60, left % 60));
        if (left > 0) {
            handler.postDelayed(tick, SECOND);
        }
    }
}
