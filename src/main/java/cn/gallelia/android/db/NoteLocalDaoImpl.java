/*
 * Maps NoteLocalBean objects to and from rows of the NOTES table with Room's statement and cursor
 * helpers, implementing NoteDao. The constructor prepares an upserting insert adapter and a
 * delete-everything statement on the database it is given, and insertAll and delete then reuse
 * them. Writes bind 37 bean properties to positions 1 to 37 in the order of the column list, and
 * getAllNotes looks up the same column names. A column that is added, renamed or reordered must
 * therefore change the SQL, bind and getAllNotes together. Booleans are stored as 1 or 0, and
 * every nullable property keeps NULL.
 */
package cn.gallelia.android.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.gallelia.android.model.bean.NoteLocalBean;

import java.util.ArrayList;
import java.util.List;

public final class NoteLocalDaoImpl implements NoteDao {
    /**
     * Room database used by all three operations; each one opens its transaction and pooled
     * statements on it.
     */
    private final RoomDatabase database;

    /**
     * Created once per DAO and reused for every list passed to insertAll.
     */
    private final EntityInsertionAdapter<NoteLocalBean> insertionAdapter;

    /**
     * Reusable DELETE FROM NOTES statement; delete acquires it and must release it so the next
     * call can reuse the same compiled statement.
     */
    private final SharedSQLiteStatement deleteStatement;

    /**
     * The helpers are created eagerly, but each statement's SQL is only compiled when it is first
     * acquired.
     */
    public NoteLocalDaoImpl(RoomDatabase database) {
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<NoteLocalBean>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a row that conflicts on a primary or unique key is
                // deleted and the new one stored, so writing a note with an existing key
                // overwrites it instead of failing. The 37 placeholders line up one-to-one with
                // the 37 columns.
                return "INSERT OR REPLACE INTO `NOTES` (`_id`,`USERINFOID`,`USERINFONAME`,`USERINFOPHOTO`,`USERINFOSUMMARY`,`USERINFOISOFFICIAL`,`USEINFONOTESTATUS`,`NOTEATTACHMENTS`,`NOTEAUDITSTATUS`,`NOTECITY`,`NOTECONTENT`,`NOTECOUNTRY`,`NOTECREATETIME`,`NOTEDISPLAY`,`NOTEID`,`NOTELATITUDE`,`NOTELONGITUDE`,`NOTETOPICID`,`NOTETOPICNAME`,`NOTETOPICTYPE`,`NOTETOPICICON`,`NOTEOVERREPORTED`,`NOTERECOMMEND`,`NOTETYPE`,`NOTEUSERID`,`NOTEVIDEOLIVEURL`,`NOTEVIDEOREPLAYURL`,`NOTELIVESTARTTIME`,`NOTELIVEENDTIME`,`NOTETOTALCOMMENTS`,`NOTETOTALLIKES`,`NOTELIKED`,`IMGJUMPLINKURL`,`TOPPING`,`TOPPINGENDTIME`,`TOPPINGSTARTTIME`,`SUBTYPETOPPING`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NoteLocalBean value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getUserInfoId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindLong(2, value.getUserInfoId());
                }
                if (value.getUserInfoName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUserInfoName());
                }
                if (value.getUserInfoPhoto() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUserInfoPhoto());
                }
                if (value.getUserInfoSummary() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getUserInfoSummary());
                }
                final Integer _tmp;
                // Boolean to SQLite integer: TRUE becomes 1, FALSE becomes 0, and null stays null
                // so it binds as NULL rather than false. The same pattern repeats for the other
                // five Boolean columns.
                _tmp = value.getUserInfoisOfficial() == null ? null : (value.getUserInfoisOfficial() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindLong(6, _tmp);
                }
                if (value.getUseInfoNoteStatus() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getUseInfoNoteStatus());
                }
                if (value.getNoteAttachments() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getNoteAttachments());
                }
                if (value.getNoteAuditStatus() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, value.getNoteAuditStatus());
                }
                if (value.getNoteCity() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getNoteCity());
                }
                if (value.getNoteContent() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getNoteContent());
                }
                if (value.getNoteCountry() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getNoteCountry());
                }
                // NOTECREATETIME is stored as a raw long, with no unit conversion on the way in or
                // out.
                if (value.getNoteCreateTime() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, value.getNoteCreateTime());
                }
                final Integer _tmp_1;
                _tmp_1 = value.getNoteDisplay() == null ? null : (value.getNoteDisplay() ? 1 : 0);
                if (_tmp_1 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindLong(14, _tmp_1);
                }
                if (value.getNoteId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindLong(15, value.getNoteId());
                }
                // Latitude and longitude are the only bindDouble calls; SQLite keeps the full
                // double, so a value such as 31.2304 reads back unchanged through getDouble.
                if (value.getNoteLatitude() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindDouble(16, value.getNoteLatitude());
                }
                if (value.getNoteLongitude() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindDouble(17, value.getNoteLongitude());
                }
                if (value.getNoteTopicId() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindLong(18, value.getNoteTopicId());
                }
                if (value.getNoteTopicName() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getNoteTopicName());
                }
                if (value.getNoteTopicType() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindLong(20, value.getNoteTopicType());
                }
                if (value.getNoteTopicIcon() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getNoteTopicIcon());
                }
                final Integer _tmp_2;
                _tmp_2 = value.getNoteOverReported() == null ? null : (value.getNoteOverReported() ? 1 : 0);
                if (_tmp_2 == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindLong(22, _tmp_2);
                }
                if (value.getNoteRecommend() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindLong(23, value.getNoteRecommend());
                }
                if (value.getNoteType() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindLong(24, value.getNoteType());
                }
                if (value.getNoteUserId() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindLong(25, value.getNoteUserId());
                }
                if (value.getNoteVideoLiveUrl() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getNoteVideoLiveUrl());
                }
                if (value.getNoteVideoReplayUrl() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getNoteVideoReplayUrl());
                }
                if (value.getNoteLiveStartTime() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindLong(28, value.getNoteLiveStartTime());
                }
                if (value.getNoteLiveEndTime() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindLong(29, value.getNoteLiveEndTime());
                }
                if (value.getNoteTotalComments() == null) {
                    stmt.bindNull(30);
                } else {
                    stmt.bindLong(30, value.getNoteTotalComments());
                }
                if (value.getNoteTotalLikes() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindLong(31, value.getNoteTotalLikes());
                }
                final Integer _tmp_3;
                // NOTELIKED follows the Boolean rule: a bean with noteLiked FALSE writes 0 at
                // position 32, and getAllNotes turns that back into false.
                _tmp_3 = value.getNoteLiked() == null ? null : (value.getNoteLiked() ? 1 : 0);
                if (_tmp_3 == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindLong(32, _tmp_3);
                }
                if (value.getImgJumpLinkUrl() == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, value.getImgJumpLinkUrl());
                }
                final Integer _tmp_4;
                _tmp_4 = value.getTopping() == null ? null : (value.getTopping() ? 1 : 0);
                if (_tmp_4 == null) {
                    stmt.bindNull(34);
                } else {
                    stmt.bindLong(34, _tmp_4);
                }
                if (value.getToppingEndTime() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindLong(35, value.getToppingEndTime());
                }
                if (value.getToppingStartTime() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindLong(36, value.getToppingStartTime());
                }
                final Integer _tmp_5;
                // Last binding; position 37 must stay in step with the final placeholder, or
                // binding fails with an index out of range.
                _tmp_5 = value.getSubTypeTopping() == null ? null : (value.getSubTypeTopping() ? 1 : 0);
                if (_tmp_5 == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindLong(37, _tmp_5);
                }
            }
        };
        // Clears every note row in one statement; it has no WHERE clause and takes no arguments.
        deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM NOTES";
                return _query;
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM NOTES where NOTEID=?";
                return _query;
            }
        };
    }

    /**
     * Upserts the whole list in a single transaction, so either every row is written or, if any
     * insert throws, none are.
     */
    @Override
    public void insertAll(final List<NoteLocalBean> large) {
        // Room's check that throws when this blocking call is made from within a suspending
        // transaction's context.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Binds and executes the adapter's statement for each element in list order. An empty
            // list writes nothing and still commits. Elements that share a key end with the last
            // one written, because of OR REPLACE.
            insertionAdapter.insert(large);
            // Marks the transaction for commit; this is skipped when insert throws, so
            // endTransaction in the finally rolls everything back.
            database.setTransactionSuccessful();
        } finally {
            // Always ends the transaction, by commit or rollback, so the connection is never left
            // inside an open transaction.
            database.endTransaction();
        }
    }

    /**
     * Removes every row in NOTES inside its own transaction.
     */
    @Override
    public void delete() {
        database.assertNotSuspendingTransaction();
        // Acquired before the transaction begins and released in the finally, so the shared
        // statement goes back to the helper even when execution fails.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        database.beginTransaction();
        try {
            // executeUpdateDelete returns the number of deleted rows, which is ignored here; on an
            // empty table it simply deletes zero rows.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Every acquire needs a matching release; without it, later delete calls would compile
            // a fresh statement each time instead of reusing this one.
            deleteStatement.release(_stmt);
        }
    }

    /**
     * Reads every NOTES row into a new list, one bean per row in cursor order. There is no ORDER
     * BY, so the order is whatever SQLite returns.
     */
    @Override
    public List<NoteLocalBean> getAllNotes() {
        final String _sql = "SELECT * FROM NOTES";
        // Pooled query object with zero bind arguments; it goes back to Room's pool in the finally
        // block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor into memory (false) and with no cancellation
        // signal (null).
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are resolved once by name before the loop, so the column order of
            // SELECT * does not matter. A missing column throws IllegalArgumentException here,
            // before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfUserInfoId = CursorUtil.getColumnIndexOrThrow(_cursor, "USERINFOID");
            final int _cursorIndexOfUserInfoName = CursorUtil.getColumnIndexOrThrow(_cursor, "USERINFONAME");
            final int _cursorIndexOfUserInfoPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "USERINFOPHOTO");
            final int _cursorIndexOfUserInfoSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "USERINFOSUMMARY");
            final int _cursorIndexOfUserInfoisOfficial = CursorUtil.getColumnIndexOrThrow(_cursor, "USERINFOISOFFICIAL");
            final int _cursorIndexOfUseInfoNoteStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "USEINFONOTESTATUS");
            final int _cursorIndexOfNoteAttachments = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTEATTACHMENTS");
            final int _cursorIndexOfNoteAuditStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTEAUDITSTATUS");
            final int _cursorIndexOfNoteCity = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTECITY");
            final int _cursorIndexOfNoteContent = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTECONTENT");
            final int _cursorIndexOfNoteCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTECOUNTRY");
            final int _cursorIndexOfNoteCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTECREATETIME");
            final int _cursorIndexOfNoteDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTEDISPLAY");
            final int _cursorIndexOfNoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTEID");
            final int _cursorIndexOfNoteLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTELATITUDE");
            final int _cursorIndexOfNoteLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTELONGITUDE");
            final int _cursorIndexOfNoteTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTETOPICID");
            final int _cursorIndexOfNoteTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTETOPICNAME");
            final int _cursorIndexOfNoteTopicType = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTETOPICTYPE");
            final int _cursorIndexOfNoteTopicIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTETOPICICON");
            final int _cursorIndexOfNoteOverReported = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTEOVERREPORTED");
            final int _cursorIndexOfNoteRecommend = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTERECOMMEND");
            final int _cursorIndexOfNoteType = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTETYPE");
            final int _cursorIndexOfNoteUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTEUSERID");
            final int _cursorIndexOfNoteVideoLiveUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTEVIDEOLIVEURL");
            final int _cursorIndexOfNoteVideoReplayUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTEVIDEOREPLAYURL");
            final int _cursorIndexOfNoteLiveStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTELIVESTARTTIME");
            final int _cursorIndexOfNoteLiveEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTELIVEENDTIME");
            final int _cursorIndexOfNoteTotalComments = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTETOTALCOMMENTS");
            final int _cursorIndexOfNoteTotalLikes = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTETOTALLIKES");
            final int _cursorIndexOfNoteLiked = CursorUtil.getColumnIndexOrThrow(_cursor, "NOTELIKED");
            final int _cursorIndexOfImgJumpLinkUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "IMGJUMPLINKURL");
            final int _cursorIndexOfTopping = CursorUtil.getColumnIndexOrThrow(_cursor, "TOPPING");
            final int _cursorIndexOfToppingEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "TOPPINGENDTIME");
            final int _cursorIndexOfToppingStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "TOPPINGSTARTTIME");
            final int _cursorIndexOfSubTypeTopping = CursorUtil.getColumnIndexOrThrow(_cursor, "SUBTYPETOPPING");
            // Presized to the row count; an empty table returns an empty list, never null.
            final List<NoteLocalBean> _result = new ArrayList<NoteLocalBean>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext both advances to each row and
            // ends the loop when no rows remain.
            while(_cursor.moveToNext()) {
                final NoteLocalBean _item;
                // A fresh bean is created for each row and filled through setters, so no two list
                // entries share state.
                _item = new NoteLocalBean();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    // isNull is checked first because getLong returns 0 for NULL. Without the
                    // check, a missing value would read back as a real 0.
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final Long _tmpUserInfoId;
                if (_cursor.isNull(_cursorIndexOfUserInfoId)) {
                    _tmpUserInfoId = null;
                } else {
                    _tmpUserInfoId = _cursor.getLong(_cursorIndexOfUserInfoId);
                }
                _item.setUserInfoId(_tmpUserInfoId);
                final String _tmpUserInfoName;
                // String columns skip the isNull check; getString yields null for a NULL cell, and
                // that null is passed straight to the setter.
                _tmpUserInfoName = _cursor.getString(_cursorIndexOfUserInfoName);
                _item.setUserInfoName(_tmpUserInfoName);
                final String _tmpUserInfoPhoto;
                _tmpUserInfoPhoto = _cursor.getString(_cursorIndexOfUserInfoPhoto);
                _item.setUserInfoPhoto(_tmpUserInfoPhoto);
                final String _tmpUserInfoSummary;
                _tmpUserInfoSummary = _cursor.getString(_cursorIndexOfUserInfoSummary);
                _item.setUserInfoSummary(_tmpUserInfoSummary);
                final Boolean _tmpUserInfoisOfficial;
                final Integer _tmp;
                if (_cursor.isNull(_cursorIndexOfUserInfoisOfficial)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(_cursorIndexOfUserInfoisOfficial);
                }
                // Any nonzero integer reads as true, zero as false and NULL as null; a stored 1
                // becomes true, and a stored 2 also becomes true.
                _tmpUserInfoisOfficial = _tmp == null ? null : _tmp != 0;
                _item.setUserInfoisOfficial(_tmpUserInfoisOfficial);
                final Integer _tmpUseInfoNoteStatus;
                if (_cursor.isNull(_cursorIndexOfUseInfoNoteStatus)) {
                    _tmpUseInfoNoteStatus = null;
                } else {
                    // Columns held in Integer locals are read with getInt and those in Long locals
                    // with getLong, each after the same NULL test.
                    _tmpUseInfoNoteStatus = _cursor.getInt(_cursorIndexOfUseInfoNoteStatus);
                }
                _item.setUseInfoNoteStatus(_tmpUseInfoNoteStatus);
                final String _tmpNoteAttachments;
                _tmpNoteAttachments = _cursor.getString(_cursorIndexOfNoteAttachments);
                _item.setNoteAttachments(_tmpNoteAttachments);
                final Integer _tmpNoteAuditStatus;
                if (_cursor.isNull(_cursorIndexOfNoteAuditStatus)) {
                    _tmpNoteAuditStatus = null;
                } else {
                    _tmpNoteAuditStatus = _cursor.getInt(_cursorIndexOfNoteAuditStatus);
                }
                _item.setNoteAuditStatus(_tmpNoteAuditStatus);
                final String _tmpNoteCity;
                _tmpNoteCity = _cursor.getString(_cursorIndexOfNoteCity);
                _item.setNoteCity(_tmpNoteCity);
                final String _tmpNoteContent;
                _tmpNoteContent = _cursor.getString(_cursorIndexOfNoteContent);
                _item.setNoteContent(_tmpNoteContent);
                final String _tmpNoteCountry;
                _tmpNoteCountry = _cursor.getString(_cursorIndexOfNoteCountry);
                _item.setNoteCountry(_tmpNoteCountry);
                final Long _tmpNoteCreateTime;
                if (_cursor.isNull(_cursorIndexOfNoteCreateTime)) {
                    _tmpNoteCreateTime = null;
                } else {
                    _tmpNoteCreateTime = _cursor.getLong(_cursorIndexOfNoteCreateTime);
                }
                _item.setNoteCreateTime(_tmpNoteCreateTime);
                final Boolean _tmpNoteDisplay;
                final Integer _tmp_1;
                if (_cursor.isNull(_cursorIndexOfNoteDisplay)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getInt(_cursorIndexOfNoteDisplay);
                }
                // A stored 0 in NOTEDISPLAY yields false rather than null, because the isNull test
                // above sees a real value.
                _tmpNoteDisplay = _tmp_1 == null ? null : _tmp_1 != 0;
                _item.setNoteDisplay(_tmpNoteDisplay);
                final Long _tmpNoteId;
                if (_cursor.isNull(_cursorIndexOfNoteId)) {
                    _tmpNoteId = null;
                } else {
                    _tmpNoteId = _cursor.getLong(_cursorIndexOfNoteId);
                }
                _item.setNoteId(_tmpNoteId);
                final Double _tmpNoteLatitude;
                if (_cursor.isNull(_cursorIndexOfNoteLatitude)) {
                    _tmpNoteLatitude = null;
                } else {
                    // getDouble returns the stored REAL; a NULL cell has already become a null
                    // Double in the branch above.
                    _tmpNoteLatitude = _cursor.getDouble(_cursorIndexOfNoteLatitude);
                }
                _item.setNoteLatitude(_tmpNoteLatitude);
                final Double _tmpNoteLongitude;
                if (_cursor.isNull(_cursorIndexOfNoteLongitude)) {
                    _tmpNoteLongitude = null;
                } else {
                    _tmpNoteLongitude = _cursor.getDouble(_cursorIndexOfNoteLongitude);
                }
                _item.setNoteLongitude(_tmpNoteLongitude);
                final Integer _tmpNoteTopicId;
                if (_cursor.isNull(_cursorIndexOfNoteTopicId)) {
                    _tmpNoteTopicId = null;
                } else {
                    _tmpNoteTopicId = _cursor.getInt(_cursorIndexOfNoteTopicId);
                }
                _item.setNoteTopicId(_tmpNoteTopicId);
                final String _tmpNoteTopicName;
                _tmpNoteTopicName = _cursor.getString(_cursorIndexOfNoteTopicName);
                _item.setNoteTopicName(_tmpNoteTopicName);
                final Integer _tmpNoteTopicType;
                if (_cursor.isNull(_cursorIndexOfNoteTopicType)) {
                    _tmpNoteTopicType = null;
                } else {
                    _tmpNoteTopicType = _cursor.getInt(_cursorIndexOfNoteTopicType);
                }
                _item.setNoteTopicType(_tmpNoteTopicType);
                final String _tmpNoteTopicIcon;
                _tmpNoteTopicIcon = _cursor.getString(_cursorIndexOfNoteTopicIcon);
                _item.setNoteTopicIcon(_tmpNoteTopicIcon);
                final Boolean _tmpNoteOverReported;
                final Integer _tmp_2;
                if (_cursor.isNull(_cursorIndexOfNoteOverReported)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getInt(_cursorIndexOfNoteOverReported);
                }
                _tmpNoteOverReported = _tmp_2 == null ? null : _tmp_2 != 0;
                _item.setNoteOverReported(_tmpNoteOverReported);
                final Integer _tmpNoteRecommend;
                if (_cursor.isNull(_cursorIndexOfNoteRecommend)) {
                    _tmpNoteRecommend = null;
                } else {
                    _tmpNoteRecommend = _cursor.getInt(_cursorIndexOfNoteRecommend);
                }
                _item.setNoteRecommend(_tmpNoteRecommend);
                final Integer _tmpNoteType;
                if (_cursor.isNull(_cursorIndexOfNoteType)) {
                    _tmpNoteType = null;
                } else {
                    _tmpNoteType = _cursor.getInt(_cursorIndexOfNoteType);
                }
                _item.setNoteType(_tmpNoteType);
                final Long _tmpNoteUserId;
                if (_cursor.isNull(_cursorIndexOfNoteUserId)) {
                    _tmpNoteUserId = null;
                } else {
                    _tmpNoteUserId = _cursor.getLong(_cursorIndexOfNoteUserId);
                }
                _item.setNoteUserId(_tmpNoteUserId);
                final String _tmpNoteVideoLiveUrl;
                _tmpNoteVideoLiveUrl = _cursor.getString(_cursorIndexOfNoteVideoLiveUrl);
                _item.setNoteVideoLiveUrl(_tmpNoteVideoLiveUrl);
                final String _tmpNoteVideoReplayUrl;
                _tmpNoteVideoReplayUrl = _cursor.getString(_cursorIndexOfNoteVideoReplayUrl);
                _item.setNoteVideoReplayUrl(_tmpNoteVideoReplayUrl);
                final Long _tmpNoteLiveStartTime;
                if (_cursor.isNull(_cursorIndexOfNoteLiveStartTime)) {
                    _tmpNoteLiveStartTime = null;
                } else {
                    _tmpNoteLiveStartTime = _cursor.getLong(_cursorIndexOfNoteLiveStartTime);
                }
                _item.setNoteLiveStartTime(_tmpNoteLiveStartTime);
                final Long _tmpNoteLiveEndTime;
                if (_cursor.isNull(_cursorIndexOfNoteLiveEndTime)) {
                    _tmpNoteLiveEndTime = null;
                } else {
                    _tmpNoteLiveEndTime = _cursor.getLong(_cursorIndexOfNoteLiveEndTime);
                }
                _item.setNoteLiveEndTime(_tmpNoteLiveEndTime);
                final Integer _tmpNoteTotalComments;
                if (_cursor.isNull(_cursorIndexOfNoteTotalComments)) {
                    _tmpNoteTotalComments = null;
                } else {
                    _tmpNoteTotalComments = _cursor.getInt(_cursorIndexOfNoteTotalComments);
                }
                _item.setNoteTotalComments(_tmpNoteTotalComments);
                final Integer _tmpNoteTotalLikes;
                if (_cursor.isNull(_cursorIndexOfNoteTotalLikes)) {
                    _tmpNoteTotalLikes = null;
                } else {
                    _tmpNoteTotalLikes = _cursor.getInt(_cursorIndexOfNoteTotalLikes);
                }
                _item.setNoteTotalLikes(_tmpNoteTotalLikes);
                final Boolean _tmpNoteLiked;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfNoteLiked)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfNoteLiked);
                }
                _tmpNoteLiked = _tmp_3 == null ? null : _tmp_3 != 0;
                _item.setNoteLiked(_tmpNoteLiked);
                final String _tmpImgJumpLinkUrl;
                _tmpImgJumpLinkUrl = _cursor.getString(_cursorIndexOfImgJumpLinkUrl);
                _item.setImgJumpLinkUrl(_tmpImgJumpLinkUrl);
                final Boolean _tmpTopping;
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfTopping)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfTopping);
                }
                // TOPPING is read back with the same zero or nonzero rule as the other five
                // Boolean columns.
                _tmpTopping = _tmp_4 == null ? null : _tmp_4 != 0;
                _item.setTopping(_tmpTopping);
                final Long _tmpToppingEndTime;
                if (_cursor.isNull(_cursorIndexOfToppingEndTime)) {
                    _tmpToppingEndTime = null;
                } else {
                    _tmpToppingEndTime = _cursor.getLong(_cursorIndexOfToppingEndTime);
                }
                _item.setToppingEndTime(_tmpToppingEndTime);
                final Long _tmpToppingStartTime;
                if (_cursor.isNull(_cursorIndexOfToppingStartTime)) {
                    _tmpToppingStartTime = null;
                } else {
                    _tmpToppingStartTime = _cursor.getLong(_cursorIndexOfToppingStartTime);
                }
                _item.setToppingStartTime(_tmpToppingStartTime);
                final Boolean _tmpSubTypeTopping;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfSubTypeTopping)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfSubTypeTopping);
                }
                _tmpSubTypeTopping = _tmp_5 == null ? null : _tmp_5 != 0;
                _item.setSubTypeTopping(_tmpSubTypeTopping);
                // Added only after all 37 setters have run, so each entry holds a fully populated
                // row.
                _result.add(_item);
            }
            // Returned inside the try, so the finally block still closes the cursor and releases
            // the query before the caller gets the list.
            return _result;
        } finally {
            // Closing here also covers exceptions thrown by a column lookup or any getter.
            _cursor.close();
            // Returns the RoomSQLiteQuery to Room's shared pool for reuse; it must not be used
            // after this.
            _statement.release();
        }
    }
}
