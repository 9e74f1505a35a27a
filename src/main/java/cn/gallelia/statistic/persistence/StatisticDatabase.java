/*
 * Room database holding only the event table, at schema version 1, handing out its EventDao.
 */
package cn.gallelia.statistic.persistence;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import cn.gallelia.statistic.model.StatisticEvent;

@Database(entities = {StatisticEvent.class}, version = 1, exportSchema = false)
public abstract class StatisticDatabase extends RoomDatabase {

    public abstract EventDao eventDao();

}
