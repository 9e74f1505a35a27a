/*
 * Implements UserDao on a RoomDatabase, storing UserBean objects in the USER_BEAN table. The
 * constructor builds three reusable statements: an insert-or-replace, an update keyed by _id and a
 * delete of every row. Insert, update and delete each run their statement inside a transaction
 * that commits only when the statement returns normally. getAllUsers reads every row through a
 * cursor and maps the columns by name back into new UserBean objects. The column order in the
 * insert and update SQL must match bind indices 1 to 12, and the update adds index 13 for its
 * WHERE clause.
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

import cn.gallelia.android.model.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

public final class UserDaoImpl implements UserDao {
  /**
   * Database that every statement and transaction in this class runs against.
   */
  private final RoomDatabase __db;

  /**
   * Binds a UserBean's fields into the INSERT OR REPLACE statement.
   */
  private final EntityInsertionAdapter<UserBean> __insertionAdapterOfUserBean;

  private final EntityDeletionOrUpdateAdapter<UserBean> __updateAdapterOfUserBean;

  /**
   * Statement object reused across delete calls; acquire and release bracket each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserBean = new EntityInsertionAdapter<UserBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: when the new row conflicts with an existing one on a uniqueness constraint,
        // the old row is removed and the new one stored instead of the insert failing.
        return "INSERT OR REPLACE INTO `USER_BEAN` (`_id`,`NAME`,`GENDER`,`MOBILE`,`PHOTO`,`BIRTHDAY`,`AREA`,`SIGNATURE`,`TOKEN`,`BINDER_WE_CHAT`,`WE_CHAT_NAME`,`ACCOUNT_TYPE`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBean value) {
        // Nullable reference fields bind SQL NULL when absent, while gender, the WeChat flag and
        // account type are bound directly.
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
        stmt.bindLong(3, value.getGender());
        if (value.getMobile() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMobile());
        }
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
        if (value.getArea() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getArea());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSignature());
        }
        if (value.getToken() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getToken());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0, and getAllUsers converts it back with a nonzero test.
        _tmp = value.isBinderWeChat() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getWeChatName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getWeChatName());
        }
        stmt.bindLong(12, value.getAccount_type());
      }
    };
    this.__updateAdapterOfUserBean = new EntityDeletionOrUpdateAdapter<UserBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement; the thirteenth parameter
        // selects the row by its _id.
        return "UPDATE OR ABORT `USER_BEAN` SET `_id` = ?,`NAME` = ?,`GENDER` = ?,`MOBILE` = ?,`PHOTO` = ?,`BIRTHDAY` = ?,`AREA` = ?,`SIGNATURE` = ?,`TOKEN` = ?,`BINDER_WE_CHAT` = ?,`WE_CHAT_NAME` = ?,`ACCOUNT_TYPE` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserBean value) {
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
        stmt.bindLong(3, value.getGender());
        if (value.getMobile() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getMobile());
        }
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
        if (value.getArea() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getArea());
        }
        if (value.getSignature() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSignature());
        }
        if (value.getToken() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getToken());
        }
        final int _tmp;
        _tmp = value.isBinderWeChat() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        if (value.getWeChatName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getWeChatName());
        }
        stmt.bindLong(12, value.getAccount_type());
        // With a null id the WHERE clause compares against NULL, which is never true in SQL, so no
        // row changes.
        if (value.getId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM USER_BEAN";
        return _query;
      }
    };
  }

  @Override
  public void update(final UserBean userBase) {
    // Room rejects this blocking call when the thread is inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the bean and runs the UPDATE; an id that matches no row changes nothing and
      // raises no error.
      __updateAdapterOfUserBean.handle(userBase);
      // Marking success before endTransaction commits the work; if handle throws, endTransaction
      // runs without the mark and the work is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final UserBean userBase) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserBean.insert(userBase);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserBean> getAllUsers() {
    final String _sql = "SELECT * FROM USER_BEAN";
    // Takes no bind arguments; the pooled query object is returned to the pool in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so a missing column throws here, and a different column order
      // still maps correctly.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "GENDER");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "MOBILE");
      final int _cursorIndexOfPhoto = CursorUtil.getColumnIndexOrThrow(_cursor, "PHOTO");
      final int _cursorIndexOfBirthday = CursorUtil.getColumnIndexOrThrow(_cursor, "BIRTHDAY");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "AREA");
      final int _cursorIndexOfSignature = CursorUtil.getColumnIndexOrThrow(_cursor, "SIGNATURE");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "TOKEN");
      final int _cursorIndexOfBinderWeChat = CursorUtil.getColumnIndexOrThrow(_cursor, "BINDER_WE_CHAT");
      final int _cursorIndexOfWeChatName = CursorUtil.getColumnIndexOrThrow(_cursor, "WE_CHAT_NAME");
      final int _cursorIndexOfAccountType = CursorUtil.getColumnIndexOrThrow(_cursor, "ACCOUNT_TYPE");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<UserBean> _result = new ArrayList<UserBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserBean _item;
        _item = new UserBean();
        final Integer _tmpId;
        // A NULL _id becomes a null Integer rather than 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          // The key is read as a 32-bit int to fill the Integer id.
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final int _tmpGender;
        _tmpGender = _cursor.getInt(_cursorIndexOfGender);
        _item.setGender(_tmpGender);
        final String _tmpMobile;
        _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        _item.setMobile(_tmpMobile);
        final String _tmpPhoto;
        _tmpPhoto = _cursor.getString(_cursorIndexOfPhoto);
        _item.setPhoto(_tmpPhoto);
        final String _tmpBirthday;
        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
        _item.setBirthday(_tmpBirthday);
        final String _tmpArea;
        _tmpArea = _cursor.getString(_cursorIndexOfArea);
        _item.setArea(_tmpArea);
        final String _tmpSignature;
        _tmpSignature = _cursor.getString(_cursorIndexOfSignature);
        _item.setSignature(_tmpSignature);
        final String _tmpToken;
        _tmpToken = _cursor.getString(_cursorIndexOfToken);
        _item.setToken(_tmpToken);
        final boolean _tmpBinderWeChat;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBinderWeChat);
        // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
        _tmpBinderWeChat = _tmp != 0;
        _item.setBinderWeChat(_tmpBinderWeChat);
        final String _tmpWeChatName;
        _tmpWeChatName = _cursor.getString(_cursorIndexOfWeChatName);
        _item.setWeChatName(_tmpWeChatName);
        final int _tmpAccount_type;
        _tmpAccount_type = _cursor.getInt(_cursorIndexOfAccountType);
        _item.setAccount_type(_tmpAccount_type);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released in the finally
    // block after it ends, including on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row in USER_BEAN, because the statement has no condition.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }
}
