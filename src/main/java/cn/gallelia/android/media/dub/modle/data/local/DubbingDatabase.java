/*
 * Declares the Room database that stores dubbing works and their sentences at schema version 2,
 * and hands out one shared instance per process. Callers get both DAOs from that instance. Opening
 * a version 1 file runs the migration that adds the sentence offset column.
 */
package cn.gallelia.android.media.dub.modle.data.local;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import cn.gallelia.android.media.dub.modle.Dubbing;
import cn.gallelia.android.media.dub.modle.Sentence;

/**
 * 配音作品DB
 */
@Database(entities = {Dubbing.class, Sentence.class}, exportSchema = false, version = 2)
public abstract class DubbingDatabase extends RoomDatabase {

    public abstract SentenceDao getSentenceDao();

    public abstract DubbingDao getDubbingDao();

    // Volatile, so the double-checked lock in getInstance publishes the fully built instance to
    // other threads.
    private static volatile DubbingDatabase INSTANCE;

    /**
     * 版本1到2：在sentence表新增 s_offset字段
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // DEFAULT 0 fills existing rows so NOT NULL holds, and the result must match the
            // version 2 layout or the check at open throws.
            database.execSQL("ALTER TABLE d_sentence ADD COLUMN s_offset "
                    + "INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static DubbingDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (DubbingDatabase.class) {
                if (INSTANCE == null) {
                    // Using the application context means the singleton keeps no reference to
                    // whatever component was passed in.
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), DubbingDatabase.class, "dubbing")
                            .addMigrations(MIGRATION_1_2)
                            .build();
                }
            }
        }
        return INSTANCE;
    }
}
