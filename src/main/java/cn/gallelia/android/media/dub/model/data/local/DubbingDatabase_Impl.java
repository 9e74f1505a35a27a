/*
 * Defines the SQLite schema for the dubbing and d_sentence tables, checks an existing database
 * against that schema, and hands out the two data access objects that work on those tables.
 * createOpenHelper passes a RoomOpenHelper delegate to the configured SQLite helper factory, so
 * table creation, schema checks, migration hooks and open callbacks all run through the delegate
 * when the database is opened. The invalidation tracker watches the same two tables so observers
 * learn when writes change them. clearAllTables empties both tables in one transaction. Each DAO
 * getter lazily builds one shared instance bound to this database.
 */
package cn.gallelia.android.media.dub.model.data.local;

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

@SuppressWarnings("unchecked")
public final class DubbingDatabase_Impl extends DubbingDatabase {
  /**
   * Cached DAO, created on the first dubbingDao call; volatile so the unsynchronized null check in
   * that getter sees a fully constructed instance published by another thread.
   */
  private volatile DubbingDao _dubbingDao;

  /**
   * Cached DAO for sentenceDao, published under the same volatile rule as _dubbingDao.
   */
  private volatile SentenceDao _sentenceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is built for schema version 2, which RoomOpenHelper compares with the stored
    // version to choose between create, migrate and plain open; the first hash string passed after
    // the delegate must equal the one createAllTables writes into room_master_table, or the open
    // is treated as a schema mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types and NOT NULL flags here must agree exactly with the expectations built in
        // onValidateSchema, because a database created by this statement is later read back and
        // compared column by column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dubbing` (`d_id` INTEGER NOT NULL, `d_name` TEXT, `d_cover` TEXT, `d_desc` TEXT, `d_degree` INTEGER NOT NULL, `d_status` INTEGER NOT NULL, `d_time` INTEGER, `d_pv` TEXT, `d_amount` TEXT, `d_raw_url` TEXT, `d_bg_url` TEXT, `d_duration` INTEGER NOT NULL, `d_word_count` INTEGER NOT NULL, `d_sentence_count` INTEGER NOT NULL, `d_res_dir` TEXT, `d_complete_id` INTEGER NOT NULL, `d_publish_id` INTEGER NOT NULL, `d_course_id` INTEGER NOT NULL, `d_lesson_id` INTEGER NOT NULL, PRIMARY KEY(`d_id`))");
        // s_id uses AUTOINCREMENT, so SQLite records the highest issued id in sqlite_sequence and
        // does not reuse ids, even after rows are deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `d_sentence` (`s_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `p_id` INTEGER NOT NULL, `s_num` INTEGER NOT NULL, `s_english` TEXT, `s_chinese` TEXT, `s_start_position` INTEGER NOT NULL, `s_end_position` INTEGER NOT NULL, `s_record_url` TEXT, `s_score` INTEGER NOT NULL, `s_low_score` INTEGER NOT NULL, `s_offset` INTEGER NOT NULL)");
        // Stores the schema identity hash so a later open can tell whether the on-disk schema
        // matches this code; INSERT OR REPLACE keeps a single row however often this runs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0319a583b781e54123414435564e8d7c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops both tables for a destructive migration, then tells each registered callback that
        // data was lost; IF EXISTS lets this run on a partly built database.
        _db.execSQL("DROP TABLE IF EXISTS `dubbing`");
        _db.execSQL("DROP TABLE IF EXISTS `d_sentence`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Gives each registered callback a chance to act on the newly created database, in
        // registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the invalidation tracker initialised before callbacks run, so a
        // callback that queries or observes through this database finds it ready.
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
        // Removes full-text sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of the dubbing table: each Column gives name, SQL type, whether NOT NULL,
        // position in the primary key (1 for d_id, 0 for every other column) and no default value.
        final HashMap<String, TableInfo.Column> _columnsDubbing = new HashMap<String, TableInfo.Column>(19);
        _columnsDubbing.put("d_id", new TableInfo.Column("d_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDubbing.put("d_name", new TableInfo.Column("d_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDubbing.put("d_cover", new TableInfo.Column("d_cover", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDubbing.put("d_desc", new TableInfo.Column("d_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDubbing.put("d_degree", new TableInfo.Column("d_degree", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDubbing.put("d_status", new TableInfo.Column("d_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDubbing.put("d_time", new TableInfo.Column("d_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDubbing.put("d_pv", new TableInfo.Column("d_pv", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDubbing.put("d_amount", new TableInfo.Column("d_amount", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDubbing.put("d_raw_url", new TableInfo.Column("d_raw_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDubbing.put("d_bg_url", new TableInfo.Column("d_bg_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDubbing.put("d_duration", new TableInfo.Column("d_duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDubbing.put("d_word_count", new TableInfo.Column("d_word_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDubbing.put("d_sentence_count", new TableInfo.Column("d_sentence_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDubbing.put("d_res_dir", new TableInfo.Column("d_res_dir", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDubbing.put("d_complete_id", new TableInfo.Column("d_complete_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDubbing.put("d_publish_id", new TableInfo.Column("d_publish_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDubbing.put("d_course_id", new TableInfo.Column("d_course_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDubbing.put("d_lesson_id", new TableInfo.Column("d_lesson_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDubbing = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDubbing = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDubbing = new TableInfo("dubbing", _columnsDubbing, _foreignKeysDubbing, _indicesDubbing);
        // TableInfo.read inspects the live table and equality compares columns, foreign keys and
        // indices; for example, a device table lacking d_lesson_id, or with d_degree nullable,
        // fails here.
        final TableInfo _existingDubbing = TableInfo.read(_db, "dubbing");
        if (!_infoDubbing.equals(_existingDubbing)) {
          // A failed result carries both descriptions so the mismatch can be diagnosed; the
          // d_sentence check is skipped once dubbing fails.
          return new RoomOpenHelper.ValidationResult(false, "dubbing(cn.gallelia.android.media.dub.model.bean.Dubbing).\n"
                  + " Expected:\n" + _infoDubbing + "\n"
                  + " Found:\n" + _existingDubbing);
        }
        // Same check for d_sentence, with s_id as its only primary key column and no foreign keys
        // or indices expected.
        final HashMap<String, TableInfo.Column> _columnsDSentence = new HashMap<String, TableInfo.Column>(11);
        _columnsDSentence.put("s_id", new TableInfo.Column("s_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDSentence.put("p_id", new TableInfo.Column("p_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDSentence.put("s_num", new TableInfo.Column("s_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDSentence.put("s_english", new TableInfo.Column("s_english", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDSentence.put("s_chinese", new TableInfo.Column("s_chinese", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDSentence.put("s_start_position", new TableInfo.Column("s_start_position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDSentence.put("s_end_position", new TableInfo.Column("s_end_position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDSentence.put("s_record_url", new TableInfo.Column("s_record_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDSentence.put("s_score", new TableInfo.Column("s_score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDSentence.put("s_low_score", new TableInfo.Column("s_low_score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDSentence.put("s_offset", new TableInfo.Column("s_offset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDSentence = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDSentence = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDSentence = new TableInfo("d_sentence", _columnsDSentence, _foreignKeysDSentence, _indicesDSentence);
        final TableInfo _existingDSentence = TableInfo.read(_db, "d_sentence");
        if (!_infoDSentence.equals(_existingDSentence)) {
          return new RoomOpenHelper.ValidationResult(false, "d_sentence(cn.gallelia.android.media.dub.model.bean.Sentence).\n"
                  + " Expected:\n" + _infoDSentence + "\n"
                  + " Found:\n" + _existingDSentence);
        }
        // Both tables matched, so the open proceeds.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0319a583b781e54123414435564e8d7c", "2508ee1d4ac8eed008831da04376a0c2");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration picks the concrete SQLite implementation; it receives the
    // RoomOpenHelper as callback, so every create, upgrade and open goes through the delegate
    // above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no shadow tables or views are declared, so only the two named
    // tables are observed for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "dubbing","d_sentence");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since the deletes, checkpoint and VACUUM below can be
    // slow.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so readers never see dubbing cleared while d_sentence
      // still holds rows, or the reverse.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `dubbing`");
      _db.execSQL("DELETE FROM `d_sentence`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete throws: ends the transaction, rolling back unless it was marked
      // successful, then forces a full WAL checkpoint and closes the returned cursor.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller had one open
      // around this call; otherwise it rebuilds the file to reclaim the freed pages.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DubbingDao dubbingDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two racing threads from each building one.
    if (_dubbingDao != null) {
      return _dubbingDao;
    } else {
      synchronized(this) {
        if(_dubbingDao == null) {
          _dubbingDao = new DubbingDaoImpl(this);
        }
        return _dubbingDao;
      }
    }
  }

  @Override
  public SentenceDao sentenceDao() {
    // Same lazy pattern as dubbingDao; both getters lock on this database object, so their first
    // calls serialize against each other.
    if (_sentenceDao != null) {
      return _sentenceDao;
    } else {
      synchronized(this) {
        if(_sentenceDao == null) {
          _sentenceDao = new SentenceDaoImpl(this);
        }
        return _sentenceDao;
      }
    }
  }
}
