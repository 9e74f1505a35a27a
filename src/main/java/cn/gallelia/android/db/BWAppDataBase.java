/*
 * Declares the Room database at schema version 15 with user, baby and music-record tables, and
 * exposes one DAO for each; BWAppDataBase_Impl supplies the concrete implementation.
 */
package cn.gallelia.android.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import cn.gallelia.android.model.bean.BabyBean;
import cn.gallelia.android.model.bean.MusicRecord;
import cn.gallelia.android.model.bean.UserBean;

@Database(entities = {UserBean.class, BabyBean.class, MusicRecord.class}, version = 15, exportSchema = false)
public abstract class BWAppDataBase extends RoomDatabase {

    public abstract UserDao getUserDao();
    public abstract BabyDao getBabyDao();
    public abstract MusicRecordDao getMusicRecordDao();
}
