/*
 * Persists tracked events in a Room table and turns them back into upload bodies. saveEvent splits
 * an encoded body into one row per item, copying the body's user, app and channel onto each row.
 * loadGroupedEvents regroups rows by those three values, buildUploadData rebuilds one body per
 * group, and deleteEvents removes rows once sent. Every instance shares one database, opened
 * lazily under a class lock.
 */
package cn.gallelia.statistic;

import android.content.Context;

import androidx.room.Room;

import cn.gallelia.statistic.model.StatisticEvent;
import cn.gallelia.statistic.persistence.EventDao;
import cn.gallelia.statistic.persistence.StatisticDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps encoded events in the local event table until they are uploaded.
 */
class StatisticStorage {

    private static final String DB_NAME = "bw_statistic.db";

    private static StatisticDatabase database;

    private final EventDao dao;

    StatisticStorage(Context context) {
        this.dao = getDatabase(context).eventDao();
    }

    /**
     * Synchronized so concurrent constructors can't build two Room instances on the same file; the
     * application context keeps the singleton from holding an Activity.
     */
    private static synchronized StatisticDatabase getDatabase(Context context) {
        if (database == null) {
            // Upload results may arrive on the main thread, where they delete the sent rows.
            database = Room.databaseBuilder(context.getApplicationContext(), StatisticDatabase.class, DB_NAME)
                    .allowMainThreadQueries()
                    .build();
        }
        return database;
    }

    /**
     * Stores every event of an encoded upload body (see EventEncoder) as one row each.
     */
    void saveEvent(String event) {
        // A JSONException, such as one from an item without an id, skips insertAll, so none of the
        // body's events are stored.
        try {
            JSONObject body = new JSONObject(event);
            JSONArray events = body.getJSONArray(EventEncoder.KEY_EVENTS);
            List<StatisticEvent> rows = new ArrayList<>();
            for (int i = 0; i < events.length(); i++) {
                JSONObject item = events.getJSONObject(i);
                StatisticEvent row = new StatisticEvent();
                row.setId(item.getString(EventEncoder.KEY_ID));
                row.setSequenceId(item.optString(EventEncoder.KEY_SEQUENCE_ID, null));
                row.setEventName(item.optString(EventEncoder.KEY_EVENT_NAME, null));
                JSONObject data = item.optJSONObject(EventEncoder.KEY_DATA);
                row.setData(data == null ? null : data.toString());
                row.setDeviceExt(item.optString(EventEncoder.KEY_DEVICE_EXT, null));
                row.setEventTime(item.optLong(EventEncoder.KEY_EVENT_TIME));
                // Header fields come from the body, so all rows of one call share them; a missing
                // user id becomes 0, and missing app or channel ids become empty strings.
                row.setUserId(body.optInt(EventEncoder.KEY_USER_ID));
                row.setAppId(body.optString(EventEncoder.KEY_APP_ID, ""));
                row.setChannelId(body.optString(EventEncoder.KEY_CHANNEL_ID, ""));
                // has is checked because optInt would turn a missing timezone into 0, which is a
                // real offset; null is stored instead.
                row.setTimezone(item.has(EventEncoder.KEY_TIMEZONE) ? item.getInt(EventEncoder.KEY_TIMEZONE) : null);
                row.setTimezoneId(item.optString(EventEncoder.KEY_TIMEZONE_ID, null));
                rows.add(row);
            }
            dao.insertAll(rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One list per user, channel and app, since one upload body carries a single header.
     */
    List<List<StatisticEvent>> loadGroupedEvents() {
        List<List<StatisticEvent>> groups = new ArrayList<>();
        // Each row here only supplies the user, channel and app values that key one queryEvents
        // call; an empty table gives an empty list.
        for (StatisticEvent head : dao.queryGroupedEvents()) {
            groups.add(dao.queryEvents(head.getUserId(), head.getChannelId(), head.getAppId()));
        }
        return groups;
    }

    /**
     * Builds an upload body for rows of one group (loadGroupedEvents); the header is taken from the first row.
     */
    String buildUploadData(List<StatisticEvent> events) throws JSONException {
        JSONObject body = new JSONObject();
        JSONArray items = new JSONArray();
        // An empty list yields only an empty events array with no header fields.
        if (!events.isEmpty()) {
            StatisticEvent first = events.get(0);
            body.put(EventEncoder.KEY_APP_ID, first.getAppId());
            body.put(EventEncoder.KEY_CHANNEL_ID, first.getChannelId());
            body.put(EventEncoder.KEY_USER_ID, first.getUserId());
        }
        for (StatisticEvent event : events) {
            JSONObject item = new JSONObject();
            // org.json's put removes a key whose value is null, so null fields are left out of the
            // item rather than sent as null.
            item.put(EventEncoder.KEY_ID, event.getId());
            item.put(EventEncoder.KEY_SEQUENCE_ID, event.getSequenceId());
            item.put(EventEncoder.KEY_EVENT_NAME, event.getEventName());
            // Null data is sent as an empty object; stored text that isn't a JSON object throws to
            // the caller.
            item.put(EventEncoder.KEY_DATA, event.getData() == null ? new JSONObject() : new JSONObject(event.getData()));
            item.put(EventEncoder.KEY_DEVICE_EXT, event.getDeviceExt());
            item.put(EventEncoder.KEY_EVENT_TIME, event.getEventTime());
            item.put(EventEncoder.KEY_TIMEZONE, event.getTimezone());
            item.put(EventEncoder.KEY_TIMEZONE_ID, event.getTimezoneId());
            items.put(item);
        }
        body.put(EventEncoder.KEY_EVENTS, items);
        return body.toString();
    }

    void deleteEvents(List<StatisticEvent> events) {
        dao.delete(new ArrayList<>(events));
    }
}
