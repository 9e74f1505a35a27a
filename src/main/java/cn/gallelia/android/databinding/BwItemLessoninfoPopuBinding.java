/*
 * Maps the seven ImageViews of a lesson card into fields through mapBindings, and holds an
 * optional lesson catalogue. Each binding pass only clears the dirty flag, and setVariable refuses
 * every id. The catalogue can therefore be set only through its own setter, and the views are
 * changed by the caller through the fields.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.LessonCatalogues;

/**
 * bw_item_lessoninfo_popu: one lesson card of the course info pager; the adapter drives the views.
 */
public class BwItemLessoninfoPopuBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the seven image ids to slots 1 to 7; slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_lesson_gotolesson, 1);
        sViewsWithIds.put(R.id.iv_lesson_action, 2);
        sViewsWithIds.put(R.id.iv_lesson_preview, 3);
        sViewsWithIds.put(R.id.iv_old_lesson, 4);
        sViewsWithIds.put(R.id.iv_lesson_work, 5);
        sViewsWithIds.put(R.id.iv_growth_footprints, 6);
        sViewsWithIds.put(R.id.iv_lesson_disabled, 7);
    }

    @NonNull
    public final ImageView ivGrowthFootprints;
    @NonNull
    public final ImageView ivLessonAction;
    @NonNull
    public final ImageView ivLessonDisabled;
    @NonNull
    public final ImageView ivLessonGotolesson;
    @NonNull
    public final ImageView ivLessonPreview;
    @NonNull
    public final ImageView ivLessonWork;
    @NonNull
    public final ImageView ivOldLesson;

    /**
     * Protected, so subclasses can read it; it is written only by setLessonCatalogues.
     */
    @Nullable
    protected LessonCatalogues mLessonCatalogues;

    private long mDirtyFlags = -1L;

    public BwItemLessoninfoPopuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus seven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private BwItemLessoninfoPopuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Fields are filled in slot order, which differs from the order of their declarations;
        // each cast requires an ImageView at that id.
        super(bindingComponent, root, 0);
        this.ivLessonGotolesson = (ImageView) bindings[1];
        this.ivLessonAction = (ImageView) bindings[2];
        this.ivLessonPreview = (ImageView) bindings[3];
        this.ivOldLesson = (ImageView) bindings[4];
        this.ivLessonWork = (ImageView) bindings[5];
        this.ivGrowthFootprints = (ImageView) bindings[6];
        this.ivLessonDisabled = (ImageView) bindings[7];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only stores the value; no dirty bit is set and no rebind is requested, so no view changes as
     * a result.
     */
    public void setLessonCatalogues(@Nullable LessonCatalogues lessonCatalogues) {
        this.mLessonCatalogues = lessonCatalogues;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Returns false for every id, including the catalogue's, so a generic setVariable call does
     * not set it.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No variable is read here; the pass only resets the flag.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
