package cn.gallelia.android.media.dub.model.data.local;

import androidx.room.Dao;
import androidx.room.Transaction;

import cn.gallelia.android.media.dub.model.bean.Dubbing;

import java.util.List;

/**
 * Dubbings on the device. Status 1 is a draft; a dubbing that is no draft any more is kept with
 * status 0.
 */
@Dao
public abstract class DubbingDao {

    public abstract void insert(Dubbing dubbing);

    public abstract int update(Dubbing dubbing);

    public abstract int resetStatus(long id);

    public abstract Dubbing findById(long id);

    public abstract List<Dubbing> findByStatus(int status);

    /** Updates the row, or inserts it when there is none. */
    @Transaction
    public void replace(Dubbing dubbing) {
        if (update(dubbing) == 0) {
            insert(dubbing);
        }
    }

    /** Leaves the row, no longer a draft. */
    @Transaction
    public void deleteById(long id) {
        resetStatus(id);
    }
}
