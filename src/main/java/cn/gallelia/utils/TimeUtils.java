package cn.gallelia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date helpers. */
public class TimeUtils {
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTime() {
        return getCurrentTime("yyyy-MM-dd HH:mm:ss");
    }

    public static String getCurrentTime(String pattern) {
        return formatDate(new Date(), pattern);
    }

    /** Today as "yyyy-MM-dd". */
    public static String getCurrentDate() {
        return getCurrentTime("yyyy-MM-dd");
    }

    public static boolean isSameDay(long time1, long time2) {
        return startOfDay(time1) == startOfDay(time2);
    }

    /** Today 00:00 in ms. */
    public static long getZeroPoint() {
        return startOfDay(System.currentTimeMillis());
    }

    /** Whole days from the day of {@code from} to the day of {@code to} (negative when {@code to} is earlier). */
    public static long getTimeDistance(Date from, Date to) {
        return Math.round((startOfDay(to.getTime()) - startOfDay(from.getTime())) / (double) DAY);
    }

    /** {@code value} parsed with {@code pattern}; null when it doesn't parse. */
    public static Date getDate(String pattern, String value) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(value);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** Age in whole years on today (0 without a birthday). */
    public static int getAgeByBirthday(Date birthday) {
        return birthday == null ? 0 : getMonths(birthday) / 12;
    }

    /** Age in whole years, as text. */
    public static String getAge(Date birthday) {
        return String.valueOf(getAgeByBirthday(birthday));
    }

    /** Age in whole months on today. */
    public static int getMonths(Date birthday) {
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        Calendar now = Calendar.getInstance();
        int months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12
                + now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        return months;
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
