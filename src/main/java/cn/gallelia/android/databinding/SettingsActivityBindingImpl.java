/*
 * Binds the settings screen in three parts. Eleven row views get click listeners routed to one
 * SettingsActivity, a subtitle shows the activity's observable version text, and two rows stay
 * hidden unless notifyEnabled is true. Each input owns a dirty bit, and executeBindings reapplies
 * only the parts whose mask meets the consumed bits. Whenever the text part runs, the version
 * field is registered again as observed field 0, so its later changes come back through
 * onFieldChange.
 */
package cn.gallelia.android.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.gallelia.android.R;
import cn.gallelia.android.user.view.SettingsActivity;

/**
 * Maps bw_ac_settings onto SettingsBinding. Slots 1 to 11 are the rows (tags binding_1 to
 * binding_11), each wired to one click handler of the activity; the webkit subtitle follows
 * activity.versionText.
 */
public class SettingsActivityBindingImpl extends SettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Only the switch icon and the subtitle are found by id, in slots 12 and 13. The row slots
        // come from the layout's binding tags.
        sViewsWithIds.put(R.id.iv_childlock_switch, 12);
        sViewsWithIds.put(R.id.subtitle_text, 13);
    }
    @NonNull
    private final ScrollView mboundView0;
    /**
     * Rows in slot order: account, course, cache, child lock, card activation, grade, webkit,
     * update, about, developer options' container and exit.
     */
    @NonNull
    private final View[] rows = new View[11];
    /**
     * Listeners are created lazily, one per slot, and then kept. A new activity reuses the same
     * listener object with a new target.
     */
    private final RowClickListener[] rowListeners = new RowClickListener[11];

    public SettingsActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: the root, eleven rows, then the two id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private SettingsActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: activity.versionText. The developer row (slot 10) is tvDevelop.
        super(bindingComponent, root, 1, (ImageView) bindings[12], (TextView) bindings[13], (TextView) bindings[10]);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        for (int i = 0; i < rows.length; i++) {
            // Slot i + 1 feeds rows[i], so rows[0] is slot 1 and rows[10] is slot 11. Each of
            // those slots must hold a view, because setTag is called on it directly.
            rows[i] = (View) bindings[i + 1];
            rows[i].setTag(null);
        }
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 is none of the per-input bits, but every mask in executeBindings includes it. A
            // full rebind therefore updates the text, the listeners and the visibility.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (30 == variableId) {
            setActivity((SettingsActivity) variable);
        } else if (33 == variableId) {
            setNotifyEnabled((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setActivity(@Nullable SettingsActivity activity) {
        this.mActivity = activity;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    public void setNotifyEnabled(@Nullable Boolean notifyEnabled) {
        this.mNotifyEnabled = notifyEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the version text registered in executeBindings. Returning true makes
        // the base class request a rebind, which then sees bit 0x1.
        if (localFieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingsActivity activity = mActivity;
        Boolean notifyEnabled = mNotifyEnabled;
        String versionText = null;
        // 0xb = versionText 0x1 | activity 0x2 | invalidateAll 0x8
        if ((dirtyFlags & 0xbL) != 0) {
            ObservableField<String> field = activity == null ? null : activity.getVersionText();
            // Registers the current field under id 0, replacing any earlier one. A null activity
            // passes null here, which stops the observation.
            updateRegistration(0, field);
            if (field != null) {
                versionText = field.get();
            }
            TextViewBindingAdapter.setText(this.subtitleText, versionText);
        }
        // 0xa is activity 0x2 | invalidateAll 0x8, so a change to the version text alone leaves
        // the listeners untouched.
        if ((dirtyFlags & 0xaL) != 0) {
            for (int i = 0; i < rows.length; i++) {
                if (activity == null) {
                    rows[i].setOnClickListener(null);
                } else {
                    if (rowListeners[i] == null) {
                        rowListeners[i] = new RowClickListener(i);
                    }
                    rows[i].setOnClickListener(rowListeners[i].setValue(activity));
                }
            }
        }
        // 0xc = notifyEnabled 0x4 | invalidateAll 0x8: the account and exit rows need a user
        if ((dirtyFlags & 0xcL) != 0) {
            // safeUnbox turns null into false. For example, an unset notifyEnabled hides rows 0
            // and 10 with GONE, while true shows them.
            int visibility = ViewDataBinding.safeUnbox(notifyEnabled) ? View.VISIBLE : View.GONE;
            rows[0].setVisibility(visibility);
            rows[10].setVisibility(visibility);
        }
    }
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * One listener per row; the row's slot picks the activity handler.
     */
    public static class RowClickListener implements View.OnClickListener {
        private final int row;
        private SettingsActivity value;

        RowClickListener(int row) {
            this.row = row;
        }

        /**
         * Returns null for a null activity, so passing the result to setOnClickListener removes
         * the listener.
         */
        public RowClickListener setValue(SettingsActivity value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // The slot number fixed at construction picks the handler. Slot 10, and any value
            // above 9, falls through to the exit handler.
            switch (row) {
                case 0: value.onAccountAndSafetyItemClick(view); break;
                case 1: value.onCourseItemClick(view); break;
                case 2: value.onCacheItemClick(view); break;
                case 3: value.onChildLockItemClick(view); break;
                case 4: value.onActiveItemClick(view); break;
                case 5: value.onGradeItemClick(view); break;
                case 6: value.onWebkitItemClick(view); break;
                case 7: value.onUpdateItemClick(view); break;
                case 8: value.onAboutItemClick(view); break;
                case 9: value.onDeveloperOptionsItemClick(view); break;
                default: value.onExitItemClick(view); break;
            }
        }
    }
}
