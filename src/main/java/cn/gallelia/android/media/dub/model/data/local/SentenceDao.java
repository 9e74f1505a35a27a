/*
 * Room DAO for sentence rows. Beyond the abstract queries, insertAll stores a whole list inside
 * one transaction.
 */
package cn.gallelia.android.media.dub.model.data.local;

import androidx.room.Dao;
import androidx.room.Transaction;

import cn.gallelia.android.media.dub.model.bean.Sentence;

import java.util.List;

/**
 * Sentences of the dubbings on the device, keyed by their dubbing (parent id) and number.
 */
@Dao
public abstract class SentenceDao {

    public abstract void insert(Sentence sentence);

    public abstract int update(Sentence sentence);

    public abstract int deleteByParentId(long parentId);

    public abstract int resetScoresByParentId(long parentId);

    public abstract int countByParentId(long parentId);

    public abstract Sentence getByParentIdAndNum(long parentId, int num);

    public abstract List<Sentence> getByParentId(long parentId);

    /**
     * Because the inserts share one transaction, a failure part way stores none of the list. An
     * empty list stores nothing, and the list must not be null.
     */
    @Transaction
    public void insertAll(List<Sentence> list) {
        for (Sentence sentence : list) {
            insert(sentence);
        }
    }
}
