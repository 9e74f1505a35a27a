/*
 * Declares Room operations on USER_BEAN: insert or update of a single row, a read of every row,
 * and a delete of every row.
 */
package cn.gallelia.android.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import cn.gallelia.android.model.bean.UserBean;

import java.util.List;

/**
 * dao for room database.
 */
@Dao
public interface UserDao {
    /**
     * REPLACE makes an insert whose key clashes with an existing row remove that row first.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserBean userBean);

    @Update
    void update(UserBean userBean);

    @Query("SELECT * FROM USER_BEAN")
    List<UserBean> getAllUsers();

    @Query("DELETE FROM USER_BEAN")
    void delete();
}
