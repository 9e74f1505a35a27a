/*
 * Implements event table access with Room's runtime helpers and SQLite statements. Inserts and
 * deletes go through adapters built once in the constructor. Each runs inside its own transaction,
 * so a list is written or removed as a whole. The two queries acquire a pooled statement, bind any
 * arguments, read every column into new StatisticEvent objects through a cursor, and always close
 * the cursor and release the statement in finally. Column order in the insert SQL must match the
 * parameter indexes bound for each entity.
 */
package cn.gallelia.statistic.persistence;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.gallelia.statistic.model.StatisticEvent;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventDaoImpl implements EventDao {
    // The database every operation runs against. It also owns the transaction state that insert
    // and delete wrap.
    private final RoomDatabase __db;

    // Reused by every insert call, binding one entity per row into the INSERT OR REPLACE
    // statement.
    private final EntityInsertionAdapter<StatisticEvent> __insertionAdapterOfStatisticEvent;

    // Reused by every delete call, matching rows by id alone.
    private final EntityDeletionOrUpdateAdapter<StatisticEvent> __deletionAdapterOfStatisticEvent;

    public EventDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStatisticEvent = new EntityInsertionAdapter<StatisticEvent>(__db) {
            @Override
            public String createQuery() {
                // Eleven placeholders are bound by position in bind() below. A row that conflicts
                // with an existing one on a unique key replaces it instead of failing.
                return "INSERT OR REPLACE INTO `event` (`id`,`sequence_id`,`event_name`,`data`,`device_ext`,`event_time`,`user_id`,`app_id`,`channel_id`,`timezone`,`timezone_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, cn.gallelia.statistic.model.StatisticEvent value) {
                // Nullable String fields get an explicit NULL bind rather than passing null to
                // bindString.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getSequenceId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSequenceId());
                }
                if (value.getEventName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getEventName());
                }
                if (value.getData() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getData());
                }
                if (value.getDeviceExt() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDeviceExt());
                }
                // Event time and user id are primitives, so they are bound directly with no null
                // check.
                stmt.bindLong(6, value.getEventTime());
                stmt.bindLong(7, value.getUserId());
                if (value.getAppId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getAppId());
                }
                if (value.getChannelId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getChannelId());
                }
                // Timezone is an Integer. Null becomes SQL NULL; otherwise it widens to a long for
                // bindLong.
                if (value.getTimezone() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, value.getTimezone());
                }
                if (value.getTimezoneId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getTimezoneId());
                }
            }
        };
        this.__deletionAdapterOfStatisticEvent = new EntityDeletionOrUpdateAdapter<StatisticEvent>(__db) {
            @Override
            public String createQuery() {
                // Only the id identifies the row to remove; the other fields of the passed entity
                // are ignored.
                return "DELETE FROM `event` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StatisticEvent value) {
                // A null id binds NULL, and `id` = NULL matches no row in SQL, so such an entity
                // deletes nothing.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
    }

    @Override
    public void insertAll(List<cn.gallelia.statistic.model.StatisticEvent> stEvents) {
        // Room's guard against running this blocking call inside a suspending transaction context.
        __db.assertNotSuspendingTransaction();
        // One transaction covers the whole list. If any row fails, the exception skips
        // setTransactionSuccessful and no row of the list is kept.
        __db.beginTransaction();
        try {
            __insertionAdapterOfStatisticEvent.insert(stEvents);
            __db.setTransactionSuccessful();
        } finally {
            // Always runs, and without the success mark it rolls the transaction back.
            __db.endTransaction();
        }
    }

    @Override
    public void delete(List<cn.gallelia.statistic.model.StatisticEvent> stEvents) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Binds and executes the delete once per entity, all inside this transaction.
            __deletionAdapterOfStatisticEvent.handleMultiple(stEvents);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<cn.gallelia.statistic.model.StatisticEvent> queryEvents(int userId, String channelId, String appId) {
        // Uses plain ? placeholders; the interface's named parameters map to positions 1 to 3 in
        // this order.
        final String _sql = "SELECT * FROM event WHERE user_id=? AND channel_id=? AND app_id=?";
        // Acquires a pooled statement sized for three arguments, which must be released in the
        // finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // The int user id is widened to long for binding.
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        // A null channel or app binds NULL, and because `=` never matches NULL in SQL, the query
        // then returns an empty list.
        if (channelId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, channelId);
        }
        _argIndex = 3;
        if (appId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, appId);
        }
        __db.assertNotSuspendingTransaction();
        // Runs the query now, with no cancellation signal; the cursor must be closed in the
        // finally block.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name, outside the loop, and a missing column
            // throws before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSequenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence_id");
            final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "event_name");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfDeviceExt = CursorUtil.getColumnIndexOrThrow(_cursor, "device_ext");
            final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "event_time");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
            final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
            final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
            final int _cursorIndexOfTimezoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone_id");
            // Presized to the cursor's row count. An empty result yields an empty list, never
            // null.
            final List<cn.gallelia.statistic.model.StatisticEvent> _result = new ArrayList<cn.gallelia.statistic.model.StatisticEvent>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final cn.gallelia.statistic.model.StatisticEvent _item;
                _item = new cn.gallelia.statistic.model.StatisticEvent();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpSequenceId;
                _tmpSequenceId = _cursor.getString(_cursorIndexOfSequenceId);
                _item.setSequenceId(_tmpSequenceId);
                final String _tmpEventName;
                _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
                _item.setEventName(_tmpEventName);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                _item.setData(_tmpData);
                final String _tmpDeviceExt;
                _tmpDeviceExt = _cursor.getString(_cursorIndexOfDeviceExt);
                _item.setDeviceExt(_tmpDeviceExt);
                final long _tmpEventTime;
                _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime);
                _item.setEventTime(_tmpEventTime);
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final String _tmpAppId;
                _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                _item.setAppId(_tmpAppId);
                final String _tmpChannelId;
                _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
                _item.setChannelId(_tmpChannelId);
                final Integer _tmpTimezone;
                // The isNull check keeps a NULL timezone as null; reading it with getInt alone
                // would not tell it apart from a number.
                if (_cursor.isNull(_cursorIndexOfTimezone)) {
                    _tmpTimezone = null;
                } else {
                    _tmpTimezone = _cursor.getInt(_cursorIndexOfTimezone);
                }
                _item.setTimezone(_tmpTimezone);
                final String _tmpTimezoneId;
                _tmpTimezoneId = _cursor.getString(_cursorIndexOfTimezoneId);
                _item.setTimezoneId(_tmpTimezoneId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released even if mapping throws, so the
            // pooled statement returns for reuse.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<cn.gallelia.statistic.model.StatisticEvent> queryGroupedEvents() {
        // Bare columns in a GROUP BY query come from one row of each (user, channel, app) group.
        // The list therefore holds one representative event per group, not every event.
        final String _sql = "SELECT * FROM event GROUP BY user_id, channel_id, app_id";
        // With no arguments, the pooled statement is acquired with zero bindings.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // Same execution and column lookup as queryEvents; only the SQL differs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfSequenceId = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence_id");
            final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "event_name");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "data");
            final int _cursorIndexOfDeviceExt = CursorUtil.getColumnIndexOrThrow(_cursor, "device_ext");
            final int _cursorIndexOfEventTime = CursorUtil.getColumnIndexOrThrow(_cursor, "event_time");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "app_id");
            final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
            final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
            final int _cursorIndexOfTimezoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone_id");
            final List<cn.gallelia.statistic.model.StatisticEvent> _result = new ArrayList<cn.gallelia.statistic.model.StatisticEvent>(_cursor.getCount());
            // Maps each representative row field by field, exactly as in queryEvents.
            while (_cursor.moveToNext()) {
                final cn.gallelia.statistic.model.StatisticEvent _item;
                _item = new cn.gallelia.statistic.model.StatisticEvent();
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpSequenceId;
                _tmpSequenceId = _cursor.getString(_cursorIndexOfSequenceId);
                _item.setSequenceId(_tmpSequenceId);
                final String _tmpEventName;
                _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
                _item.setEventName(_tmpEventName);
                final String _tmpData;
                _tmpData = _cursor.getString(_cursorIndexOfData);
                _item.setData(_tmpData);
                final String _tmpDeviceExt;
                _tmpDeviceExt = _cursor.getString(_cursorIndexOfDeviceExt);
                _item.setDeviceExt(_tmpDeviceExt);
                final long _tmpEventTime;
                _tmpEventTime = _cursor.getLong(_cursorIndexOfEventTime);
                _item.setEventTime(_tmpEventTime);
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final String _tmpAppId;
                _tmpAppId = _cursor.getString(_cursorIndexOfAppId);
                _item.setAppId(_tmpAppId);
                final String _tmpChannelId;
                _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
                _item.setChannelId(_tmpChannelId);
                final Integer _tmpTimezone;
                // Same null-preserving read of timezone as in queryEvents.
                if (_cursor.isNull(_cursorIndexOfTimezone)) {
                    _tmpTimezone = null;
                } else {
                    _tmpTimezone = _cursor.getInt(_cursorIndexOfTimezone);
                }
                _item.setTimezone(_tmpTimezone);
                final String _tmpTimezoneId;
                _tmpTimezoneId = _cursor.getString(_cursorIndexOfTimezoneId);
                _item.setTimezoneId(_tmpTimezoneId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Released in finally, just as in queryEvents.
            _cursor.close();
            _statement.release();
        }
    }
}
