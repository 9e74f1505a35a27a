/*
 * A Room database with the dubbing and sentence tables, reached through one process-wide instance.
 * getInstance builds it lazily with double-checked locking on a volatile field, so concurrent
 * first calls still create a single database. The 1-to-2 migration is registered so that a file at
 * version 1 is upgraded in place when it is opened.
 */
package cn.gallelia.android.media.dub.model.data.local;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import cn.gallelia.android.media.dub.model.bean.Dubbing;
import cn.gallelia.android.media.dub.model.bean.Sentence;

/**
 * 配音作品DB
 */
@Database(entities = {Dubbing.class, Sentence.class}, exportSchema = false, version = 2)
@TypeConverters(TimeConverter.class)
public abstract class DubbingDatabase extends RoomDatabase {

    public abstract DubbingDao dubbingDao();

    public abstract SentenceDao sentenceDao();

    private static volatile DubbingDatabase INSTANCE;

    /**
     * 版本1到2：在sentence表新增 s_offset字段
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // NOT NULL needs the DEFAULT, which gives every row already in the table 0 for the new
            // column.
            database.execSQL("ALTER TABLE d_sentence ADD COLUMN s_offset INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static DubbingDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (DubbingDatabase.class) {
                if (INSTANCE == null) {
                    // The application context is used, so the singleton holds on to no activity
                    // that happens to call first.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), DubbingDatabase.class, "dubbing")
                            .addMigrations(MIGRATION_1_2)
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
