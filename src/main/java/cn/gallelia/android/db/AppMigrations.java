/*
 * Builds the Room Migration objects for schema versions 4 through 15, each doing the same work.
 * For each of three tables a step reads the current columns and creates the table fresh if it is
 * absent; otherwise it renames the old table, creates the new shape, copies the columns both share
 * and drops the old copy. Since every step ends with one final shape, a step run on a table that
 * already has that shape copies all its columns across unchanged.
 */
package cn.gallelia.android.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Migrations of BWAppDataBase from the legacy greenDAO file (schema 4) up to Room schema 15, one
 * per step (migration4To5 … migration14To15). Each step rebuilds the tables into the current
 * shape and keeps the rows of the columns the old table already had.
 */
public class AppMigrations {

    /**
     * Pairs of table name and CREATE statement; the name must match the one inside the statement,
     * because rebuild renames by name and then runs the statement.
     */
    private static final String[][] TABLES = {
            {"USER_BEAN", "CREATE TABLE IF NOT EXISTS `USER_BEAN` (`_id` INTEGER, `NAME` TEXT, `GENDER` INTEGER NOT NULL DEFAULT 0, `MOBILE` TEXT, `PHOTO` TEXT, `BIRTHDAY` TEXT, `AREA` TEXT, `SIGNATURE` TEXT, `TOKEN` TEXT, `BINDER_WE_CHAT` INTEGER NOT NULL DEFAULT 0, `WE_CHAT_NAME` TEXT, `ACCOUNT_TYPE` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`_id`))"},
            {"BABY_BEAN", "CREATE TABLE IF NOT EXISTS `BABY_BEAN` (`_id` INTEGER, `NAME` TEXT, `EN_NAME` TEXT, `GENDER` INTEGER NOT NULL DEFAULT 0, `PHOTO` TEXT, `BIRTHDAY` TEXT, `SIBLING_ORDER` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`_id`))"},
            {"MUSIC_RECORD", "CREATE TABLE IF NOT EXISTS `MUSIC_RECORD` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UUID` TEXT, `TIMESTAMP` INTEGER, `CV` INTEGER, `COURSEID` INTEGER, `LESSONCOMPONENTID` INTEGER, `ALBUMID` INTEGER, `TARGETID` TEXT, `TIME` INTEGER, `TYPE` INTEGER)"},
    };

    /**
     * Declares from to from + 1, so Room can chain the steps; step(4) covers 4 to 5.
     */
    private static Migration step(int from) {
        return new Migration(from, from + 1) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase db) {
                for (String[] table : TABLES) {
                    rebuild(db, table[0], table[1]);
                }
            }
        };
    }

    private static void rebuild(SupportSQLiteDatabase db, String name, String create) {
        List<String> old = columns(db, name);
        // An empty column list means the table does not exist yet, so there are no rows to keep.
        if (old.isEmpty()) {
            db.execSQL(create);
            return;
        }
        // The rename must come first, because CREATE TABLE IF NOT EXISTS would do nothing while
        // the old table still holds the name.
        db.execSQL("ALTER TABLE `" + name + "` RENAME TO `" + name + "_OLD`");
        db.execSQL(create);
        List<String> kept = new ArrayList<>();
        // Only names present in both tables are copied. For example, an old USER_BEAN with _id,
        // NAME and TOKEN keeps those three; the new columns get their default or NULL, and columns
        // the new shape lacks are lost.
        for (String column : columns(db, name)) {
            if (old.contains(column)) {
                kept.add("`" + column + "`");
            }
        }
        // With no shared column nothing is copied, and the old rows go away with the dropped
        // table.
        if (!kept.isEmpty()) {
            String list = String.join(", ", kept);
            // NOT NULL integer columns that the old table lacks take their DEFAULT 0
            db.execSQL("INSERT INTO `" + name + "` (" + list + ") SELECT " + list + " FROM `" + name + "_OLD`");
        }
        // Dropping last frees the _OLD name for the next step.
        db.execSQL("DROP TABLE `" + name + "_OLD`");
    }

    private static List<String> columns(SupportSQLiteDatabase db, String table) {
        List<String> names = new ArrayList<>();
        try (Cursor c = db.query("PRAGMA table_info(`" + table + "`)")) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }

    /**
     * Each call builds a new Migration object.
     */
    public Migration migration4To5() {
        return step(4);
    }

    public Migration migration5To6() {
        return step(5);
    }

    public Migration migration6To7() {
        return step(6);
    }

    public Migration migration7To8() {
        return step(7);
    }

    public Migration migration8To9() {
        return step(8);
    }

    public Migration migration9To10() {
        return step(9);
    }

    public Migration migration10To11() {
        return step(10);
    }

    public Migration migration11To12() {
        return step(11);
    }

    public Migration migration12To13() {
        return step(12);
    }

    public Migration migration13To14() {
        return step(13);
    }

    public Migration migration14To15() {
        return step(14);
    }
}
