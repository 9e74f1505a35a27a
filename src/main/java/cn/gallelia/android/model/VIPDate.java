package cn.gallelia.android.model;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The user's VIP membership (library/member/getByUserId): whether it is on, for ever, and its end date.
 */
public class VIPDate {
    private static final String PREFS = "vip_date";
    private static final String KEY_VISIT = "vip_update_time";
    /** The Me tab points at the VIP entry this many days before the membership ends. */
    private static final long NOTIFY_DAYS = 7;

    private boolean vip;
    private boolean forever;
    private String endDate;

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isForever() {
        return forever;
    }

    public void setForever(boolean forever) {
        this.forever = forever;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * True while a (not for ever) membership ends within NOTIFY_DAYS and the user has not opened the VIP page since
     * the last reminder day.
     */
    public boolean needNotify(Context context) {
        if (!vip || forever || endDate == null) {
            return false;
        }
        long end;
        try {
            end = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(endDate).getTime();
        } catch (ParseException e) {
            return false;
        }
        long now = System.currentTimeMillis();
        if (end - now > TimeUnit.DAYS.toMillis(NOTIFY_DAYS)) {
            return false;
        }
        long visited = prefs(context).getLong(KEY_VISIT, 0);
        return now - visited > TimeUnit.DAYS.toMillis(1);
    }

    /** Records that the user opened the VIP page now. */
    public void refreshVipUpdateTime(Context context) {
        prefs(context).edit().putLong(KEY_VISIT, new Date().getTime()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
