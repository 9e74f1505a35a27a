/*
 * Stores Dubbing records in the Room table `dubbing` and reads them back as Dubbing objects. The
 * constructor compiles the SQL once against the given RoomDatabase, and the write methods reuse
 * those statements. Each write runs inside a transaction that is marked successful only if the
 * statement returns without throwing. The read methods bind their argument into a pooled query,
 * look up each column index by name, and copy every row field by field into a new Dubbing. Insert
 * and update bind the nineteen columns in the same order, so a change to a column list must be
 * matched in both bind methods and in both cursor mappers.
 */
package cn.gallelia.android.media.dub.model.data.local;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.gallelia.android.media.dub.model.bean.Dubbing;

import java.util.ArrayList;
import java.util.List;

public final class DubbingDaoImpl extends DubbingDao {
    /**
     * Database that owns every statement and transaction here; all other fields are built from it
     * in the constructor.
     */
    private final RoomDatabase database;

    /**
     * Writes one whole Dubbing row per call; its SQL is compiled lazily and reused across insert
     * calls.
     */
    private final EntityInsertionAdapter<Dubbing> insertionAdapter;

    /**
     * Rewrites every column of the row whose `d_id` matches the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter<Dubbing> updateAdapter;

    /**
     * Shared compiled statement that zeroes `d_status` for one id; callers must acquire it, bind
     * it, and release it again.
     */
    private final SharedSQLiteStatement resetStatusStatement;

    public DubbingDaoImpl(RoomDatabase database) {
        this.database = database;
        // `INSERT OR REPLACE` makes this an upsert: a row that hits a uniqueness conflict is
        // removed and the new values are written in its place, so insert does not fail on a
        // repeated key.
        this.insertionAdapter = new EntityInsertionAdapter<Dubbing>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `dubbing` (`d_id`,`d_name`,`d_cover`,`d_desc`,`d_degree`,`d_status`,`d_time`,`d_pv`,`d_amount`,`d_raw_url`,`d_bg_url`,`d_duration`,`d_word_count`,`d_sentence_count`,`d_res_dir`,`d_complete_id`,`d_publish_id`,`d_course_id`,`d_lesson_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Dubbing value) {
                // Placeholder n fills the nth column in the INSERT list, so index 1 is `d_id` and
                // index 19 is `d_lesson_id`. Primitive getters are bound directly, while each
                // String getter is null-checked because bindString rejects null; a missing value
                // is stored as SQL NULL.
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getCover() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCover());
                }
                if (value.getDesc() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDesc());
                }
                stmt.bindLong(5, value.getDegree());
                stmt.bindLong(6, value.getStatus());
                // The time value goes through TimeConverter, and a null Long from it becomes SQL
                // NULL rather than 0.
                final Long _tmp;
                _tmp = TimeConverter.toTimestamp(value.getTime());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp);
                }
                if (value.getPv() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPv());
                }
                if (value.getAmount() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAmount());
                }
                if (value.getRawUrl() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getRawUrl());
                }
                if (value.getBgUrl() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getBgUrl());
                }
                stmt.bindLong(12, value.getDuration());
                stmt.bindLong(13, value.getWordCount());
                stmt.bindLong(14, value.getSentenceCount());
                if (value.getResDir() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getResDir());
                }
                stmt.bindLong(16, value.getCompleteId());
                stmt.bindLong(17, value.getPublishId());
                stmt.bindLong(18, value.getCourseId());
                stmt.bindLong(19, value.getLessonId());
            }
        };
        // `UPDATE OR ABORT` stops the statement on a constraint violation and raises an exception.
        // The WHERE clause limits the change to the row with the entity's current id, and handle
        // returns the number of rows changed.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Dubbing>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `dubbing` SET `d_id` = ?,`d_name` = ?,`d_cover` = ?,`d_desc` = ?,`d_degree` = ?,`d_status` = ?,`d_time` = ?,`d_pv` = ?,`d_amount` = ?,`d_raw_url` = ?,`d_bg_url` = ?,`d_duration` = ?,`d_word_count` = ?,`d_sentence_count` = ?,`d_res_dir` = ?,`d_complete_id` = ?,`d_publish_id` = ?,`d_course_id` = ?,`d_lesson_id` = ? WHERE `d_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Dubbing value) {
                // Indexes 1 to 19 use the same order and null handling as the insertion bind, so
                // `d_id` is written back with the same id it is matched on.
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getCover() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCover());
                }
                if (value.getDesc() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDesc());
                }
                stmt.bindLong(5, value.getDegree());
                stmt.bindLong(6, value.getStatus());
                final Long _tmp;
                _tmp = TimeConverter.toTimestamp(value.getTime());
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, _tmp);
                }
                if (value.getPv() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPv());
                }
                if (value.getAmount() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getAmount());
                }
                if (value.getRawUrl() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getRawUrl());
                }
                if (value.getBgUrl() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getBgUrl());
                }
                stmt.bindLong(12, value.getDuration());
                stmt.bindLong(13, value.getWordCount());
                stmt.bindLong(14, value.getSentenceCount());
                if (value.getResDir() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getResDir());
                }
                stmt.bindLong(16, value.getCompleteId());
                stmt.bindLong(17, value.getPublishId());
                stmt.bindLong(18, value.getCourseId());
                stmt.bindLong(19, value.getLessonId());
                // The 20th placeholder is the WHERE key. An entity whose id has no row matches
                // nothing, so the update changes 0 rows instead of inserting one.
                stmt.bindLong(20, value.getId());
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM dubbing WHERE d_id = ?";
                return _query;
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM dubbing WHERE d_status = ?";
                return _query;
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM dubbing";
                return _query;
            }
        };
        // Only the status column changes; all other columns of the row keep their values.
        this.resetStatusStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE dubbing SET d_status = 0 WHERE d_id = ?";
                return _query;
            }
        };
    }

    /**
     * Room's check that this blocking call is not made inside a suspending transaction comes
     * before the transaction opens. If the insert throws, setTransactionSuccessful is skipped and
     * the endTransaction in finally rolls the write back.
     */
    @Override
    public void insert(Dubbing dubbing) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertionAdapter.insert(dubbing);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Returns the number of rows changed, taken from the update adapter: 1 when a row with the
     * entity's id exists and 0 when none does. _total starts at 0, so a failed update throws
     * instead of returning a count.
     */
    @Override
    public int update(Dubbing dubbing) {
        database.assertNotSuspendingTransaction();
        int _total = 0;
        database.beginTransaction();
        try {
            _total += updateAdapter.handle(dubbing);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Acquires the shared statement and binds the id before the transaction opens, so the bound
     * value is in place when it executes. Example: for id 42 with a stored row, `d_status` becomes
     * 0 and the result is 1; for an id with no row the result is 0.
     */
    @Override
    public int resetStatus(long id) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = resetStatusStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            // Release runs after endTransaction even when execution throws, so the shared
            // statement is always returned for the next resetStatus call.
            resetStatusStatement.release(_stmt);
        }
    }

    /**
     * Returns the stored row for id, or null when no row matches. The query comes from Room's pool
     * with one argument slot, and it goes back to the pool in finally along with the cursor.
     */
    @Override
    public Dubbing findById(long id) {
        final String _sql = "SELECT * FROM dubbing WHERE d_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are resolved by name once, before any row is read, and a missing
            // column throws at once rather than reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "d_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "d_name");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "d_cover");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "d_desc");
            final int _cursorIndexOfDegree = CursorUtil.getColumnIndexOrThrow(_cursor, "d_degree");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "d_status");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "d_time");
            final int _cursorIndexOfPv = CursorUtil.getColumnIndexOrThrow(_cursor, "d_pv");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "d_amount");
            final int _cursorIndexOfRawUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "d_raw_url");
            final int _cursorIndexOfBgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "d_bg_url");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "d_duration");
            final int _cursorIndexOfWordCount = CursorUtil.getColumnIndexOrThrow(_cursor, "d_word_count");
            final int _cursorIndexOfSentenceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "d_sentence_count");
            final int _cursorIndexOfResDir = CursorUtil.getColumnIndexOrThrow(_cursor, "d_res_dir");
            final int _cursorIndexOfCompleteId = CursorUtil.getColumnIndexOrThrow(_cursor, "d_complete_id");
            final int _cursorIndexOfPublishId = CursorUtil.getColumnIndexOrThrow(_cursor, "d_publish_id");
            final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "d_course_id");
            final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "d_lesson_id");
            final Dubbing _result;
            // Only the first row is read. An empty cursor leaves moveToFirst false and yields
            // null.
            if (_cursor.moveToFirst()) {
                _result = new Dubbing();
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                _result.setName(_cursor.getString(_cursorIndexOfName));
                _result.setCover(_cursor.getString(_cursorIndexOfCover));
                _result.setDesc(_cursor.getString(_cursorIndexOfDesc));
                _result.setDegree(_cursor.getInt(_cursorIndexOfDegree));
                _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                final Long _tmp;
                // getLong returns 0 for a NULL cell, so isNull is checked first to keep a stored
                // NULL time apart from a stored 0 before TimeConverter turns it into the time
                // value.
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfTime);
                }
                _result.setTime(TimeConverter.fromTimestamp(_tmp));
                // getString passes NULL through as null, so these String fields need no null
                // check.
                _result.setPv(_cursor.getString(_cursorIndexOfPv));
                _result.setAmount(_cursor.getString(_cursorIndexOfAmount));
                _result.setRawUrl(_cursor.getString(_cursorIndexOfRawUrl));
                _result.setBgUrl(_cursor.getString(_cursorIndexOfBgUrl));
                // Numeric columns are read straight into primitives, so a NULL in any of them
                // would come back as 0.
                _result.setDuration(_cursor.getLong(_cursorIndexOfDuration));
                _result.setWordCount(_cursor.getInt(_cursorIndexOfWordCount));
                _result.setSentenceCount(_cursor.getInt(_cursorIndexOfSentenceCount));
                _result.setResDir(_cursor.getString(_cursorIndexOfResDir));
                _result.setCompleteId(_cursor.getLong(_cursorIndexOfCompleteId));
                _result.setPublishId(_cursor.getLong(_cursorIndexOfPublishId));
                _result.setCourseId(_cursor.getLong(_cursorIndexOfCourseId));
                _result.setLessonId(_cursor.getLong(_cursorIndexOfLessonId));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row with the given status, newest `d_time` first. SQLite treats NULL as
     * smaller than any number, so rows whose time is NULL come last in this descending order. No
     * match gives an empty list, not null.
     */
    @Override
    public List<Dubbing> findByStatus(int status) {
        final String _sql = "SELECT * FROM dubbing WHERE d_status = ? ORDER BY d_time desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, status);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "d_id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "d_name");
            final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "d_cover");
            final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "d_desc");
            final int _cursorIndexOfDegree = CursorUtil.getColumnIndexOrThrow(_cursor, "d_degree");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "d_status");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "d_time");
            final int _cursorIndexOfPv = CursorUtil.getColumnIndexOrThrow(_cursor, "d_pv");
            final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "d_amount");
            final int _cursorIndexOfRawUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "d_raw_url");
            final int _cursorIndexOfBgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "d_bg_url");
            final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "d_duration");
            final int _cursorIndexOfWordCount = CursorUtil.getColumnIndexOrThrow(_cursor, "d_word_count");
            final int _cursorIndexOfSentenceCount = CursorUtil.getColumnIndexOrThrow(_cursor, "d_sentence_count");
            final int _cursorIndexOfResDir = CursorUtil.getColumnIndexOrThrow(_cursor, "d_res_dir");
            final int _cursorIndexOfCompleteId = CursorUtil.getColumnIndexOrThrow(_cursor, "d_complete_id");
            final int _cursorIndexOfPublishId = CursorUtil.getColumnIndexOrThrow(_cursor, "d_publish_id");
            final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "d_course_id");
            final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "d_lesson_id");
            // The list is presized to the cursor's row count. moveToNext starts before the first
            // row, so the loop visits each row exactly once.
            final List<Dubbing> _result = new ArrayList<Dubbing>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Dubbing _item;
                _item = new Dubbing();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setName(_cursor.getString(_cursorIndexOfName));
                _item.setCover(_cursor.getString(_cursorIndexOfCover));
                _item.setDesc(_cursor.getString(_cursorIndexOfDesc));
                _item.setDegree(_cursor.getInt(_cursorIndexOfDegree));
                _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                // This uses the same NULL-versus-0 handling of `d_time` as findById, applied per
                // row.
                final Long _tmp;
                if (_cursor.isNull(_cursorIndexOfTime)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getLong(_cursorIndexOfTime);
                }
                _item.setTime(TimeConverter.fromTimestamp(_tmp));
                _item.setPv(_cursor.getString(_cursorIndexOfPv));
                _item.setAmount(_cursor.getString(_cursorIndexOfAmount));
                _item.setRawUrl(_cursor.getString(_cursorIndexOfRawUrl));
                _item.setBgUrl(_cursor.getString(_cursorIndexOfBgUrl));
                _item.setDuration(_cursor.getLong(_cursorIndexOfDuration));
                _item.setWordCount(_cursor.getInt(_cursorIndexOfWordCount));
                _item.setSentenceCount(_cursor.getInt(_cursorIndexOfSentenceCount));
                _item.setResDir(_cursor.getString(_cursorIndexOfResDir));
                _item.setCompleteId(_cursor.getLong(_cursorIndexOfCompleteId));
                _item.setPublishId(_cursor.getLong(_cursorIndexOfPublishId));
                _item.setCourseId(_cursor.getLong(_cursorIndexOfCourseId));
                _item.setLessonId(_cursor.getLong(_cursorIndexOfLessonId));
                // A fresh Dubbing is built for every row, so the list holds no shared instances.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs the inherited replace inside one transaction, so all the writes it makes commit
     * together or roll back together if it throws.
     */
    @Override
    public void replace(Dubbing dubbing) {
        database.beginTransaction();
        try {
            super.replace(dubbing);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Wraps the inherited deleteById the same way, so its work is atomic, and an exception rolls
     * it back through endTransaction.
     */
    @Override
    public void deleteById(long id) {
        database.beginTransaction();
        try {
            super.deleteById(id);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }
}
