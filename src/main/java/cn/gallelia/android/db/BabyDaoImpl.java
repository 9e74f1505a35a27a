/*
 * Stores, reads and clears BabyBean rows in the BABY_BEAN table through Room. The constructor
 * prepares two reusable statements on the shared RoomDatabase. The first is an upsert: insert
 * binds a bean's seven fields into it. The second is a delete for the whole table. getAll runs a
 * full-table query and maps each row into a new bean. Writes run inside a database transaction
 * that commits only when the statement completes without throwing. Each operation first asserts
 * that no suspending transaction is open on the calling thread.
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

import cn.gallelia.android.model.bean.BabyBean;

import java.util.ArrayList;
import java.util.List;

public final class BabyDaoImpl implements BabyDao {
  /**
   * Database that every statement here runs against; it also supplies the transaction calls used
   * by insert and delete.
   */
  private final RoomDatabase __db;

  /**
   * Prepared once per DAO; it holds the upsert text and binds one bean into it per call.
   */
  private final EntityInsertionAdapter<BabyBean> __insertionAdapterOfBabyBean;

  /**
   * Shared statement reused across delete calls; each acquire must be paired with a release, done
   * in delete's finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public BabyDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBabyBean = new EntityInsertionAdapter<BabyBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that a bean whose key collides with an existing row overwrites that row
        // instead of raising a constraint error.
        return "INSERT OR REPLACE INTO `BABY_BEAN` (`_id`,`NAME`,`EN_NAME`,`GENDER`,`PHOTO`,`BIRTHDAY`,`SIBLING_ORDER`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BabyBean value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getEnName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getEnName());
        }
        stmt.bindLong(4, value.getGender());
        if (value.getPhoto() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhoto());
        }
        if (value.getBirthday() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBirthday());
        }
        stmt.bindLong(7, value.getSiblingOrder());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BABY_BEAN";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BabyBean bean) {
    // Fails fast here instead of blocking inside a suspending transaction that this plain call
    // could not join.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBabyBean.insert(bean);
      // Marking success is what lets endTransaction commit. If insert throws, this is skipped and
      // the transaction rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BabyBean> getAll() {
    final String _sql = "SELECT * FROM BABY_BEAN";
    // Zero bind arguments; the query object comes from a pool and must be released, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // No cursor copy and no cancellation signal, so rows are read straight from the live cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved once by name before the loop, and the lookup throws if a column is
      // absent. SELECT * column order therefore does not matter.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
      final int _cursorIndexOfEnName = CursorUtil.getColumnIndexOrThrow(_cursor, "EN_NAME");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "GENDER");
      final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "PHOTO");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "BIRTHDAY");
      final int _cursorIndexOfSiblingOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "SIBLING_ORDER");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<BabyBean> _result = new ArrayList<BabyBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final BabyBean _item;
        _item = new BabyBean();
        final Integer _tmpId;
        // The key is checked with isNull so that a NULL _id becomes a null Integer rather than a
        // number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final String _tmpEnName;
        _tmpEnName = _cursor.getString(_cursorIndexOfEnName);
        _item.setEnName(_tmpEnName);
        final int _tmpGender;
        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        _item.setGender(_tmpGender);
        final String _tmpPhoto;
        _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
        _item.setPhoto(_tmpPhoto);
        final String _tmpBirthday;
        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        _item.setBirthday(_tmpBirthday);
        final int _tmpSiblingOrder;
        _tmpSiblingOrder = _cursor.getInt(_cursorIndexOfSiblingOrder);
        _item.setSiblingOrder(_tmpSiblingOrder);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if mapping throws, so the cursor is closed and the pooled query is returned in
      // every case.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released after it ends, both
    // paths covered by finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // No WHERE clause, so every row in BABY_BEAN is removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }
}
