/*
 * Builds the gallelia_note Room database once, on the first getInstance call, and hands out its
 * note DAO for the rest of the process.
 */
package cn.gallelia.android.db;

import androidx.room.Room;

import cn.gallelia.framework.ui.base.FrameworkApplication;

public class NoteDaoProvider {
    private NoteDao noteDao;

    private static class InstanceHolder {
        static NoteDaoProvider instance = new NoteDaoProvider();
    }

    public static NoteDaoProvider getInstance() {
        return InstanceHolder.instance;
    }

    private NoteDaoProvider() {
        // allowMainThreadQueries lets callers run these DAO calls on the UI thread instead of Room
        // throwing.
        NoteDataBase noteDataBase = Room.databaseBuilder(FrameworkApplication.Companion.getInstance(),
                NoteDataBase.class, "gallelia_note")
                .allowMainThreadQueries()
                .build();
        noteDao = noteDataBase.getNoteLocalDao();
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

}
