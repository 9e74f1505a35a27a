/*
 * Room access interface for the event table: bulk insert and delete, a lookup by user, channel and
 * app, and one row per distinct such combination.
 */
package cn.gallelia.statistic.persistence;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.gallelia.statistic.model.StatisticEvent;

import java.util.List;

@Dao
public interface EventDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<StatisticEvent> stEvents);

    @Delete
    void delete(List<StatisticEvent> stEvents);

    @Query("SELECT * FROM event WHERE user_id=:userId AND channel_id=:channelId AND app_id=:appId")
    List<StatisticEvent> queryEvents(int userId, String channelId, String appId);

    /**
     * SQLite returns one arbitrary row for each group here.
     */
    @Query("SELECT * FROM event GROUP BY user_id, channel_id, app_id")
    List<StatisticEvent> queryGroupedEvents();

}
