/*
 * Persists CourseRecorder rows in the COURSE_MODULE table, keyed by COMPONENT_ID with a nullable
 * COMPONENT_TIMES count. The constructor builds three reusable statements over the shared
 * RoomDatabase: an insert-or-replace adapter, a delete-by-id adapter and a delete-all statement.
 * Each write runs in its own transaction, which is ended in finally and commits only if
 * setTransactionSuccessful was reached. Reads use a pooled query whose cursor and statement are
 * released in finally. Every method first asserts that it is not running inside a suspending
 * transaction.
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

import cn.gallelia.android.course3.model.bean.CourseRecorder;

import java.util.ArrayList;
import java.util.List;

public final class CourseRecorderDao_Impl implements CourseRecorderDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CourseRecorder> __insertionAdapterOfCourseRecorder;

  private final EntityDeletionOrUpdateAdapter<CourseRecorder> __deletionAdapterOfCourseRecorder;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CourseRecorderDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseRecorder = new EntityInsertionAdapter<CourseRecorder>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with a unique constraint overwrite the old row
        // instead of raising an error.
        return "INSERT OR REPLACE INTO `COURSE_MODULE` (`COMPONENT_ID`,`COMPONENT_TIMES`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseRecorder value) {
        stmt.bindLong(1, value.getComponentID());
        // A null count is stored as SQL NULL, because bindLong takes a primitive and unboxing null
        // would throw.
        if (value.getComponentTimes() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getComponentTimes());
        }
      }
    };
    this.__deletionAdapterOfCourseRecorder = new EntityDeletionOrUpdateAdapter<CourseRecorder>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `COURSE_MODULE` WHERE `COMPONENT_ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseRecorder value) {
        // Only the id is bound, so matching rows are deleted whatever their times value.
        stmt.bindLong(1, value.getComponentID());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM COURSE_MODULE";
        return _query;
      }
    };
  }

  @Override
  public void insert(CourseRecorder bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // insert back.
      __insertionAdapterOfCourseRecorder.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CourseRecorder bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count that handle returns is discarded, so deleting an id that is not
      // stored is not an error.
      __deletionAdapterOfCourseRecorder.handle(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // the shared statement returns for reuse even when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public CourseRecorder query(int componentId) {
    final String _sql = "SELECT * FROM COURSE_MODULE WHERE COMPONENT_ID= ?";
    // Reserves one argument slot, and binding positions start at 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, componentId);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is read directly rather than copied first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading rows, and the lookup throws if
      // the result lacks the column.
      final int _cursorIndexOfComponentID = CursorUtil.getColumnIndexOrThrow(_cursor, "COMPONENT_ID");
      final int _cursorIndexOfComponentTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "COMPONENT_TIMES");
      final CourseRecorder _result;
      // Only the first row is read and any other rows with the same id are ignored; for example,
      // query(7) with no row for 7 returns null.
      if(_cursor.moveToFirst()) {
        _result = new CourseRecorder();
        _result.setComponentID(_cursor.getInt(_cursorIndexOfComponentID));
        final Integer _tmpComponentTimes;
        // The NULL check keeps a missing count as null instead of a number read from a NULL
        // column.
        if (_cursor.isNull(_cursorIndexOfComponentTimes)) {
          _tmpComponentTimes = null;
        } else {
          _tmpComponentTimes = _cursor.getInt(_cursorIndexOfComponentTimes);
        }
        _result.setComponentTimes(_tmpComponentTimes);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the pooled query object so a later acquire can reuse it.
      _statement.release();
    }
  }

  @Override
  public List<CourseRecorder> query() {
    final String _sql = "SELECT * FROM COURSE_MODULE";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfComponentID = CursorUtil.getColumnIndexOrThrow(_cursor, "COMPONENT_ID");
      final int _cursorIndexOfComponentTimes = CursorUtil.getColumnIndexOrThrow(_cursor, "COMPONENT_TIMES");
      // The list is sized from the row count, so an empty table yields an empty list, never null.
      final List<CourseRecorder> _result = new ArrayList<CourseRecorder>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row in cursor order.
      while(_cursor.moveToNext()) {
        final CourseRecorder _item;
        _item = new CourseRecorder();
        _item.setComponentID(_cursor.getInt(_cursorIndexOfComponentID));
        final Integer _tmpComponentTimes;
        if (_cursor.isNull(_cursorIndexOfComponentTimes)) {
          _tmpComponentTimes = null;
        } else {
          _tmpComponentTimes = _cursor.getInt(_cursorIndexOfComponentTimes);
        }
        _item.setComponentTimes(_tmpComponentTimes);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
