/*
 * Supplies the play-all text, an EditStateTextView, the song RecyclerView and a
 * SongPlayingBarLayout of the course song list to CourseSongListBinding, and binds no variables.
 * The constructor has mapBindings fill five slots, passes slots 1 to 4 up, clears the root's
 * layout tag, tags the root and calls invalidateAll for a first rebind. setVariable rejects every
 * id, and executeBindings only clears the dirty flags.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import cn.gallelia.android.R;
import cn.gallelia.android.opPage.view.widget.EditStateTextView;
import cn.gallelia.android.player.view.SongPlayingBarLayout;

/**
 * bw_ac_course_song_list: views only; the screen drives them.
 */
public class BwAcCourseSongListBinding extends CourseSongListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_play_all, 1);
        sViewsWithIds.put(R.id.edit_state, 2);
        sViewsWithIds.put(R.id.rv_course_songs, 3);
        sViewsWithIds.put(R.id.song_playing_bar, 4);
    }

    /**
     * Starts with every bit set; invalidateAll in the constructor narrows it to 0x1, which stays
     * nonzero until the first pass.
     */
    private long mDirtyFlags = -1L;

    public BwAcCourseSongListBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: 0 is the root, and 1 to 4 are the views keyed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private BwAcCourseSongListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the slot order in sViewsWithIds, so a view of another type under one of
        // those ids throws ClassCastException.
        super(bindingComponent, root, 0, (TextView) bindings[1], (EditStateTextView) bindings[2], (RecyclerView) bindings[3], (SongPlayingBarLayout) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
