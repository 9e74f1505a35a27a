/*
 * Holds one process-wide instance that opens the "gallelia" Room database once, on the first
 * getInstance call. It caches that database's three DAOs for callers. Construction registers the
 * migrations and disables Room's main-thread check, so DAO calls are not rejected on the UI
 * thread.
 */
package cn.gallelia.android.db;

import androidx.room.Room;

import cn.gallelia.framework.ui.base.FrameworkApplication;

public class DatabaseHolder {
    // Holds the lazily created singleton instance
    private static class InstanceHolder {
        /**
         * The JVM initialises this nested class only on first access, which makes creation
         * thread-safe without explicit locking.
         */
        static DatabaseHolder instance = new DatabaseHolder();
    }

    public static DatabaseHolder getInstance() {
        return InstanceHolder.instance;
    }

    public BabyDao getBabyDao() {
        return this.babyDao;
    }

    public MusicRecordDao getMusicRecordDao() {
        return this.musicRecordDao;
    }

    public UserDao getAppDao() {
        return this.appDao;
    }

    private DatabaseHolder() {
        AppMigrations appMigrations = new AppMigrations();
        // Room chooses migrations by their start and end versions, so the order of arguments is
        // irrelevant. With no destructive fallback configured, a missing step makes opening the
        // database throw.
        BWAppDataBase build = Room.databaseBuilder(FrameworkApplication.Companion.getApplication(), BWAppDataBase.class, "gallelia").addMigrations(appMigrations.migration9To10(), appMigrations.migration10To11(), appMigrations.migration11To12(), appMigrations.migration12To13(), appMigrations.migration13To14(), appMigrations.migration14To15(), appMigrations.migration4To5(), appMigrations.migration5To6(), appMigrations.migration6To7(), appMigrations.migration7To8(), appMigrations.migration8To9()).allowMainThreadQueries().build();
        // Only the DAOs are kept; the database object itself is not stored in a field.
        this.appDao = build.getUserDao();
        this.babyDao = build.getBabyDao();
        this.musicRecordDao = build.getMusicRecordDao();
    }

    private UserDao appDao;
    private BabyDao babyDao;
    private MusicRecordDao musicRecordDao;
}
