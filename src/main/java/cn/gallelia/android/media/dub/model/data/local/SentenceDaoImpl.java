/*
 * Implements the Room data access for sentence rows in the d_sentence table. The constructor
 * builds two entity adapters (insert, update) and two shared statements (delete and score reset by
 * parent). Reads go through pooled RoomSQLiteQuery objects whose cursors are mapped column by
 * column into Sentence beans. Each write opens its own transaction, which commits only if the
 * statement returns without throwing; finally blocks end the transaction and release pooled
 * statements and cursors on every path. Rows are grouped by p_id, so delete, reset, count and list
 * all filter on it, while the single lookup also matches s_num.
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

import cn.gallelia.android.media.dub.model.bean.Sentence;

import java.util.ArrayList;
import java.util.List;

public final class SentenceDaoImpl extends SentenceDao {

    /**
     * Database that every adapter and statement is compiled against; it also supplies the
     * transactions the write methods open and close.
     */
    private final RoomDatabase database;

    /**
     * Caches the compiled INSERT OR REPLACE statement, so inserting a sentence that conflicts with
     * a stored row replaces that row instead of failing.
     */
    private final EntityInsertionAdapter<Sentence> insertionAdapter;

    /**
     * Rewrites all eleven columns of the row whose s_id equals the sentence id; the id is bound
     * twice, once as a new value and once for the WHERE clause.
     */
    private final EntityDeletionOrUpdateAdapter<Sentence> updateAdapter;

    /**
     * Shared statements are acquired per call and released in finally, so one compiled statement
     * is reused across calls.
     */
    private final SharedSQLiteStatement deleteByParentIdStatement;

    private final SharedSQLiteStatement resetScoresStatement;

    public SentenceDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<Sentence>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Sentence sentence) {
                // Placeholders are 1-based and must follow the column order in createQuery below;
                // the three text fields are bound as SQL NULL when their getter returns null,
                // every other field is bound as a long.
                supportSQLiteStatement.bindLong(1, sentence.getId());
                supportSQLiteStatement.bindLong(2, sentence.getParentId());
                supportSQLiteStatement.bindLong(3, sentence.getNum());
                if (sentence.getEnglish() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, sentence.getEnglish());
                }
                if (sentence.getChinese() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, sentence.getChinese());
                }
                supportSQLiteStatement.bindLong(6, sentence.getStartPosition());
                supportSQLiteStatement.bindLong(7, sentence.getEndPosition());
                if (sentence.getRecordUrl() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, sentence.getRecordUrl());
                }
                supportSQLiteStatement.bindLong(9, sentence.getScore());
                supportSQLiteStatement.bindLong(10, sentence.getLowScore());
                supportSQLiteStatement.bindLong(11, sentence.getOffset());
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) stores a NULL key for an id of 0 instead of the literal 0; any
                // other id is stored as given, e.g. id 7 replaces a conflicting row that holds 7.
                return "INSERT OR REPLACE INTO `d_sentence` (`s_id`,`p_id`,`s_num`,`s_english`,`s_chinese`,`s_start_position`,`s_end_position`,`s_record_url`,`s_score`,`s_low_score`,`s_offset`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Sentence>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Sentence sentence) {
                supportSQLiteStatement.bindLong(1, sentence.getId());
                supportSQLiteStatement.bindLong(2, sentence.getParentId());
                supportSQLiteStatement.bindLong(3, sentence.getNum());
                if (sentence.getEnglish() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, sentence.getEnglish());
                }
                if (sentence.getChinese() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, sentence.getChinese());
                }
                supportSQLiteStatement.bindLong(6, sentence.getStartPosition());
                supportSQLiteStatement.bindLong(7, sentence.getEndPosition());
                if (sentence.getRecordUrl() == null) {
                    supportSQLiteStatement.bindNull(8);
                } else {
                    supportSQLiteStatement.bindString(8, sentence.getRecordUrl());
                }
                supportSQLiteStatement.bindLong(9, sentence.getScore());
                supportSQLiteStatement.bindLong(10, sentence.getLowScore());
                supportSQLiteStatement.bindLong(11, sentence.getOffset());
                // The twelfth placeholder feeds WHERE s_id; since it is the same getId, the row is
                // found by its current id and the id itself stays unchanged.
                supportSQLiteStatement.bindLong(12, sentence.getId());
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation throw, which skips
                // setTransactionSuccessful in update so endTransaction rolls the change back.
                return "UPDATE OR ABORT `d_sentence` SET `s_id` = ?,`p_id` = ?,`s_num` = ?,`s_english` = ?,`s_chinese` = ?,`s_start_position` = ?,`s_end_position` = ?,`s_record_url` = ?,`s_score` = ?,`s_low_score` = ?,`s_offset` = ? WHERE `s_id` = ?";
            }
        };
        this.deleteByParentIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM d_sentence WHERE p_id = ?";
            }
        };
        this.resetScoresStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                // Clears results for all sentences of one parent in a single statement: s_score
                // becomes -1 and the record URL column is overwritten.
                return "UPDATE d_sentence SET s_score = -1, s_record_url = \"\" WHERE p_id = ?";
            }
        };
    }

    @Override
    public void insert(Sentence sentence) {
        // Fails fast if a suspending transaction is active; the single insert then runs in its own
        // transaction so a throw inside it leaves nothing written.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(sentence);
            // Reached only on a normal return; an exception skips it, and endTransaction in
            // finally then rolls back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertAll(List<Sentence> list) {
        this.database.beginTransaction();
        try {
            // Whatever the inherited insertAll writes is committed as one unit, or rolled back
            // entirely if it throws partway.
            super.insertAll(list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int update(Sentence sentence) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle reports how many rows changed, so the caller gets 0 when no row has this id.
            int handle = this.updateAdapter.handle(sentence) + 0;
            this.database.setTransactionSuccessful();
            return handle;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public int deleteByParentId(long parentId) {
        this.database.assertNotSuspendingTransaction();
        // Acquired and bound before the transaction and released only after it ends, in finally,
        // so the statement goes back to its pool even when the delete throws.
        SupportSQLiteStatement acquire = this.deleteByParentIdStatement.acquire();
        acquire.bindLong(1, parentId);
        this.database.beginTransaction();
        try {
            // Number of deleted rows; 0 when the parent has no sentences.
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            this.deleteByParentIdStatement.release(acquire);
        }
    }

    @Override
    public int resetScoresByParentId(long parentId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.resetScoresStatement.acquire();
        acquire.bindLong(1, parentId);
        this.database.beginTransaction();
        try {
            // Number of rows reset; 0 when the parent id matches nothing.
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            this.resetScoresStatement.release(acquire);
        }
    }

    @Override
    public int countByParentId(long parentId) {
        // The second argument is how many bind arguments the pooled query must hold, here the
        // single parent id.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT count(*) FROM d_sentence WHERE p_id = ?", 1);
        acquire.bindLong(1, parentId);
        this.database.assertNotSuspendingTransaction();
        // Runs without copying the cursor and with no cancellation signal; the cursor is closed
        // and the query released in finally.
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // count(*) yields a single row, so its first column is the answer; the 0 branch only
            // covers an empty cursor.
            return !query.moveToFirst() ? 0 : query.getInt(0);
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public Sentence getByParentIdAndNum(long parentId, int num) {
        Sentence sentence;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM d_sentence WHERE p_id = ? AND s_num = ?", 2);
        acquire.bindLong(1, parentId);
        acquire.bindLong(2, num);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Column indexes are looked up by name once before reading, so the mapping does not
            // depend on the column order of SELECT *; a missing column throws instead of reading
            // the wrong field.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "s_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "p_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "s_num");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "s_english");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "s_chinese");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "s_start_position");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "s_end_position");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "s_record_url");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "s_score");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "s_low_score");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "s_offset");
            // Only the first row is read, so if several rows share this parent and number the rest
            // are ignored; no match returns null.
            if (query.moveToFirst()) {
                sentence = new Sentence();
                sentence.setId(query.getLong(columnIndexOrThrow));
                sentence.setParentId(query.getLong(columnIndexOrThrow2));
                sentence.setNum(query.getInt(columnIndexOrThrow3));
                sentence.setEnglish(query.getString(columnIndexOrThrow4));
                sentence.setChinese(query.getString(columnIndexOrThrow5));
                sentence.setStartPosition(query.getLong(columnIndexOrThrow6));
                sentence.setEndPosition(query.getLong(columnIndexOrThrow7));
                sentence.setRecordUrl(query.getString(columnIndexOrThrow8));
                sentence.setScore(query.getInt(columnIndexOrThrow9));
                sentence.setLowScore(query.getInt(columnIndexOrThrow10));
                sentence.setOffset(query.getLong(columnIndexOrThrow11));
            } else {
                sentence = null;
            }
            return sentence;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public List<Sentence> getByParentId(long parentId) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM d_sentence WHERE p_id = ?", 1);
        acquire.bindLong(1, parentId);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "s_id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "p_id");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "s_num");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "s_english");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "s_chinese");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "s_start_position");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "s_end_position");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "s_record_url");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "s_score");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "s_low_score");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "s_offset");
            // getCount sizes the list up front; moveToNext starts before the first row and visits
            // each row in order, and an empty result gives an empty list, not null.
            ArrayList<Sentence> arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                Sentence sentence = new Sentence();
                sentence.setId(query.getLong(columnIndexOrThrow));
                sentence.setParentId(query.getLong(columnIndexOrThrow2));
                sentence.setNum(query.getInt(columnIndexOrThrow3));
                sentence.setEnglish(query.getString(columnIndexOrThrow4));
                sentence.setChinese(query.getString(columnIndexOrThrow5));
                sentence.setStartPosition(query.getLong(columnIndexOrThrow6));
                sentence.setEndPosition(query.getLong(columnIndexOrThrow7));
                sentence.setRecordUrl(query.getString(columnIndexOrThrow8));
                sentence.setScore(query.getInt(columnIndexOrThrow9));
                sentence.setLowScore(query.getInt(columnIndexOrThrow10));
                sentence.setOffset(query.getLong(columnIndexOrThrow11));
                arrayList.add(sentence);
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
