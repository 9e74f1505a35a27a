/*
 * Fills seven value labels from the handler's ObservableField<String> values. Each setter call or
 * field change ORs a bit into mDirtyFlags and asks for a rebind. executeBindings takes and clears
 * the bits under the lock, then goes label by label: it fetches the handler's field, registers it
 * as local field i and copies its text. The label order in executeBindings, the switch in
 * textField and the local field ids must stay in step.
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
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.gallelia.android.R;
import cn.gallelia.android.user.view.CourseSettingsActivity;

/**
 * Maps bw_ac_settings_course onto CourseSettingsBinding. Row clicks go to the handler through the
 * layout's onClick attributes; the seven value labels observe the handler's text fields (local
 * fields 0 to 6: code rate, video channel, video format, record level, language, lock mode, jump
 * type).
 */
public class CourseSettingsBindingImpl extends CourseSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 3 hold the three labels that have no id, so the id slots start at 4; the
        // largest slot, 12, gives the array size of 13 passed to mapBindings.
        sViewsWithIds.put(R.id.codeRate, 4);
        sViewsWithIds.put(R.id.courseModeSelect, 5);
        sViewsWithIds.put(R.id.iv_followup_video, 6);
        sViewsWithIds.put(R.id.iv_study_switch, 7);
        sViewsWithIds.put(R.id.iv_video_cycle, 8);
        sViewsWithIds.put(R.id.tv_code_rate, 9);
        sViewsWithIds.put(R.id.tv_record_level, 10);
        sViewsWithIds.put(R.id.tv_video_channel, 11);
        sViewsWithIds.put(R.id.tv_video_format, 12);
    }
    @NonNull
    private final ScrollView mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public CourseSettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private CourseSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 7 is the number of local fields, ids 0 to 6, one for each label's text field.
        super(bindingComponent, root, 7, (LinearLayout) bindings[4], (LinearLayout) bindings[5],
                (ImageView) bindings[6], (ImageView) bindings[7], (ImageView) bindings[8], (TextView) bindings[9],
                (TextView) bindings[10], (TextView) bindings[11], (TextView) bindings[12]);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.tvCodeRate.setTag(null);
        this.tvRecordLevel.setTag(null);
        this.tvVideoChannel.setTag(null);
        this.tvVideoFormat.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x100 is the full-refresh bit; it lies in every label's mask of 0x180, so the first
            // pass binds all seven labels.
            mDirtyFlags = 0x100L;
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
        if (30 == variableId) {
            setHandler((CourseSettingsActivity) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setHandler(@Nullable CourseSettingsActivity handler) {
        this.mHandler = handler;
        synchronized(this) {
            // 0x80 lies in every label's mask, so setting a new handler, or null, makes every
            // label re-register and rebind.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change on a registered field marks only its own label, whatever fieldId says; for
        // example, local field 3, the record level, sets bit 0x8.
        if (localFieldId >= 0 && localFieldId < 7) {
            synchronized(this) {
                mDirtyFlags |= 1L << localFieldId;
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
        CourseSettingsActivity handler = mHandler;
        // Array index i doubles as the local field id and as the dirty bit 1L << i; for i = 2,
        // tvVideoFormat, the mask is 0x4 | 0x180 = 0x184.
        TextView[] labels = {tvCodeRate, tvVideoChannel, tvVideoFormat, tvRecordLevel, mboundView1, mboundView2, mboundView3};
        for (int i = 0; i < labels.length; i++) {
            // each label rebinds when its own field, the handler (0x80) or everything (0x100) changed
            if ((dirtyFlags & ((1L << i) | 0x180L)) == 0) {
                continue;
            }
            // With a null handler, null is registered, which drops the earlier listener, and the
            // label gets null text.
            ObservableField<String> field = handler == null ? null : textField(handler, i);
            updateRegistration(i, field);
            TextViewBindingAdapter.setText(labels[i], field == null ? null : field.get());
        }
    }

    private static ObservableField<String> textField(CourseSettingsActivity handler, int index) {
        switch (index) {
            case 0: return handler.getCodeRateText();
            case 1: return handler.getVideoChannelText();
            case 2: return handler.getVideoFormatText();
            case 3: return handler.getRecordLevelText();
            case 4: return handler.getLanguageText();
            case 5: return handler.getLockModeText();
            // Index 6 falls to default, the jump type; the loop never passes an index above 6.
            default: return handler.getJumpTypeText();
        }
    }
    /**
     * Starts as all ones, but the constructor's invalidateAll replaces it with 0x100 before any
     * pass runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
