/*
 * Binds the word page's layout to TurnPlateBinding's view fields and pushes the inherited title
 * and subtitle strings into two text views. Both setters raise the same dirty bit and ask for a
 * rebind. executeBindings then takes and clears the bits under the instance lock and, if that bit
 * was set, writes both strings at once. The constructor maps the views, tags the root and calls
 * invalidateAll, so the first pass writes the texts, null or not, even if no setter was called.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.gallelia.android.R;
import cn.gallelia.android.view.TurnPlateView;

/**
 * fg_lesson_word: the turn plate and the current word's title (English) and subtitle (Chinese).
 */
public class FgLessonWordBinding extends TurnPlateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps layout ids to binding-array slots; each slot number must match the cast at that
        // index in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.turn_plate, 1);
        sViewsWithIds.put(R.id.iv_word_eye, 2);
        sViewsWithIds.put(R.id.word_container, 3);
        sViewsWithIds.put(R.id.word_footer, 4);
        sViewsWithIds.put(R.id.tv_word_title, 5);
        sViewsWithIds.put(R.id.tv_word_subtitle, 6);
    }

    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView subtitleView;

    /**
     * Only bit 0x1 is used, for title and subtitle together; the -1 start value is replaced by 0x1
     * when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FgLessonWordBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the views for the ids above fill slots 1 to 6; slot 0 is not read here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private FgLessonWordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TurnPlateView) bindings[1], (ImageView) bindings[2], (FrameLayout) bindings[3], (View) bindings[4]);
        this.titleView = (TextView) bindings[5];
        this.subtitleView = (TextView) bindings[6];
        setRootTag(root);
        // Marks the bit dirty so the first binding pass shows whatever strings are held by then.
        invalidateAll();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable String subtitle) {
        this.subtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A change to either string rewrites both views; e.g. setTitle("cat") after an earlier
        // setSubtitle also sends the unchanged subtitle again.
        if ((dirtyFlags & 0x1L) != 0) {
            titleView.setText(title);
            subtitleView.setText(subtitle);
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

    /**
     * Returns false for every id, so only direct calls to setTitle and setSubtitle change the
     * texts.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}
