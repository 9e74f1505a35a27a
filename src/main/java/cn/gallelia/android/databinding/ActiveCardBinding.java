/*
 * Binds the active-card layout to an ActiveCardActivity. setActivity stores the activity, marks it
 * dirty and schedules a rebind. executeBindings later wires the submit button to a reusable click
 * listener that forwards taps to the activity's active method. Dirty state is one bit field
 * guarded by the instance lock and shared by the setter, invalidateAll, hasPendingBindings and the
 * rebind pass.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.home.view.ActiveCardActivity;

public class ActiveCardBinding extends ActiveCardActivityBinding{

    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;
    static {
        includes = null;
        // Maps layout ids to binding slots 2–4. Slot 0 is the root, and slot 1, which has no id
        // entry, is found through its binding tag.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.bw_et_code, 2);
        viewIds.put(R.id.bw_et_pwd, 3);
        viewIds.put(R.id.bw_iv_active, 4);
    }
    @NonNull
    private final ScrollView scrollView;
    /**
     * Created on the first bind and reused afterwards, so a rebind does not allocate a new
     * listener.
     */
    private ActiveCardClickListener clickListener;
    /**
     * Bit 0x1 is the activity and 0x2 is a full rebind. The value -1 leaves everything pending
     * until the constructor's invalidateAll replaces it with 0x2.
     */
    private long dirtyFlags = -1;
    public ActiveCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the number of view slots the layout fills, matching the indexes the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
    }
    @Override
    public void setActivity(@Nullable ActiveCardActivity Activity) {

        this.activity = Activity;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies with the same variable id that setVariable dispatches on.
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setter that runs after this point keeps
            // its bit for the next pass instead of losing it.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ActiveCardActivity activity = this.activity;
        ActiveCardClickListener androidDatabindingActiveCardActivityClickListener = null;

        // 0x3 covers both the activity bit and the full-rebind bit. With a null activity the
        // listener stays null and the button's click handler is cleared.
        if ((dirtyFlags & 0x3L) != 0) {
        if (activity != null) {
            // read activity::active
            androidDatabindingActiveCardActivityClickListener = (((this.clickListener == null) ? (this.clickListener = new ActiveCardClickListener()) : this.clickListener)).setActivity(activity);
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.submitButton.setOnClickListener(((View.OnClickListener) androidDatabindingActiveCardActivityClickListener));
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (30 == variableId) {
            setActivity((ActiveCardActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    private ActiveCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (EditText) bindings[2]
            , (EditText) bindings[3]
            , (ImageView) bindings[4]
            );
        // Clears the binding tag once the view is mapped; the root gets its own tag from
        // setRootTag.
        this.submitButton.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to set every bound view.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public static class ActiveCardClickListener implements View.OnClickListener{
        private ActiveCardActivity value;
        public ActiveCardClickListener setActivity(ActiveCardActivity value) {
            this.value = value;
            // Returning null for a null activity lets executeBindings pass null to
            // setOnClickListener instead of attaching a listener with no target.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // executeBindings calls setActivity only with a non-null activity, so value is set
            // whenever this listener is attached.
            this.value.active(arg0);
        }
    }
}
