package cn.gallelia.android.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import cn.gallelia.android.model.bean.BabyBean;

import java.util.List;

/**
 * Room DAO of the BABY_BEAN table (the account's child profiles); BabyDaoImpl implements it.
 */
@Dao
public interface BabyDao {

    @Insert
    void insert(BabyBean bean);

    @Query("SELECT * FROM BABY_BEAN")
    List<BabyBean> getAll();

    @Query("DELETE FROM BABY_BEAN")
    void delete();
}
