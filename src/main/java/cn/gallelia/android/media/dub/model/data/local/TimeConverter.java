package cn.gallelia.android.media.dub.model.data.local;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Stores a Date as epoch milliseconds; null stays null.
 */
public final class TimeConverter {

    @TypeConverter
    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }
}
