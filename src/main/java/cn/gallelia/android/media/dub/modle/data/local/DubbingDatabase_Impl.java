/*
 * Implements the abstract dubbing database. It builds the open helper that creates, drops and
 * checks the `dubbing` and `d_sentence` tables, registers both tables with the invalidation
 * tracker, and lazily creates one DAO of each kind per database object. On open, Room compares the
 * stored identity hash with the one passed here. On a version change it runs the registered
 * migrations and then validateMigration, which rejects any table whose columns differ from the
 * expected layout. clearAllTables empties both tables in one transaction and then compacts the
 * file.
 */
package cn.gallelia.android.media.dub.modle.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public final class DubbingDatabase_Impl extends DubbingDatabase {
  /**
   * Created on the first getSentenceDao call and volatile, so the unlocked null check sees an
   * instance that another thread built under the lock.
   */
  private volatile SentenceDao _sentenceDao;

  private volatile DubbingDao _dubbingDao;

  /**
   * Throws if called on the main thread. Both DELETEs share one transaction, so on failure neither
   * table is emptied.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `dubbing`");
      _db.execSQL("DELETE FROM `d_sentence`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint writes the changes into the main
      // file. The cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open, and the freed space then stays in the file.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose writes notify observers of queries on them.
    return new InvalidationTracker(this, "dubbing","d_sentence");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 2 matches the @Database version. The two strings passed at the end are the
    // identity hash for this schema and a legacy hash that Room also accepts.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs only for a new file, and already includes s_offset, so fresh installs never need
        // the migration.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `dubbing` (`d_id` INTEGER NOT NULL, `d_name` TEXT, `d_cover` TEXT, `d_desc` TEXT, `d_degree` INTEGER NOT NULL, `d_status` INTEGER NOT NULL, `d_time` INTEGER, `d_pv` TEXT, `d_amount` TEXT, `d_raw_url` TEXT, `d_bg_url` TEXT, `d_duration` INTEGER NOT NULL, `d_word_count` INTEGER NOT NULL, `d_sentence_count` INTEGER NOT NULL, `d_res_dir` TEXT, `d_complete_id` INTEGER NOT NULL, `d_publish_id` INTEGER NOT NULL, `d_course_id` INTEGER NOT NULL, `d_lesson_id` INTEGER NOT NULL, PRIMARY KEY(`d_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `d_sentence` (`s_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `p_id` INTEGER NOT NULL, `s_num` INTEGER NOT NULL, `s_english` TEXT, `s_chinese` TEXT, `s_start_position` INTEGER NOT NULL, `s_end_position` INTEGER NOT NULL, `s_record_url` TEXT, `s_score` INTEGER NOT NULL, `s_low_score` INTEGER NOT NULL, `s_offset` INTEGER NOT NULL)");
        // room_master_table holds the identity hash in one row keyed 42. Later opens read it back
        // to detect a schema that changed without a version bump.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"0319a583b781e54123414435564e8d7c\")");
      }

      // Drops only the two entity tables, after which createAllTables can rebuild them.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `dubbing`");
        _db.execSQL("DROP TABLE IF EXISTS `d_sentence`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the callbacks added on the builder and is null when none were added.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised and before user callbacks run, so
        // both can already work through this database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations. For each table it compares the expected columns (type, not-null
      // flag, primary-key position) with what the file actually has. For example, a version 1 file
      // migrated without the s_offset ALTER lacks that column, so the comparison fails and the
      // open throws.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDubbing = new HashMap<String, TableInfo.Column>(19);
        _columnsDubbing.put("d_id", new TableInfo.Column("d_id", "INTEGER", true, 1));
        _columnsDubbing.put("d_name", new TableInfo.Column("d_name", "TEXT", false, 0));
        _columnsDubbing.put("d_cover", new TableInfo.Column("d_cover", "TEXT", false, 0));
        _columnsDubbing.put("d_desc", new TableInfo.Column("d_desc", "TEXT", false, 0));
        _columnsDubbing.put("d_degree", new TableInfo.Column("d_degree", "INTEGER", true, 0));
        _columnsDubbing.put("d_status", new TableInfo.Column("d_status", "INTEGER", true, 0));
        _columnsDubbing.put("d_time", new TableInfo.Column("d_time", "INTEGER", false, 0));
        _columnsDubbing.put("d_pv", new TableInfo.Column("d_pv", "TEXT", false, 0));
        _columnsDubbing.put("d_amount", new TableInfo.Column("d_amount", "TEXT", false, 0));
        _columnsDubbing.put("d_raw_url", new TableInfo.Column("d_raw_url", "TEXT", false, 0));
        _columnsDubbing.put("d_bg_url", new TableInfo.Column("d_bg_url", "TEXT", false, 0));
        _columnsDubbing.put("d_duration", new TableInfo.Column("d_duration", "INTEGER", true, 0));
        _columnsDubbing.put("d_word_count", new TableInfo.Column("d_word_count", "INTEGER", true, 0));
        _columnsDubbing.put("d_sentence_count", new TableInfo.Column("d_sentence_count", "INTEGER", true, 0));
        _columnsDubbing.put("d_res_dir", new TableInfo.Column("d_res_dir", "TEXT", false, 0));
        _columnsDubbing.put("d_complete_id", new TableInfo.Column("d_complete_id", "INTEGER", true, 0));
        _columnsDubbing.put("d_publish_id", new TableInfo.Column("d_publish_id", "INTEGER", true, 0));
        _columnsDubbing.put("d_course_id", new TableInfo.Column("d_course_id", "INTEGER", true, 0));
        _columnsDubbing.put("d_lesson_id", new TableInfo.Column("d_lesson_id", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDubbing = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDubbing = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDubbing = new TableInfo("dubbing", _columnsDubbing, _foreignKeysDubbing, _indicesDubbing);
        final TableInfo _existingDubbing = TableInfo.read(_db, "dubbing");
        if (! _infoDubbing.equals(_existingDubbing)) {
          throw new IllegalStateException("Migration didn't properly handle dubbing(cn.gallelia.android.media.dub.modle.Dubbing).\n"
                  + " Expected:\n" + _infoDubbing + "\n"
                  + " Found:\n" + _existingDubbing);
        }
        final HashMap<String, TableInfo.Column> _columnsSentence = new HashMap<String, TableInfo.Column>(11);
        _columnsSentence.put("s_id", new TableInfo.Column("s_id", "INTEGER", true, 1));
        _columnsSentence.put("p_id", new TableInfo.Column("p_id", "INTEGER", true, 0));
        _columnsSentence.put("s_num", new TableInfo.Column("s_num", "INTEGER", true, 0));
        _columnsSentence.put("s_english", new TableInfo.Column("s_english", "TEXT", false, 0));
        _columnsSentence.put("s_chinese", new TableInfo.Column("s_chinese", "TEXT", false, 0));
        _columnsSentence.put("s_start_position", new TableInfo.Column("s_start_position", "INTEGER", true, 0));
        _columnsSentence.put("s_end_position", new TableInfo.Column("s_end_position", "INTEGER", true, 0));
        _columnsSentence.put("s_record_url", new TableInfo.Column("s_record_url", "TEXT", false, 0));
        _columnsSentence.put("s_score", new TableInfo.Column("s_score", "INTEGER", true, 0));
        _columnsSentence.put("s_low_score", new TableInfo.Column("s_low_score", "INTEGER", true, 0));
        _columnsSentence.put("s_offset", new TableInfo.Column("s_offset", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSentence = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSentence = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSentence = new TableInfo("d_sentence", _columnsSentence, _foreignKeysSentence, _indicesSentence);
        final TableInfo _existingSentence = TableInfo.read(_db, "d_sentence");
        if (! _infoSentence.equals(_existingSentence)) {
          throw new IllegalStateException("Migration didn't properly handle d_sentence(cn.gallelia.android.media.dub.modle.Sentence).\n"
                  + " Expected:\n" + _infoSentence + "\n"
                  + " Found:\n" + _existingSentence);
        }
      }
    }, "0319a583b781e54123414435564e8d7c", "2508ee1d4ac8eed008831da04376a0c2");
    // Wraps the open callback in a helper configuration that uses the file name from the builder
    // ("dubbing"). The configured factory then creates the actual SQLite helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public SentenceDao getSentenceDao() {
    // The fast path skips the lock once the DAO exists, and the second check under the lock stops
    // two threads from creating two instances.
    if (_sentenceDao != null) {
      return _sentenceDao;
    } else {
      synchronized(this) {
        if(_sentenceDao == null) {
          _sentenceDao = new SentenceDao_Impl(this);
        }
        return _sentenceDao;
      }
    }
  }

  @Override
  public DubbingDao getDubbingDao() {
    // Uses the same lazy, locked creation as getSentenceDao.
    if (_dubbingDao != null) {
      return _dubbingDao;
    } else {
      synchronized(this) {
        if(_dubbingDao == null) {
          _dubbingDao = new DubbingDao_Impl(this);
        }
        return _dubbingDao;
      }
    }
  }
}
