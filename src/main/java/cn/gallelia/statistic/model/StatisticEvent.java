/*
 * Room entity for one row of the event table, filled by StatisticStorage from an encoded upload
 * body and read back when building one. Its column names, types and nullability must match the
 * table built and validated in StatisticDatabase_Impl.
 */
package cn.gallelia.statistic.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One stored event row, waiting to be uploaded.
 */
@Entity(tableName = "event")
public class StatisticEvent {

    /**
     * The id is the non-null primary key; the empty default keeps it non-null until setId is
     * called.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private String id = "";

    @ColumnInfo(name = "sequence_id")
    private String sequenceId;

    @ColumnInfo(name = "event_name")
    private String eventName;

    /**
     * JSON object text; StatisticStorage parses it back with new JSONObject, so it must stay valid
     * object text or null.
     */
    @ColumnInfo(name = "data")
    private String data;

    @ColumnInfo(name = "device_ext")
    private String deviceExt;

    /**
     * Primitive, so the column is NOT NULL and a missing time is stored as 0.
     */
    @ColumnInfo(name = "event_time")
    private long eventTime;

    /**
     * user_id, app_id and channel_id together form the key StatisticStorage groups rows by for one
     * upload.
     */
    @ColumnInfo(name = "user_id")
    private int userId;

    @ColumnInfo(name = "app_id")
    private String appId;

    @ColumnInfo(name = "channel_id")
    private String channelId;

    /**
     * Boxed so a missing offset is stored as NULL rather than 0.
     */
    @ColumnInfo(name = "timezone")
    private Integer timezone;

    @ColumnInfo(name = "timezone_id")
    private String timezoneId;

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getSequenceId() {
        return sequenceId;
    }

    public void setSequenceId(String sequenceId) {
        this.sequenceId = sequenceId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDeviceExt() {
        return deviceExt;
    }

    public void setDeviceExt(String deviceExt) {
        this.deviceExt = deviceExt;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public Integer getTimezone() {
        return timezone;
    }

    public void setTimezone(Integer timezone) {
        this.timezone = timezone;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }
}
