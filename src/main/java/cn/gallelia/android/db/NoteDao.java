/*
 * Declares Room access to the NOTES table: read every row, insert a list replacing rows whose key
 * already exists, and delete all rows.
 */
package cn.gallelia.android.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import cn.gallelia.android.model.bean.NoteLocalBean;

import java.util.List;

@Dao
public interface NoteDao {
  @Query("SELECT * FROM NOTES")
  List<NoteLocalBean> getAllNotes();

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  void insertAll(List<NoteLocalBean> books);

  @Query("DELETE FROM NOTES")
  void delete();
}
