/*
 * Stores and reads MusicRecord rows in the MUSIC_RECORD table of a Room database. The constructor
 * builds three reusable statements on the given database: an insert, a delete keyed by _id, and a
 * delete of every row. insert, deleteRecords and deleteAll each run their statement inside a
 * transaction that commits only if the statement completes without throwing. The three readers
 * (query, queryTodayTime, getLatestRecords) bind their arguments to a pooled RoomSQLiteQuery, map
 * every cursor row onto a new MusicRecord in the same way, and close the cursor and release the
 * query in a finally block.
 */
package cn.gallelia.android.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.gallelia.android.model.bean.MusicRecord;

import java.util.ArrayList;
import java.util.List;

public final class MusicRecordDaoImpl implements MusicRecordDao {
  /**
   * Shared by all three statements and all readers; every read and write in this class goes
   * through it.
   */
  private final RoomDatabase database;

  /**
   * Holds the insert statement so it is reused across calls to insert.
   */
  private final EntityInsertionAdapter<MusicRecord> insertionAdapter;

  /**
   * Deletes one row per record, matched by _id alone.
   */
  private final EntityDeletionOrUpdateAdapter<MusicRecord> deletionAdapter;

  /**
   * Reusable statement that empties the table; it must be acquired and released around each use,
   * as deleteAll does.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  public MusicRecordDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<MusicRecord>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new record with id 0 lets the database
        // assign the key, while a record with id 7 is stored under _id 7. Under OR ABORT a clash
        // on that key throws instead of replacing the row.
        return "INSERT OR ABORT INTO `MUSIC_RECORD` (`_id`,`UUID`,`TIMESTAMP`,`CV`,`COURSEID`,`LESSONID`,`LESSONCOMPONENTID`,`ALBUMID`,`TARGETID`,`TIME`,`TYPE`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicRecord value) {
        // Placeholder numbers follow the column order of the INSERT: 1 is _id and 11 is TYPE, so
        // adding or moving a column means renumbering every bind below.
        stmt.bindLong(1, value.getId());
        // Each boxed field is checked for null first, because unboxing a null into bindLong would
        // throw NullPointerException; a null field is stored as SQL NULL.
        if (value.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUuid());
        }
        if (value.getTimestamp() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getTimestamp());
        }
        if (value.getCv() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getCv());
        }
        if (value.getCourseId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getCourseId());
        }
        if (value.getLessonId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getLessonId());
        }
        if (value.getLessonComponentId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getLessonComponentId());
        }
        if (value.getAlbum_id() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getAlbum_id());
        }
        if (value.getTarget_id() == null) {
          stmt.bindNull(9);
        } else {
          // TARGETID is bound as text, unlike the other id columns, which are bound as integers.
          stmt.bindString(9, value.getTarget_id());
        }
        if (value.getTime() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getTime());
        }
        if (value.getType() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getType());
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<MusicRecord>(database) {
      @Override
      public String createQuery() {
        // Only the key is compared, so every other field of the passed record is ignored.
        return "DELETE FROM `MUSIC_RECORD` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MusicRecord value) {
        // A record whose id matches no row deletes nothing and does not throw.
        stmt.bindLong(1, value.getId());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row is removed.
        final String _query = "DELETE FROM MUSIC_RECORD";
        return _query;
      }
    };
  }

  @Override
  public void deleteRecords(List<MusicRecord> records) {
    // Rejects calls made while a suspending transaction is open, before any transaction is started
    // here.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // Runs the delete once per record inside this single transaction, so either every deletion
      // commits or, if one throws, none do; an empty list commits with no change.
      deletionAdapter.handleMultiple(records);
      // Must come before endTransaction; without it endTransaction rolls the work back.
      database.setTransactionSuccessful();
    } finally {
      // Runs even when a statement throws, in which case the unmarked transaction is rolled back
      // and the exception propagates.
      database.endTransaction();
    }
  }

  @Override
  public void insert(MusicRecord record) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // A key clash aborts and throws here, skipping setTransactionSuccessful, so nothing is
      // written.
      insertionAdapter.insert(record);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<MusicRecord> queryTodayTime(long timestamp) {
    // Strictly greater than: passing 1000 returns a row stamped 1001 but not one stamped 1000, and
    // rows with a NULL TIMESTAMP never match.
    final String _sql = "SELECT * FROM MUSIC_RECORD WHERE TIMESTAMP > ?";
    // Pooled query with one argument slot; it must be released, which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timestamp);
    database.assertNotSuspendingTransaction();
    // Runs without copying the cursor and with no cancellation signal, so the cursor must be
    // closed here after mapping.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop, throwing if a column is
      // absent; the loop then reads by position.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "TIMESTAMP");
      final int _cursorIndexOfCv = CursorUtil.getColumnIndexOrThrow(_cursor, "CV");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "COURSEID");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "LESSONID");
      final int _cursorIndexOfLessonComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "LESSONCOMPONENTID");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "ALBUMID");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "TARGETID");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "TIME");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
      // Sized to the row count; no matching rows gives an empty list, never null.
      final List<MusicRecord> _result = new ArrayList<MusicRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MusicRecord _item;
        _item = new MusicRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUuid;
        // Text columns are read directly because getString returns null for a NULL cell, so no
        // isNull check is needed.
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final Long _tmpTimestamp;
        // Numeric columns check isNull first, since getLong on NULL yields 0 and a stored 0 could
        // not be told apart from a missing value.
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpCv;
        if (_cursor.isNull(_cursorIndexOfCv)) {
          _tmpCv = null;
        } else {
          _tmpCv = _cursor.getInt(_cursorIndexOfCv);
        }
        _item.setCv(_tmpCv);
        final Long _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getLong(_cursorIndexOfCourseId);
        }
        _item.setCourseId(_tmpCourseId);
        final Long _tmpLessonId;
        if (_cursor.isNull(_cursorIndexOfLessonId)) {
          _tmpLessonId = null;
        } else {
          _tmpLessonId = _cursor.getLong(_cursorIndexOfLessonId);
        }
        _item.setLessonId(_tmpLessonId);
        final Long _tmpLessonComponentId;
        if (_cursor.isNull(_cursorIndexOfLessonComponentId)) {
          _tmpLessonComponentId = null;
        } else {
          _tmpLessonComponentId = _cursor.getLong(_cursorIndexOfLessonComponentId);
        }
        _item.setLessonComponentId(_tmpLessonComponentId);
        final Long _tmpAlbum_id;
        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
          _tmpAlbum_id = null;
        } else {
          _tmpAlbum_id = _cursor.getLong(_cursorIndexOfAlbumId);
        }
        _item.setAlbum_id(_tmpAlbum_id);
        final String _tmpTarget_id;
        _tmpTarget_id = _cursor.getString(_cursorIndexOfTargetId);
        _item.setTarget_id(_tmpTarget_id);
        final Integer _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        // Rows are added in cursor order; this query has no ORDER BY, so that order is not fixed
        // by SQL.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and releasing here runs even if mapping throws, returning the pooled query for
      // reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MusicRecord> getLatestRecords(int limit) {
    // Newest first; SQLite sorts NULL below every value, so rows without a TIMESTAMP come last.
    // With 10 rows, a limit of 3 returns the 3 largest timestamps, 0 returns none, and a negative
    // limit returns every row.
    final String _sql = "SELECT * FROM MUSIC_RECORD ORDER BY TIMESTAMP DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int limit is widened to long for binding.
    _statement.bindLong(_argIndex, limit);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Mapping from here to the end of the loop matches queryTodayTime and query, so a column
      // change must be made in all three readers and in the insert binding.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "TIMESTAMP");
      final int _cursorIndexOfCv = CursorUtil.getColumnIndexOrThrow(_cursor, "CV");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "COURSEID");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "LESSONID");
      final int _cursorIndexOfLessonComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "LESSONCOMPONENTID");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "ALBUMID");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "TARGETID");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "TIME");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
      // Empty when the table is empty or the limit is 0.
      final List<MusicRecord> _result = new ArrayList<MusicRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MusicRecord _item;
        _item = new MusicRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final Long _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpCv;
        if (_cursor.isNull(_cursorIndexOfCv)) {
          _tmpCv = null;
        } else {
          _tmpCv = _cursor.getInt(_cursorIndexOfCv);
        }
        _item.setCv(_tmpCv);
        final Long _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getLong(_cursorIndexOfCourseId);
        }
        _item.setCourseId(_tmpCourseId);
        final Long _tmpLessonId;
        if (_cursor.isNull(_cursorIndexOfLessonId)) {
          _tmpLessonId = null;
        } else {
          _tmpLessonId = _cursor.getLong(_cursorIndexOfLessonId);
        }
        _item.setLessonId(_tmpLessonId);
        final Long _tmpLessonComponentId;
        if (_cursor.isNull(_cursorIndexOfLessonComponentId)) {
          _tmpLessonComponentId = null;
        } else {
          _tmpLessonComponentId = _cursor.getLong(_cursorIndexOfLessonComponentId);
        }
        _item.setLessonComponentId(_tmpLessonComponentId);
        final Long _tmpAlbum_id;
        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
          _tmpAlbum_id = null;
        } else {
          _tmpAlbum_id = _cursor.getLong(_cursorIndexOfAlbumId);
        }
        _item.setAlbum_id(_tmpAlbum_id);
        final String _tmpTarget_id;
        _tmpTarget_id = _cursor.getString(_cursorIndexOfTargetId);
        _item.setTarget_id(_tmpTarget_id);
        final Integer _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, returning the pooled query for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and is released only after
    // the transaction ends, in the finally block.
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      // The returned count of removed rows is discarded; an empty table simply removes nothing.
      _stmt.executeUpdateDelete();
      // Without this mark, endTransaction would roll the deletion back.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Released after endTransaction so the compiled statement can serve the next call.
      deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public List<MusicRecord> query() {
    // No filter or ORDER BY: every row is returned in an order SQL does not specify.
    final String _sql = "SELECT * FROM MUSIC_RECORD";
    // Zero argument slots, since nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Mapping matches the other two readers, including the isNull checks that keep missing
      // numbers as null rather than 0.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "UUID");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "TIMESTAMP");
      final int _cursorIndexOfCv = CursorUtil.getColumnIndexOrThrow(_cursor, "CV");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "COURSEID");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "LESSONID");
      final int _cursorIndexOfLessonComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "LESSONCOMPONENTID");
      final int _cursorIndexOfAlbumId = CursorUtil.getColumnIndexOrThrow(_cursor, "ALBUMID");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "TARGETID");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "TIME");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE");
      // An empty table gives an empty list, never null.
      final List<MusicRecord> _result = new ArrayList<MusicRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MusicRecord _item;
        _item = new MusicRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpUuid;
        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        _item.setUuid(_tmpUuid);
        final Long _tmpTimestamp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmpTimestamp = null;
        } else {
          _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        _item.setTimestamp(_tmpTimestamp);
        final Integer _tmpCv;
        if (_cursor.isNull(_cursorIndexOfCv)) {
          _tmpCv = null;
        } else {
          _tmpCv = _cursor.getInt(_cursorIndexOfCv);
        }
        _item.setCv(_tmpCv);
        final Long _tmpCourseId;
        if (_cursor.isNull(_cursorIndexOfCourseId)) {
          _tmpCourseId = null;
        } else {
          _tmpCourseId = _cursor.getLong(_cursorIndexOfCourseId);
        }
        _item.setCourseId(_tmpCourseId);
        final Long _tmpLessonId;
        if (_cursor.isNull(_cursorIndexOfLessonId)) {
          _tmpLessonId = null;
        } else {
          _tmpLessonId = _cursor.getLong(_cursorIndexOfLessonId);
        }
        _item.setLessonId(_tmpLessonId);
        final Long _tmpLessonComponentId;
        if (_cursor.isNull(_cursorIndexOfLessonComponentId)) {
          _tmpLessonComponentId = null;
        } else {
          _tmpLessonComponentId = _cursor.getLong(_cursorIndexOfLessonComponentId);
        }
        _item.setLessonComponentId(_tmpLessonComponentId);
        final Long _tmpAlbum_id;
        if (_cursor.isNull(_cursorIndexOfAlbumId)) {
          _tmpAlbum_id = null;
        } else {
          _tmpAlbum_id = _cursor.getLong(_cursorIndexOfAlbumId);
        }
        _item.setAlbum_id(_tmpAlbum_id);
        final String _tmpTarget_id;
        _tmpTarget_id = _cursor.getString(_cursorIndexOfTargetId);
        _item.setTarget_id(_tmpTarget_id);
        final Integer _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getInt(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final Integer _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, returning the pooled query for reuse.
      _cursor.close();
      _statement.release();
    }
  }
}
