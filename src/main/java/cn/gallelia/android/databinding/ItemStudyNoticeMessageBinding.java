/*
 * Declares the rank and user-name text views of the item_study_notice_message row and two
 * variables for them, a user name and a boxed rank number. Each variable has a protected field, an
 * abstract setter the subclass implements to mark its own dirty bit, and a getter that returns the
 * stored value, null until set. inflate and bind go through DataBindingUtil with the
 * item_study_notice_message layout id.
 */
package cn.gallelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

/**
 * An IM study notice row: who finished and in which place.
 */
public abstract class ItemStudyNoticeMessageBinding extends ViewDataBinding {
    @NonNull
    public final TextView rankView;

    @NonNull
    public final TextView tvUserName;

    @Nullable
    protected String mUserName;

    /**
     * Boxed so null can mean no rank; the subclass then shows an empty string.
     */
    @Nullable
    protected Integer mRankNum;

    protected ItemStudyNoticeMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView rankView, TextView tvUserName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rankView = rankView;
        this.tvUserName = tvUserName;
    }

    /**
     * The subclass keeps a separate dirty bit per setter, so setting the name does not rewrite the
     * rank view.
     */
    public abstract void setUserName(@Nullable String userName);

    @Nullable
    public String getUserName() {
        return mUserName;
    }

    public abstract void setRankNum(@Nullable Integer rankNum);

    @Nullable
    public Integer getRankNum() {
        return mRankNum;
    }

    @NonNull
    public static ItemStudyNoticeMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_study_notice_message, root, attachToRoot);
    }

    @NonNull
    public static ItemStudyNoticeMessageBinding bind(@NonNull View view) {
        // The cast holds only for a view inflated from item_study_notice_message.
        return (ItemStudyNoticeMessageBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.item_study_notice_message);
    }
}
