/*
 * Implements a Room database holding the single NOTES table at schema version 1. createOpenHelper
 * wires a RoomOpenHelper whose delegate creates the table and drops it on destructive migration.
 * The delegate also forwards create and open events to any registered callbacks and checks the
 * on-disk schema against the expected column set. The invalidation tracker watches only NOTES, and
 * clearAllTables empties it and compacts the file. getNoteLocalDao builds one DAO lazily and
 * returns that same instance to every caller.
 */
package cn.gallelia.android.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class NoteDataBase_Impl extends NoteDataBase {
  /**
   * Volatile so that the unsynchronized first read in getNoteLocalDao sees a fully built DAO once
   * another thread has set it.
   */
  private volatile NoteDao noteDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The two strings passed after the delegate are hashes that RoomOpenHelper
    // compares with the value stored in room_master_table to detect schema drift.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns and types here must match the set built in onValidateSchema. _id is the sole
        // primary key and no column is declared NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NOTES` (`_id` INTEGER, `USERINFOID` INTEGER, `USERINFONAME` TEXT, `USERINFOPHOTO` TEXT, `USERINFOSUMMARY` TEXT, `USERINFOISOFFICIAL` INTEGER, `USEINFONOTESTATUS` INTEGER, `NOTEATTACHMENTS` TEXT, `NOTEAUDITSTATUS` INTEGER, `NOTECITY` TEXT, `NOTECONTENT` TEXT, `NOTECOUNTRY` TEXT, `NOTECREATETIME` INTEGER, `NOTEDISPLAY` INTEGER, `NOTEID` INTEGER, `NOTELATITUDE` REAL, `NOTELONGITUDE` REAL, `NOTETOPICID` INTEGER, `NOTETOPICNAME` TEXT, `NOTETOPICTYPE` INTEGER, `NOTETOPICICON` TEXT, `NOTEOVERREPORTED` INTEGER, `NOTERECOMMEND` INTEGER, `NOTETYPE` INTEGER, `NOTEUSERID` INTEGER, `NOTEVIDEOLIVEURL` TEXT, `NOTEVIDEOREPLAYURL` TEXT, `NOTELIVESTARTTIME` INTEGER, `NOTELIVEENDTIME` INTEGER, `NOTETOTALCOMMENTS` INTEGER, `NOTETOTALLIKES` INTEGER, `NOTELIKED` INTEGER, `IMGJUMPLINKURL` TEXT, `TOPPING` INTEGER, `TOPPINGENDTIME` INTEGER, `TOPPINGSTARTTIME` INTEGER, `SUBTYPETOPPING` INTEGER, PRIMARY KEY(`_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE keeps a single row under a fixed id. The stored hash equals the first string
        // passed to RoomOpenHelper, so a later open recognises this schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '75bd404cd38b4dbce7446e4d0c1328e9')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // The table is dropped first, and only then are callbacks told that a destructive
        // migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `NOTES`");
        // mCallbacks is null when no callbacks were registered, hence the guard here and in
        // onCreate and onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database is stored on the base class and the invalidation tracker is
        // initialised before user callbacks run. Callbacks therefore see a fully set-up database.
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
        // Runs before any migration step and removes Room's FTS sync triggers so migration SQL
        // does not fire them.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Initial capacity matches the 37 columns declared in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsNOTES = new HashMap<String, TableInfo.Column>(37);
        // _id is primary-key position 1, while every other column uses 0, meaning not part of the
        // key. notNull is false throughout, matching the CREATE TABLE.
        _columnsNOTES.put("_id", new TableInfo.Column("_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("USERINFOID", new TableInfo.Column("USERINFOID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("USERINFONAME", new TableInfo.Column("USERINFONAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("USERINFOPHOTO", new TableInfo.Column("USERINFOPHOTO", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("USERINFOSUMMARY", new TableInfo.Column("USERINFOSUMMARY", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("USERINFOISOFFICIAL", new TableInfo.Column("USERINFOISOFFICIAL", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("USEINFONOTESTATUS", new TableInfo.Column("USEINFONOTESTATUS", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTEATTACHMENTS", new TableInfo.Column("NOTEATTACHMENTS", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTEAUDITSTATUS", new TableInfo.Column("NOTEAUDITSTATUS", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTECITY", new TableInfo.Column("NOTECITY", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTECONTENT", new TableInfo.Column("NOTECONTENT", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTECOUNTRY", new TableInfo.Column("NOTECOUNTRY", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTECREATETIME", new TableInfo.Column("NOTECREATETIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTEDISPLAY", new TableInfo.Column("NOTEDISPLAY", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTEID", new TableInfo.Column("NOTEID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTELATITUDE", new TableInfo.Column("NOTELATITUDE", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTELONGITUDE", new TableInfo.Column("NOTELONGITUDE", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTETOPICID", new TableInfo.Column("NOTETOPICID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTETOPICNAME", new TableInfo.Column("NOTETOPICNAME", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTETOPICTYPE", new TableInfo.Column("NOTETOPICTYPE", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTETOPICICON", new TableInfo.Column("NOTETOPICICON", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTEOVERREPORTED", new TableInfo.Column("NOTEOVERREPORTED", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTERECOMMEND", new TableInfo.Column("NOTERECOMMEND", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTETYPE", new TableInfo.Column("NOTETYPE", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTEUSERID", new TableInfo.Column("NOTEUSERID", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTEVIDEOLIVEURL", new TableInfo.Column("NOTEVIDEOLIVEURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTEVIDEOREPLAYURL", new TableInfo.Column("NOTEVIDEOREPLAYURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTELIVESTARTTIME", new TableInfo.Column("NOTELIVESTARTTIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTELIVEENDTIME", new TableInfo.Column("NOTELIVEENDTIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTETOTALCOMMENTS", new TableInfo.Column("NOTETOTALCOMMENTS", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTETOTALLIKES", new TableInfo.Column("NOTETOTALLIKES", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("NOTELIKED", new TableInfo.Column("NOTELIKED", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("IMGJUMPLINKURL", new TableInfo.Column("IMGJUMPLINKURL", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("TOPPING", new TableInfo.Column("TOPPING", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("TOPPINGENDTIME", new TableInfo.Column("TOPPINGENDTIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("TOPPINGSTARTTIME", new TableInfo.Column("TOPPINGSTARTTIME", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNOTES.put("SUBTYPETOPPING", new TableInfo.Column("SUBTYPETOPPING", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Both sets are empty, so an extra index or foreign key on the real table would make the
        // comparison fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysNOTES = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNOTES = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNOTES = new TableInfo("NOTES", _columnsNOTES, _foreignKeysNOTES, _indicesNOTES);
        // Reads the table's actual columns, keys and indexes from the open database.
        final TableInfo _existingNOTES = TableInfo.read(_db, "NOTES");
        // On mismatch, both the expected and found descriptions go into the failure result, which
        // RoomOpenHelper turns into an exception on open.
        if (! _infoNOTES.equals(_existingNOTES)) {
          return new RoomOpenHelper.ValidationResult(false, "NOTES(cn.gallelia.android.model.bean.NoteLocalBean).\n"
                  + " Expected:\n" + _infoNOTES + "\n"
                  + " Found:\n" + _existingNOTES);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "75bd404cd38b4dbce7446e4d0c1328e9", "3b445e83d79be8f129e6f89febfca040");
    // The database name comes from the builder; a null name yields an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no views, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // NOTES is the only table whose changes notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "NOTES");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because the delete, checkpoint and VACUUM below can
    // be slow.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `NOTES`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The FULL checkpoint flushes the write-ahead log into the main file before VACUUM rebuilds
      // it. VACUUM cannot run inside a transaction, so it is skipped if the caller still holds an
      // outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NoteDao getNoteLocalDao() {
    // Lazily created with double-checked locking
    if (noteDao != null) {
      return noteDao;
    } else {
      // The lock is taken only while the DAO is missing. The second null check stops two threads
      // that both passed the first check from each building a DAO.
      synchronized(this) {
        if(noteDao == null) {
          noteDao = new NoteLocalDaoImpl(this);
        }
        return noteDao;
      }
    }
  }
}
