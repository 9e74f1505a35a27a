/*
 * Room DAO that inserts, reads and clears rows of BABY_BEAN.
 */
package cn.gallelia.android.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.gallelia.android.model.bean.BabyBean;

import java.util.List;

/**
 * dao of the user's babies (BABY_BEAN).
 */
@Dao
public interface BabyDao {
    /**
     * REPLACE removes any row with the same primary key before inserting, so inserting an existing
     * baby overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BabyBean bean);

    @Query("SELECT * FROM BABY_BEAN")
    List<BabyBean> getAll();

    /**
     * Has no condition, so it removes every row.
     */
    @Query("DELETE FROM BABY_BEAN")
    void delete();
}
