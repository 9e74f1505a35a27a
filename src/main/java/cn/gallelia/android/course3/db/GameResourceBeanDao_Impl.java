/*
 * Stores and loads GameLocalResourceBean objects as rows of the GAME_RESOURCE_BEAN SQLite table
 * through Room, implementing GameResourceBeanDao. The constructor builds reusable statements for
 * deleting one row by key, insert-or-replace, full-row update and emptying the table. Each write
 * method runs one of these inside its own transaction on the shared RoomDatabase. Each read method
 * binds its argument, runs a cursor query and copies the fifteen columns into new beans, closing
 * the cursor and releasing the pooled query in a finally block. The column order in the SQL
 * strings must match the bind indices and the cursor lookups.
 */
package cn.gallelia.android.course3.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cn.gallelia.android.course3.model.bean.GameLocalResourceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Each public method opens and closes its own transaction or query on the one database passed in,
 * so an instance keeps no per-call state beyond the prepared statement holders.
 */
public final class GameResourceBeanDao_Impl implements GameResourceBeanDao {
  /**
   * Room database shared by every adapter below; it supplies the transactions that wrap each write
   * and the connection that each read query runs on.
   */
  private final RoomDatabase __db;

  /**
   * Deletes a single row, matching on the bean's _id alone; no other field affects which row is
   * removed.
   */
  private final EntityDeletionOrUpdateAdapter<GameLocalResourceBean> __deletionAdapterOfGameLocalResourceBean;

  /**
   * INSERT OR REPLACE means that a bean whose _id already exists overwrites that row instead of
   * failing with a key conflict.
   */
  private final EntityInsertionAdapter<GameLocalResourceBean> __insertionAdapterOfGameLocalResourceBean;

  /**
   * Rewrites all fifteen columns of the row whose _id matches. OR ABORT makes a constraint
   * violation cancel this statement and raise an error.
   */
  private final EntityDeletionOrUpdateAdapter<GameLocalResourceBean> __updateAdapterOfGameLocalResourceBean;

  /**
   * Holds one whole-table DELETE statement that Room can reuse across calls; each use must acquire
   * it and release it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public GameResourceBeanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__deletionAdapterOfGameLocalResourceBean = new EntityDeletionOrUpdateAdapter<GameLocalResourceBean>(__db) {
      @Override
      public String createQuery() {
        // Only placeholder 1 is used. A bean with a null id binds NULL, and in SQL `_id = NULL` is
        // never true, so such a delete removes nothing.
        return "DELETE FROM `GAME_RESOURCE_BEAN` WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GameLocalResourceBean value) {
        // A null id is bound as SQL NULL rather than passed as a null string.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__insertionAdapterOfGameLocalResourceBean = new EntityInsertionAdapter<GameLocalResourceBean>(__db) {
      @Override
      public String createQuery() {
        // Fifteen placeholders whose positions match bind indices 1 to 15 below. Adding or
        // reordering a column means changing this list, both bind methods and the cursor reads
        // together.
        return "INSERT OR REPLACE INTO `GAME_RESOURCE_BEAN` (`_id`,`RESOURCE_ID`,`SAVE_PATH`,`COUNT_LENGTH`,`READ_LENGTH`,`STATE_INT`,`URL`,`TYPE_INT`,`VERSION`,`NAME`,`MD5`,`COMPRESSED`,`COMPRESSED_PATH`,`LOCAL_FILE_MD5`,`EXT_NAME_INT`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GameLocalResourceBean value) {
        // Each String field is checked for null so that an unset value is stored as SQL NULL.
        // Primitive fields such as the long and int getters are bound directly without a check.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // RESOURCE_ID, COUNT_LENGTH and READ_LENGTH are bound as 64-bit integers; STATE_INT and
        // TYPE_INT are int values widened to long.
        stmt.bindLong(2, value.getResourceId());
        if (value.getSavePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSavePath());
        }
        stmt.bindLong(4, value.getCountLength());
        stmt.bindLong(5, value.getReadLength());
        stmt.bindLong(6, value.getStateInt());
        if (value.getUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrl());
        }
        stmt.bindLong(8, value.getTypeInt());
        if (value.getVersion() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVersion());
        }
        if (value.getName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getName());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMd5());
        }
        final int _tmp;
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false. The
        // queries read it back as a nonzero test.
        _tmp = value.getCompressed() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.getCompressedPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCompressedPath());
        }
        if (value.getLocalFileMD5() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLocalFileMD5());
        }
        // Placeholder 15 is EXT_NAME_INT, filled from getFileExtInt.
        stmt.bindLong(15, value.getFileExtInt());
      }
    };
    this.__updateAdapterOfGameLocalResourceBean = new EntityDeletionOrUpdateAdapter<GameLocalResourceBean>(__db) {
      @Override
      public String createQuery() {
        // Sixteen placeholders: 1 to 15 are the SET values in the same order as the insert, and 16
        // is the WHERE key.
        return "UPDATE OR ABORT `GAME_RESOURCE_BEAN` SET `_id` = ?,`RESOURCE_ID` = ?,`SAVE_PATH` = ?,`COUNT_LENGTH` = ?,`READ_LENGTH` = ?,`STATE_INT` = ?,`URL` = ?,`TYPE_INT` = ?,`VERSION` = ?,`NAME` = ?,`MD5` = ?,`COMPRESSED` = ?,`COMPRESSED_PATH` = ?,`LOCAL_FILE_MD5` = ?,`EXT_NAME_INT` = ? WHERE `_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, GameLocalResourceBean value) {
        // Indices 1 to 15 are bound exactly as in the insert adapter, so both statements write a
        // bean the same way.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getResourceId());
        if (value.getSavePath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSavePath());
        }
        stmt.bindLong(4, value.getCountLength());
        stmt.bindLong(5, value.getReadLength());
        stmt.bindLong(6, value.getStateInt());
        if (value.getUrl() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUrl());
        }
        stmt.bindLong(8, value.getTypeInt());
        if (value.getVersion() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getVersion());
        }
        if (value.getName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getName());
        }
        if (value.getMd5() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getMd5());
        }
        final int _tmp;
        _tmp = value.getCompressed() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.getCompressedPath() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCompressedPath());
        }
        if (value.getLocalFileMD5() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getLocalFileMD5());
        }
        stmt.bindLong(15, value.getFileExtInt());
        // The id is bound a second time for the WHERE clause. Because SET also writes _id from the
        // same value, the key never changes. A null id matches no row, so nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getId());
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of the table is removed.
        final String _query = "DELETE FROM GAME_RESOURCE_BEAN";
        return _query;
      }
    };
  }

  /**
   * Removes the row keyed by the bean's id. A missing row is not an error: the adapter's
   * affected-row count is not returned.
   */
  @Override
  public void delete(final GameLocalResourceBean gameTaskBean) {
    // Room's thread and transaction guard, checked before a new transaction is opened.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfGameLocalResourceBean.handle(gameTaskBean);
      // Marks the transaction for commit. It is reached only if handle did not throw.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on every path. It commits if setTransactionSuccessful was reached and otherwise rolls
      // back, then rethrows any error.
      __db.endTransaction();
    }
  }

  /**
   * Inserts one bean, replacing any row with the same _id. The new row id that the adapter could
   * report is discarded.
   */
  @Override
  public void insert(final GameLocalResourceBean gameTaskBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGameLocalResourceBean.insert(gameTaskBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All beans are written in one transaction. If any insert throws, the rollback in finally undoes
   * the rows already written in this call. An empty list executes no statement.
   */
  @Override
  public void insertAll(final List<GameLocalResourceBean> localResourceBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfGameLocalResourceBean.insert(localResourceBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public GameLocalResourceBean queryGameLocalResourceById(final String id) {
    // Lookup by primary key; the method returns at most one bean.
    final String _sql = "SELECT * FROM GAME_RESOURCE_BEAN where _id=?";
    // Takes a pooled query object with room for one argument. It is handed back by release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL. The condition `_id=NULL` never matches, so the method then returns
    // null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on the database's connection, with no cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once before reading rows. If the table lacks any named
      // column, the call throws and the finally block still closes the cursor.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_ID");
      final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "SAVE_PATH");
      final int _cursorIndexOfCountLength = CursorUtil.getColumnIndexOrThrow(_cursor, "COUNT_LENGTH");
      final int _cursorIndexOfReadLength = CursorUtil.getColumnIndexOrThrow(_cursor, "READ_LENGTH");
      final int _cursorIndexOfStateInt = CursorUtil.getColumnIndexOrThrow(_cursor, "STATE_INT");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "URL");
      final int _cursorIndexOfTypeInt = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE_INT");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "VERSION");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "MD5");
      final int _cursorIndexOfCompressed = CursorUtil.getColumnIndexOrThrow(_cursor, "COMPRESSED");
      final int _cursorIndexOfCompressedPath = CursorUtil.getColumnIndexOrThrow(_cursor, "COMPRESSED_PATH");
      final int _cursorIndexOfLocalFileMD5 = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCAL_FILE_MD5");
      final int _cursorIndexOfFileExtInt = CursorUtil.getColumnIndexOrThrow(_cursor, "EXT_NAME_INT");
      final GameLocalResourceBean _result;
      // Only the first row is read. With no match the method returns null rather than an empty
      // bean.
      if(_cursor.moveToFirst()) {
        _result = new GameLocalResourceBean();
        // Each setter receives the column value, so a bean read back carries the same fields the
        // insert adapter wrote.
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setResourceId(_cursor.getLong(_cursorIndexOfResourceId));
        _result.setSavePath(_cursor.getString(_cursorIndexOfSavePath));
        _result.setCountLength(_cursor.getLong(_cursorIndexOfCountLength));
        _result.setReadLength(_cursor.getLong(_cursorIndexOfReadLength));
        _result.setStateInt(_cursor.getInt(_cursorIndexOfStateInt));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setTypeInt(_cursor.getInt(_cursorIndexOfTypeInt));
        _result.setVersion(_cursor.getString(_cursorIndexOfVersion));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setMd5(_cursor.getString(_cursorIndexOfMd5));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompressed);
        // Converts the stored integer back to a flag: 1 becomes true, 0 becomes false, and any
        // other nonzero value also reads as true.
        _result.setCompressed(_tmp != 0);
        _result.setCompressedPath(_cursor.getString(_cursorIndexOfCompressedPath));
        _result.setLocalFileMD5(_cursor.getString(_cursorIndexOfLocalFileMD5));
        _result.setFileExtInt(_cursor.getInt(_cursorIndexOfFileExtInt));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and returning the pooled query happen even when mapping throws, so
      // neither leaks.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds a bean by its URL column. The URL is not the key, so several rows may match.
   */
  @Override
  public GameLocalResourceBean queryGameLocalResourceByURL(final String url) {
    // There is no ORDER BY, so if several rows share this URL, SQLite decides which one comes
    // first.
    final String _sql = "SELECT * FROM GAME_RESOURCE_BEAN where URL=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null url binds NULL. `URL=NULL` is never true, so rows whose URL is NULL cannot be found
    // this way and the result is null.
    if (url == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_ID");
      final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "SAVE_PATH");
      final int _cursorIndexOfCountLength = CursorUtil.getColumnIndexOrThrow(_cursor, "COUNT_LENGTH");
      final int _cursorIndexOfReadLength = CursorUtil.getColumnIndexOrThrow(_cursor, "READ_LENGTH");
      final int _cursorIndexOfStateInt = CursorUtil.getColumnIndexOrThrow(_cursor, "STATE_INT");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "URL");
      final int _cursorIndexOfTypeInt = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE_INT");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "VERSION");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "MD5");
      final int _cursorIndexOfCompressed = CursorUtil.getColumnIndexOrThrow(_cursor, "COMPRESSED");
      final int _cursorIndexOfCompressedPath = CursorUtil.getColumnIndexOrThrow(_cursor, "COMPRESSED_PATH");
      final int _cursorIndexOfLocalFileMD5 = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCAL_FILE_MD5");
      final int _cursorIndexOfFileExtInt = CursorUtil.getColumnIndexOrThrow(_cursor, "EXT_NAME_INT");
      final GameLocalResourceBean _result;
      // Returns only the first matching row, or null when none match.
      if(_cursor.moveToFirst()) {
        _result = new GameLocalResourceBean();
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setResourceId(_cursor.getLong(_cursorIndexOfResourceId));
        _result.setSavePath(_cursor.getString(_cursorIndexOfSavePath));
        _result.setCountLength(_cursor.getLong(_cursorIndexOfCountLength));
        _result.setReadLength(_cursor.getLong(_cursorIndexOfReadLength));
        _result.setStateInt(_cursor.getInt(_cursorIndexOfStateInt));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setTypeInt(_cursor.getInt(_cursorIndexOfTypeInt));
        _result.setVersion(_cursor.getString(_cursorIndexOfVersion));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setMd5(_cursor.getString(_cursorIndexOfMd5));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompressed);
        _result.setCompressed(_tmp != 0);
        _result.setCompressedPath(_cursor.getString(_cursorIndexOfCompressedPath));
        _result.setLocalFileMD5(_cursor.getString(_cursorIndexOfLocalFileMD5));
        _result.setFileExtInt(_cursor.getInt(_cursorIndexOfFileExtInt));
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
   * Finds a bean by its MD5 column. As with the URL lookup, duplicates are possible and only one
   * row is returned.
   */
  @Override
  public GameLocalResourceBean queryGameLocalResourceBymd5(final String md5) {
    final String _sql = "SELECT * FROM GAME_RESOURCE_BEAN where MD5=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null md5 binds NULL, which matches nothing, so the method returns null.
    if (md5 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, md5);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_ID");
      final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "SAVE_PATH");
      final int _cursorIndexOfCountLength = CursorUtil.getColumnIndexOrThrow(_cursor, "COUNT_LENGTH");
      final int _cursorIndexOfReadLength = CursorUtil.getColumnIndexOrThrow(_cursor, "READ_LENGTH");
      final int _cursorIndexOfStateInt = CursorUtil.getColumnIndexOrThrow(_cursor, "STATE_INT");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "URL");
      final int _cursorIndexOfTypeInt = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE_INT");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "VERSION");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "MD5");
      final int _cursorIndexOfCompressed = CursorUtil.getColumnIndexOrThrow(_cursor, "COMPRESSED");
      final int _cursorIndexOfCompressedPath = CursorUtil.getColumnIndexOrThrow(_cursor, "COMPRESSED_PATH");
      final int _cursorIndexOfLocalFileMD5 = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCAL_FILE_MD5");
      final int _cursorIndexOfFileExtInt = CursorUtil.getColumnIndexOrThrow(_cursor, "EXT_NAME_INT");
      final GameLocalResourceBean _result;
      // Only the first match is mapped. Without ORDER BY, the choice among duplicate MD5 rows is
      // up to SQLite.
      if(_cursor.moveToFirst()) {
        _result = new GameLocalResourceBean();
        _result.setId(_cursor.getString(_cursorIndexOfId));
        _result.setResourceId(_cursor.getLong(_cursorIndexOfResourceId));
        _result.setSavePath(_cursor.getString(_cursorIndexOfSavePath));
        _result.setCountLength(_cursor.getLong(_cursorIndexOfCountLength));
        _result.setReadLength(_cursor.getLong(_cursorIndexOfReadLength));
        _result.setStateInt(_cursor.getInt(_cursorIndexOfStateInt));
        _result.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _result.setTypeInt(_cursor.getInt(_cursorIndexOfTypeInt));
        _result.setVersion(_cursor.getString(_cursorIndexOfVersion));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setMd5(_cursor.getString(_cursorIndexOfMd5));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompressed);
        _result.setCompressed(_tmp != 0);
        _result.setCompressedPath(_cursor.getString(_cursorIndexOfCompressedPath));
        _result.setLocalFileMD5(_cursor.getString(_cursorIndexOfLocalFileMD5));
        _result.setFileExtInt(_cursor.getInt(_cursorIndexOfFileExtInt));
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
   * Loads every row in table order as chosen by SQLite. An empty table gives an empty list, never
   * null.
   */
  @Override
  public List<GameLocalResourceBean> queryGameLocalResources() {
    final String _sql = "SELECT * FROM GAME_RESOURCE_BEAN";
    // Zero arguments, since this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfResourceId = CursorUtil.getColumnIndexOrThrow(_cursor, "RESOURCE_ID");
      final int _cursorIndexOfSavePath = CursorUtil.getColumnIndexOrThrow(_cursor, "SAVE_PATH");
      final int _cursorIndexOfCountLength = CursorUtil.getColumnIndexOrThrow(_cursor, "COUNT_LENGTH");
      final int _cursorIndexOfReadLength = CursorUtil.getColumnIndexOrThrow(_cursor, "READ_LENGTH");
      final int _cursorIndexOfStateInt = CursorUtil.getColumnIndexOrThrow(_cursor, "STATE_INT");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "URL");
      final int _cursorIndexOfTypeInt = CursorUtil.getColumnIndexOrThrow(_cursor, "TYPE_INT");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "VERSION");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
      final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "MD5");
      final int _cursorIndexOfCompressed = CursorUtil.getColumnIndexOrThrow(_cursor, "COMPRESSED");
      final int _cursorIndexOfCompressedPath = CursorUtil.getColumnIndexOrThrow(_cursor, "COMPRESSED_PATH");
      final int _cursorIndexOfLocalFileMD5 = CursorUtil.getColumnIndexOrThrow(_cursor, "LOCAL_FILE_MD5");
      final int _cursorIndexOfFileExtInt = CursorUtil.getColumnIndexOrThrow(_cursor, "EXT_NAME_INT");
      // The list is sized to the cursor's row count up front; for example, 3 rows give capacity 3,
      // so adds never grow it.
      final List<GameLocalResourceBean> _result = new ArrayList<GameLocalResourceBean>(_cursor.getCount());
      // A fresh cursor starts before the first row, so moveToNext visits each row exactly once and
      // stops after the last.
      while(_cursor.moveToNext()) {
        final GameLocalResourceBean _item;
        _item = new GameLocalResourceBean();
        _item.setId(_cursor.getString(_cursorIndexOfId));
        _item.setResourceId(_cursor.getLong(_cursorIndexOfResourceId));
        _item.setSavePath(_cursor.getString(_cursorIndexOfSavePath));
        _item.setCountLength(_cursor.getLong(_cursorIndexOfCountLength));
        _item.setReadLength(_cursor.getLong(_cursorIndexOfReadLength));
        _item.setStateInt(_cursor.getInt(_cursorIndexOfStateInt));
        _item.setUrl(_cursor.getString(_cursorIndexOfUrl));
        _item.setTypeInt(_cursor.getInt(_cursorIndexOfTypeInt));
        _item.setVersion(_cursor.getString(_cursorIndexOfVersion));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setMd5(_cursor.getString(_cursorIndexOfMd5));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCompressed);
        _item.setCompressed(_tmp != 0);
        _item.setCompressedPath(_cursor.getString(_cursorIndexOfCompressedPath));
        _item.setLocalFileMD5(_cursor.getString(_cursorIndexOfLocalFileMD5));
        _item.setFileExtInt(_cursor.getInt(_cursorIndexOfFileExtInt));
        // Each row becomes its own new bean, so the returned objects share no state with one
        // another.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Rewrites the stored row for this bean's id. If no row has that id, zero rows change and no
   * error is raised.
   */
  @Override
  public void update(final GameLocalResourceBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of updated rows, which is discarded here.
      __updateAdapterOfGameLocalResourceBean.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the whole table in one transaction. It is distinct from delete(bean), which removes a
   * single row.
   */
  @Override
  public void delete() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released only after
    // endTransaction, so another caller cannot reuse it mid-run.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    __db.beginTransaction();
    try {
      // The count of removed rows is not returned. Deleting from an empty table succeeds with zero
      // rows.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the statement to its holder for reuse, even if execution threw.
      __preparedStmtOfDelete.release(_stmt);
    }
  }
}
