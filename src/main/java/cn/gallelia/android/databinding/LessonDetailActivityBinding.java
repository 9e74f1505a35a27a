/*
 * Concrete binding for the lesson detail screen, filling the views and the included navigation
 * binding declared in LessonDetailBinding. It keeps three dirty bits: 0x1 when field 0 (the
 * navigation binding) reports a change, 0x2 when the lesson view model is set, and 0x4 from
 * invalidateAll. executeBindings takes and clears the bits under a lock. When bit 0x2 or 0x4 is
 * set it wires the expandable list's click listeners to the presenter, and it always runs the
 * navigation binding's pending bindings afterwards. invalidateAll, hasPendingBindings and
 * setLifecycleOwner also forward to that included binding.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import cn.gallelia.android.R;
import cn.gallelia.android.lesson.view.widget.LessonDetailMenu;
import cn.gallelia.android.lesson.viewmodel.LessonDetailsPresenter;

import com.google.android.material.appbar.AppBarLayout;

import net.opacapp.multilinecollapsingtoolbar.CollapsingToolbarLayout;

public class LessonDetailActivityBinding extends LessonDetailBinding {
    @Nullable
    private static final IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;

    @NonNull
    private final CoordinatorLayout coordinatorLayout;
    @NonNull
    private final LinearLayout scroolUpLayoutContainer;

    private long dirtyFlags = -1L;

    static {
        // There are 12 slots. Slots 0 to 3 are not in viewIdMap; they are the views whose tags the
        // constructor clears.
        includes = new IncludedLayouts(12);
        // The navigation layout is included inside slot 1, and its binding lands in slot 5, which
        // becomes navigationBinding.
        includes.setIncludes(1, new String[]{"ac_lesson_navigation"}, new int[]{5}, new int[]{R.layout.ac_lesson_navigation});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.layout_onekeyplay, 4);
        viewIdMap.put(R.id.app_bar, 6);
        viewIdMap.put(R.id.collapsing_toolbar_layout, 7);
        viewIdMap.put(R.id.toolbar, 8);
        viewIdMap.put(R.id.tv_title, 9);
        viewIdMap.put(R.id.anchor, 10);
        viewIdMap.put(R.id.lesson_detail_menu, 11);
    }

    public LessonDetailActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewIdMap));
    }

    private LessonDetailActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, with id 0, is observed: the navigation binding, handled in
        // onFieldChange.
        super(bindingComponent, root, 1
            , (View) bindings[10]
            , (AppBarLayout) bindings[6]
            , (CollapsingToolbarLayout) bindings[7]
            , (ExpandableListView) bindings[3]
            , (View) bindings[4]
            , (LessonDetailMenu) bindings[11]
            , (LessonNavigationBinding) bindings[5]
            , (Toolbar) bindings[8]
            , (TextView) bindings[9]
            , (FrameLayout) bindings[2]
            );
        this.lessonList.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.scroolUpLayoutContainer = (LinearLayout) bindings[1];
        this.scroolUpLayoutContainer.setTag(null);
        this.videoPlayLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 falls inside the 0x6 mask in executeBindings, so a full invalidate rebinds the
            // list listeners even if no view model was ever set.
            dirtyFlags = 0x4L;
        }
        // Invalidating the included binding as well makes it rebind in the same pass.
        navigationBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending change inside the navigation binding also counts as pending here.
        if (navigationBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onNavigationChanged((LessonNavigationBinding) object, fieldId);
        }
        return false;
    }
    private boolean onNavigationChanged(LessonNavigationBinding Navigation, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // 0x1 is outside the 0x6 mask, so a navigation change alone does not
                        // rewire the list listeners. Returning true lets the base class schedule a
                        // rebind.
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLessonViewModel(@Nullable LessonDetailsPresenter LessonViewModel) {
        this.lessonViewModel = LessonViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // 74 is the same variable id that setVariable accepts for the view model.
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        navigationBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (74 == variableId) {
            setLessonViewModel((LessonDetailsPresenter) variable);
        }
        else {
            // For any other id the method returns false, meaning it did not take the variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits for the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        cn.gallelia.android.lesson.viewmodel.LessonDetailsPresenter lessonViewModel = this.lessonViewModel;

        // Example: after setLessonViewModel the flags are 0x2, and 0x2 & 0x6 is nonzero, so the
        // listeners are bound. After only a navigation change the flags are 0x1, and 0x1 & 0x6 is
        // 0, so this step is skipped.
        if ((dirtyFlags & 0x6L) != 0) {

                cn.gallelia.android.utils.binding.ExpandableListBindings.bindChildClickListener(this.lessonList, lessonViewModel);
                cn.gallelia.android.utils.binding.ExpandableListBindings.bindGroupClickListener(this.lessonList, lessonViewModel);
        }
        // Runs on every pass, after this binding's own work.
        executeBindingsOn(navigationBinding);
    }
}
