/*
 * Builds each event's JSON on the calling thread from fixed app, channel and device values, a user
 * id that can change, and a session id with a running sequence number. encodeEvent takes the next
 * number under the object's lock, the same lock startSession holds while it replaces the session
 * and resets the count, so a number is never paired with the other session. encodeForLog gives
 * only the name and properties, with no ids, times or header.
 */
package cn.gallelia.statistic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Turns an event name and its properties into the JSON sent to the server. An encoded event is
 * itself an upload body: the app/channel/user header plus an "events" array holding one event,
 * the same form StatisticStorage builds for a stored batch.
 */
class EventEncoder {

    static final String KEY_APP_ID = "app_id";
    static final String KEY_CHANNEL_ID = "channel_id";
    static final String KEY_USER_ID = "user_id";
    static final String KEY_EVENTS = "events";
    static final String KEY_ID = "id";
    static final String KEY_SEQUENCE_ID = "sequence_id";
    static final String KEY_EVENT_NAME = "event_name";
    static final String KEY_DATA = "data";
    static final String KEY_DEVICE_EXT = "device_ext";
    static final String KEY_EVENT_TIME = "event_time";
    static final String KEY_TIMEZONE = "timezone";
    static final String KEY_TIMEZONE_ID = "timezone_id";

    private final String appId;
    private final String channelId;
    private final String deviceExt;

    private volatile int userId;
    /**
     * Starts with a random id, so events sent before any startSession still have a session.
     */
    private volatile String sessionId = UUID.randomUUID().toString();
    private final AtomicLong sequence = new AtomicLong();

    EventEncoder(String appId, String channelId, String deviceExt, int userId) {
        // Rows are grouped and queried by app and channel, where a NULL would never match.
        this.appId = appId == null ? "" : appId;
        this.channelId = channelId == null ? "" : channelId;
        this.deviceExt = deviceExt;
        this.userId = userId;
    }

    void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * A new session restarts the sequence numbers.
     */
    synchronized void startSession() {
        sessionId = UUID.randomUUID().toString();
        sequence.set(0);
    }

    JSONObject encodeEvent(String eventName, Map<String, String> props) throws JSONException {
        TimeZone timeZone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        JSONObject event = new JSONObject();
        event.put(KEY_ID, UUID.randomUUID().toString());
        String sequenceId;
        synchronized (this) {
            // Incremented before use, so after a reset to 0 the first event of a session gets 1:
            // "abc-1", then "abc-2".
            sequenceId = sessionId + "-" + sequence.incrementAndGet();
        }
        event.put(KEY_SEQUENCE_ID, sequenceId);
        event.put(KEY_EVENT_NAME, eventName);
        event.put(KEY_DATA, toJson(props));
        // A null deviceExt leaves the key out, since JSONObject.put with a null value drops the
        // key.
        event.put(KEY_DEVICE_EXT, deviceExt);
        event.put(KEY_EVENT_TIME, now);
        // The default zone's offset at this instant in minutes, so daylight saving is included:
        // 3600000 ms gives 60.
        event.put(KEY_TIMEZONE, timeZone.getOffset(now) / 60000);
        event.put(KEY_TIMEZONE_ID, timeZone.getID());

        JSONObject body = new JSONObject();
        body.put(KEY_APP_ID, appId);
        body.put(KEY_CHANNEL_ID, channelId);
        // The user id at encode time is written, so setUserId changes only events encoded after
        // it.
        body.put(KEY_USER_ID, userId);
        body.put(KEY_EVENTS, new JSONArray().put(event));
        return body;
    }

    JSONObject encodeForLog(String eventName, Map<String, String> props) throws JSONException {
        JSONObject log = new JSONObject();
        log.put(KEY_EVENT_NAME, eventName);
        log.put(KEY_DATA, toJson(props));
        return log;
    }

    private static JSONObject toJson(Map<String, String> props) throws JSONException {
        JSONObject data = new JSONObject();
        // Null properties give an empty data object.
        if (props != null) {
            for (Map.Entry<String, String> entry : props.entrySet()) {
                // A null key would make JSONObject.put throw, so it is skipped; a null value drops
                // its key.
                if (entry.getKey() != null) {
                    data.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return data;
    }
}
