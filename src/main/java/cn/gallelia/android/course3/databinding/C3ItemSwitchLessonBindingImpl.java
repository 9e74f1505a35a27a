/*
 * Binding for a row of the lesson switcher, which shows a Course3UnitLesson's name in the
 * lesson_name TextView. A lesson arrives through setLesson, or through setVariable with BR.lesson,
 * which calls it. setLesson stores the lesson, sets bit 0x1, notifies listeners and requests a
 * rebind. invalidateAll sets bit 0x2 to force a full rewrite. executeBindings takes the bits under
 * the lock and rewrites the text when either bit is set.
 */
package cn.gallelia.android.course3.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.gallelia.android.R;

public class C3ItemSwitchLessonBindingImpl extends SwitchLessonItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // lesson_name goes into slot 1 and the root into slot 0, which is why mapBindings below is
        // asked for two slots.
        sViewsWithIds.put(R.id.lesson_name, 1);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public C3ItemSwitchLessonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private C3ItemSwitchLessonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The TextView from slot 1 becomes the lessonName field that executeBindings writes.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x2 is the "everything" bit. It does not overlap the lesson bit 0x1, but the 0x3
            // test in executeBindings catches either.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.lesson is accepted, and the cast throws ClassCastException for an object of
        // another type. Any other id returns false.
        if (cn.gallelia.android.course3.BR.lesson == variableId) {
            setLesson((cn.gallelia.framework.model.Course3UnitLesson) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLesson(@Nullable cn.gallelia.framework.model.Course3UnitLesson lesson) {
        this.mLesson = lesson;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners on this binding that lesson changed, then schedules the rebind
        // that writes the name.
        notifyPropertyChanged(cn.gallelia.android.course3.BR.lesson);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The lesson is read once after the flags are cleared. A setLesson that runs after this
        // point sets 0x1 again and gets its own rebind.
        cn.gallelia.framework.model.Course3UnitLesson lesson = mLesson;
        // Example: after setLesson alone the flags are 0x1, and 0x1 & 0x3 is 1, so the text is
        // rewritten. A null lesson sets the text to null rather than throwing.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.lessonName, lesson != null ? lesson.getName() : null);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
