/*
 * Holds the course settings views that have ids: two row containers, three toggle images and four
 * value labels, each assigned once in the constructor. The handler is the only variable. The
 * subclass implements setHandler to store it, mark it dirty and schedule a rebind, while
 * getHandler returns whatever was stored last, null included.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.user.view.CourseSettingsActivity;

/**
 * Binding of the course settings page; the handler's text fields fill the value labels.
 */
public abstract class CourseSettingsBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout codeRate;

    @NonNull
    public final LinearLayout courseModeSelect;

    @NonNull
    public final ImageView ivFollowupVideo;

    @NonNull
    public final ImageView ivStudySwitch;

    @NonNull
    public final ImageView ivVideoCycle;

    @NonNull
    public final TextView tvCodeRate;

    @NonNull
    public final TextView tvRecordLevel;

    @NonNull
    public final TextView tvVideoChannel;

    @NonNull
    public final TextView tvVideoFormat;

    @Bindable
    protected CourseSettingsActivity mHandler;

    /**
     * The view arguments arrive in the order the subclass reads them from its mapped view array,
     * and each is stored as given.
     */
    protected CourseSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout codeRate, LinearLayout courseModeSelect, ImageView ivFollowupVideo,
            ImageView ivStudySwitch, ImageView ivVideoCycle, TextView tvCodeRate, TextView tvRecordLevel,
            TextView tvVideoChannel, TextView tvVideoFormat) {
        super(_bindingComponent, _root, _localFieldCount);
        this.codeRate = codeRate;
        this.courseModeSelect = courseModeSelect;
        this.ivFollowupVideo = ivFollowupVideo;
        this.ivStudySwitch = ivStudySwitch;
        this.ivVideoCycle = ivVideoCycle;
        this.tvCodeRate = tvCodeRate;
        this.tvRecordLevel = tvRecordLevel;
        this.tvVideoChannel = tvVideoChannel;
        this.tvVideoFormat = tvVideoFormat;
    }

    public abstract void setHandler(@Nullable CourseSettingsActivity handler);

    @Nullable
    public CourseSettingsActivity getHandler() {
        return mHandler;
    }
}
