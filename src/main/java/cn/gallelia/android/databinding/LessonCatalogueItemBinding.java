/*
 * Fills one lesson row from a LessonCatalogues bean. mapBindings yields five slots: the root plus
 * the icon, lock, name and description views at 1 to 4, handed to the
 * AbstractLessonCatalogueBinding superclass. setLessonCatalogues stores the bean, sets bit 0x1 and
 * requests a rebind, and invalidateAll uses the same bit, so the setter and a full invalidation
 * trigger the same work. executeBindings clears the flags under the lock and, when 0x1 is set,
 * writes the name, description and lock visibility.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.LessonCatalogues;

/**
 * item_unlock_lessonlist: one lesson of a free topic course; the lock shows unless its unlock mode is 0 (open) or 3 (page).
 */
public class LessonCatalogueItemBinding extends AbstractLessonCatalogueBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_lesson_icon, 1);
        sViewsWithIds.put(R.id.iv_lesson_lock, 2);
        sViewsWithIds.put(R.id.tv_lesson_name, 3);
        sViewsWithIds.put(R.id.tv_lesson_description, 4);
    }

    /**
     * Replaced by 0x1 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public LessonCatalogueItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private LessonCatalogueItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in slot order, so slot 2 must be the lock image and slot
        // 3 the name text.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLessonCatalogues(@Nullable LessonCatalogues lessonCatalogues) {
        this.mLessonCatalogues = lessonCatalogues;
        synchronized (this) {
            // The same bit invalidateAll sets, so the mask in executeBindings cannot tell a new
            // bean from a full refresh.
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
        if ((dirtyFlags & 0x1L) != 0) {
            // Read into a local once so the three view updates below all use the same bean.
            LessonCatalogues lesson = mLessonCatalogues;
            // A null bean sets null on both text views.
            nameText.setText(lesson == null ? null : lesson.getLessonName());
            descriptionText.setText(lesson == null ? null : lesson.getDescription());
            // A null bean hides the lock; with a bean, unlock type 1 gives VISIBLE and type 0
            // gives GONE. GONE also frees the lock's layout space.
            lockImage.setVisibility(lesson != null && lesson.getUnlockType() != 0 && lesson.getUnlockType() != 3 ? View.VISIBLE : View.GONE);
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
        // No variable id is accepted; the bean is set only through setLessonCatalogues.
        return false;
    }
}
