/*
 * Declares a separate Room database, version 1, holding a single NoteLocalBean table reached
 * through getNoteLocalDao.
 */
package cn.gallelia.android.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import cn.gallelia.android.model.bean.NoteLocalBean;

@SuppressWarnings({"unused", "WeakerAccess"})
@Database(entities = {NoteLocalBean.class}, version = 1, exportSchema = false)
public abstract class NoteDataBase extends RoomDatabase {
    public abstract NoteDao getNoteLocalDao();
}
