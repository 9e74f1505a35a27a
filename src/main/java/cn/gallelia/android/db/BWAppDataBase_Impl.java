/*
 * Room database implementation that opens SQLite for the three entity tables and hands out their
 * DAOs. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops, validates and opens
 * the USER_BEAN, BABY_BEAN and MUSIC_RECORD tables, then passes it to the configured SQLite helper
 * factory. onOpen stores the opened database in mDatabase and starts the invalidation tracker from
 * createInvalidationTracker, which watches the same three tables. clearAllTables empties them in
 * one transaction. Each DAO getter lazily builds a single DAO bound to this database.
 */
package cn.gallelia.android.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BWAppDataBase_Impl extends BWAppDataBase {
  // Created lazily by getUserDao; volatile so a thread that reads it outside the lock sees a fully
  // built instance.
  private volatile UserDao _userDao;

  // Same double-checked lazy field as _userDao, filled by getBabyDao.
  private volatile BabyDao _babyDao;

  // Same double-checked lazy field, filled by getMusicRecordDao.
  private volatile MusicRecordDao _musicRecordDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 15 must equal the @Database version. The two strings passed after the
    // delegate are the expected identity hash and the legacy hash. RoomOpenHelper compares them
    // with the value stored in room_master_table to decide whether the file matches this schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(15) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // GENDER, BINDER_WE_CHAT and ACCOUNT_TYPE are NOT NULL, while _id is the primary key but a
        // nullable INTEGER. onValidateSchema must describe the same types and flags, or every open
        // fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `USER_BEAN` (`_id` INTEGER, `NAME` TEXT, `GENDER` INTEGER NOT NULL, `MOBILE` TEXT, `PHOTO` TEXT, `BIRTHDAY` TEXT, `AREA` TEXT, `SIGNATURE` TEXT, `TOKEN` TEXT, `BINDER_WE_CHAT` INTEGER NOT NULL, `WE_CHAT_NAME` TEXT, `ACCOUNT_TYPE` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BABY_BEAN` (`_id` INTEGER, `NAME` TEXT, `EN_NAME` TEXT, `GENDER` INTEGER NOT NULL, `PHOTO` TEXT, `BIRTHDAY` TEXT, `SIBLING_ORDER` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
        // Unlike the other two tables, _id here is AUTOINCREMENT NOT NULL, so SQLite assigns ids
        // on insert and the validation entry marks _id as not null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MUSIC_RECORD` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UUID` TEXT, `TIMESTAMP` INTEGER, `CV` INTEGER, `COURSEID` INTEGER, `LESSONID` INTEGER, `LESSONCOMPONENTID` INTEGER, `ALBUMID` INTEGER, `TARGETID` TEXT, `TIME` INTEGER, `TYPE` INTEGER)");
        // room_master_table keeps one row, id 42, whose identity_hash records the schema this file
        // was built with; INSERT OR REPLACE keeps it to that single row when tables are
        // re-created.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '86ae587d21a1259b2113fc128f3832c6')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped; the room_master_table row is overwritten by
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `USER_BEAN`");
        _db.execSQL("DROP TABLE IF EXISTS `BABY_BEAN`");
        _db.execSQL("DROP TABLE IF EXISTS `MUSIC_RECORD`");
        // After the drop, each registered RoomDatabase callback gets onDestructiveMigration in
        // registration order; a null list means none were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables, only when the file is first created, and forwards to each
        // registered callback.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before the user onOpen
        // callbacks run, so queries issued from those callbacks use this database and are tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes FTS sync triggers before migrations run. createAllTables creates no FTS table,
        // so onPostMigrate has nothing to restore.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of USER_BEAN; the capacity of 12 matches its column count. Each Column
        // takes name, SQL type, not-null flag, position in the primary key (0 when not part of
        // it), default value and origin.
        final HashMap<String, TableInfo.Column> _columnsUSERBEAN = new HashMap<String, TableInfo.Column>(12);
        // _id is position 1 of the primary key but not-null false, as in its CREATE TABLE.
        _columnsUSERBEAN.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERBEAN.put("NAME", new TableInfo.Column("NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // true here matches GENDER's NOT NULL in createAllTables; any differing flag makes the
        // comparison below fail.
        _columnsUSERBEAN.put("GENDER", new TableInfo.Column("GENDER", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERBEAN.put("MOBILE", new TableInfo.Column("MOBILE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERBEAN.put("PHOTO", new TableInfo.Column("PHOTO", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERBEAN.put("BIRTHDAY", new TableInfo.Column("BIRTHDAY", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERBEAN.put("AREA", new TableInfo.Column("AREA", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERBEAN.put("SIGNATURE", new TableInfo.Column("SIGNATURE", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERBEAN.put("TOKEN", new TableInfo.Column("TOKEN", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERBEAN.put("BINDER_WE_CHAT", new TableInfo.Column("BINDER_WE_CHAT", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERBEAN.put("WE_CHAT_NAME", new TableInfo.Column("WE_CHAT_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUSERBEAN.put("ACCOUNT_TYPE", new TableInfo.Column("ACCOUNT_TYPE", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUSERBEAN = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUSERBEAN = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUSERBEAN = new TableInfo("USER_BEAN", _columnsUSERBEAN, _foreignKeysUSERBEAN, _indicesUSERBEAN);
        // Reads the table's actual columns, foreign keys and indices from the open file for
        // comparison.
        final TableInfo _existingUSERBEAN = TableInfo.read(_db, "USER_BEAN");
        // Checking stops at the first table that differs. The message lists the expected and found
        // shapes, the open then fails with it, and later tables are not checked.
        if (! _infoUSERBEAN.equals(_existingUSERBEAN)) {
          return new RoomOpenHelper.ValidationResult(false, "USER_BEAN(cn.gallelia.android.model.bean.UserBean).\n"
                  + " Expected:\n" + _infoUSERBEAN + "\n"
                  + " Found:\n" + _existingUSERBEAN);
        }
        final HashMap<String, TableInfo.Column> _columnsBABYBEAN = new HashMap<String, TableInfo.Column>(7);
        _columnsBABYBEAN.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBABYBEAN.put("NAME", new TableInfo.Column("NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBABYBEAN.put("EN_NAME", new TableInfo.Column("EN_NAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBABYBEAN.put("GENDER", new TableInfo.Column("GENDER", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBABYBEAN.put("PHOTO", new TableInfo.Column("PHOTO", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBABYBEAN.put("BIRTHDAY", new TableInfo.Column("BIRTHDAY", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBABYBEAN.put("SIBLING_ORDER", new TableInfo.Column("SIBLING_ORDER", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBABYBEAN = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBABYBEAN = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBABYBEAN = new TableInfo("BABY_BEAN", _columnsBABYBEAN, _foreignKeysBABYBEAN, _indicesBABYBEAN);
        final TableInfo _existingBABYBEAN = TableInfo.read(_db, "BABY_BEAN");
        if (! _infoBABYBEAN.equals(_existingBABYBEAN)) {
          return new RoomOpenHelper.ValidationResult(false, "BABY_BEAN(cn.gallelia.android.model.bean.BabyBean).\n"
                  + " Expected:\n" + _infoBABYBEAN + "\n"
                  + " Found:\n" + _existingBABYBEAN);
        }
        final HashMap<String, TableInfo.Column> _columnsMUSICRECORD = new HashMap<String, TableInfo.Column>(11);
        // Here _id is both not null and primary-key position 1, matching AUTOINCREMENT NOT NULL;
        // every other column is nullable.
        _columnsMUSICRECORD.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMUSICRECORD.put("UUID", new TableInfo.Column("UUID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMUSICRECORD.put("TIMESTAMP", new TableInfo.Column("TIMESTAMP", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMUSICRECORD.put("CV", new TableInfo.Column("CV", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMUSICRECORD.put("COURSEID", new TableInfo.Column("COURSEID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMUSICRECORD.put("LESSONID", new TableInfo.Column("LESSONID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMUSICRECORD.put("LESSONCOMPONENTID", new TableInfo.Column("LESSONCOMPONENTID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMUSICRECORD.put("ALBUMID", new TableInfo.Column("ALBUMID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMUSICRECORD.put("TARGETID", new TableInfo.Column("TARGETID", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMUSICRECORD.put("TIME", new TableInfo.Column("TIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMUSICRECORD.put("TYPE", new TableInfo.Column("TYPE", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMUSICRECORD = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMUSICRECORD = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMUSICRECORD = new TableInfo("MUSIC_RECORD", _columnsMUSICRECORD, _foreignKeysMUSICRECORD, _indicesMUSICRECORD);
        final TableInfo _existingMUSICRECORD = TableInfo.read(_db, "MUSIC_RECORD");
        if (! _infoMUSICRECORD.equals(_existingMUSICRECORD)) {
          return new RoomOpenHelper.ValidationResult(false, "MUSIC_RECORD(cn.gallelia.android.model.bean.MusicRecord).\n"
                  + " Expected:\n" + _infoMUSICRECORD + "\n"
                  + " Found:\n" + _existingMUSICRECORD);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "86ae587d21a1259b2113fc128f3832c6", "d412a8ec35a4fd69fabb020b963a5826");
    // The helper configuration carries the app context, the database file name and the callback
    // above; the helper itself comes from the factory in the Room configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so both maps are empty and only the three entity tables are
    // observed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "USER_BEAN","BABY_BEAN","MUSIC_RECORD");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the Room configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so a failure part way leaves every table as it
      // was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `USER_BEAN`");
      _db.execSQL("DELETE FROM `BABY_BEAN`");
      _db.execSQL("DELETE FROM `MUSIC_RECORD`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // In the finally block, a full WAL checkpoint writes the deletions into the main database
      // file; the returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when a caller still holds an
      // outer transaction that the endTransaction above did not close.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserDao getUserDao() {
    // Once the DAO exists, it is returned without locking.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock so two threads that both passed the first check still create
        // only one UserDaoImpl.
        if(_userDao == null) {
          _userDao = new UserDaoImpl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public BabyDao getBabyDao() {
    if (_babyDao != null) {
      return _babyDao;
    } else {
      // Same double-checked creation as getUserDao; at most one BabyDaoImpl per database instance.
      synchronized(this) {
        if(_babyDao == null) {
          _babyDao = new BabyDaoImpl(this);
        }
        return _babyDao;
      }
    }
  }

  @Override
  public MusicRecordDao getMusicRecordDao() {
    if (_musicRecordDao != null) {
      return _musicRecordDao;
    } else {
      // Same double-checked creation; at most one MusicRecordDaoImpl per database instance.
      synchronized(this) {
        if(_musicRecordDao == null) {
          _musicRecordDao = new MusicRecordDaoImpl(this);
        }
        return _musicRecordDao;
      }
    }
  }
}
