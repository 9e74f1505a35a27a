/*
 * Room DAO over MUSIC_RECORD: it inserts rows, reads them in full, newest-first or after a time,
 * and deletes given rows or all rows.
 */
package cn.gallelia.android.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import cn.gallelia.android.model.bean.MusicRecord;

import java.util.List;

@Dao
public interface MusicRecordDao {
    @Insert
    void insert(MusicRecord musicRecord);

    @Query("SELECT * FROM MUSIC_RECORD")
    List<MusicRecord> query();

    /**
     * For example, number 5 returns at most five rows, sorted by TIMESTAMP with the largest first.
     */
    @Query("SELECT * FROM MUSIC_RECORD ORDER BY TIMESTAMP DESC LIMIT :number")
    List<MusicRecord> getLatestRecords(int number);

    /**
     * Comparison is strict, so a row whose TIMESTAMP equals time is excluded.
     */
    @Query("SELECT * FROM MUSIC_RECORD WHERE TIMESTAMP > :time")
    List<MusicRecord> queryTodayTime(long time);

    @Delete
    void deleteRecords(List<MusicRecord> list);

    @Query("DELETE FROM MUSIC_RECORD")
    void deleteAll();
}
