/*
 * Holds the title, content and close views of theme_notice together with three bound inputs: a
 * controller and two strings. Subclasses implement each setter by storing into the matching
 * protected field and scheduling a rebind, and the getters return those fields. inflate and bind
 * resolve the concrete binding through DataBindingUtil with the theme_notice layout id.
 */
package cn.gallelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.gallelia.android.message.view.widget.ThemeNoticeController;

/**
 * The pinned notice of a class chat: title and text open it, the cross dismisses it for the day.
 */
public abstract class ThemeNoticeBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvNoticeTitle;

    @NonNull
    public final TextView tvNoticeContent;

    @NonNull
    public final ImageView ivNoticeClose;

    /**
     * The controller, title and content fields are written only by the setters and read by the
     * rebind pass. Each stays null until its setter runs, and the getters expose that null.
     */
    @Nullable
    protected ThemeNoticeController mController;

    @Nullable
    protected String mTitle;

    @Nullable
    protected String mContent;

    protected ThemeNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvNoticeTitle, TextView tvNoticeContent, ImageView ivNoticeClose) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvNoticeTitle = tvNoticeTitle;
        this.tvNoticeContent = tvNoticeContent;
        this.ivNoticeClose = ivNoticeClose;
    }

    public abstract void setController(@Nullable ThemeNoticeController controller);

    @Nullable
    public ThemeNoticeController getController() {
        return mController;
    }

    public abstract void setTitle(@Nullable String title);

    @Nullable
    public String getTitle() {
        return mTitle;
    }

    public abstract void setContent(@Nullable String content);

    @Nullable
    public String getContent() {
        return mContent;
    }

    @NonNull
    public static ThemeNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With a non-null root and attachToRoot true, the new view is added to root; otherwise it
        // is returned detached.
        return DataBindingUtil.inflate(inflater, R.layout.theme_notice, root, attachToRoot);
    }

    @NonNull
    public static ThemeNoticeBinding bind(@NonNull View view) {
        return (ThemeNoticeBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.theme_notice);
    }
}
