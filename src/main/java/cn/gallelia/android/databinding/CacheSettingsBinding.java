/*
 * Holds the views of a cache-settings screen inside a scroll view. No variables are bound, so a
 * rebind only clears the single dirty bit that invalidateAll sets. The constructor maps the layout
 * into five slots and passes four of them to the ItemCardBinding superclass.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

public class CacheSettingsBinding extends ItemCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        includes = null;
        viewIds = new SparseIntArray();
        // Ids fill slots 1–4; slot 0 is the root scroll view.
        viewIds.put(R.id.tvCache, 1);
        viewIds.put(R.id.tvCourseCache, 2);
        viewIds.put(R.id.todayOffline, 3);
        viewIds.put(R.id.iv_cache_auto, 4);
    }

    @NonNull
    private final ScrollView scrollView;
    private long dirtyFlags = -1;

    public CacheSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    private CacheSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 is the image, slot 3 the linear layout, and slots 1 and 2 the two text views,
        // passed in the order the superclass constructor takes them.
        super(bindingComponent, root, 0
                , (ImageView) bindings[4]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id although nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }
}
