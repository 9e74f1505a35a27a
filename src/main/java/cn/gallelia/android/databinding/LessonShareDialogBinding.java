/*
 * Declares the share dialog's two buttons and its LessonShareDialog variable, and gives the
 * inflate and bind entry points for bw_lesson_share_dialog. DataBindingUtil builds the concrete
 * binding for that layout. The dialog is then passed to setShareDialog, whose implementation
 * stores it in mShareDialog and wires both buttons to it.
 */
package cn.gallelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

/**
 * The lesson share dialog: share to WeChat friends or moments, clicks go to the dialog.
 */
public abstract class LessonShareDialogBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView lessonShareWxfrinds;

    @NonNull
    public final android.widget.TextView lessonShareWxmoments;

    @Bindable
    protected cn.gallelia.android.lesson.view.dialog.LessonShareDialog mShareDialog;

    protected LessonShareDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView lessonShareWxfrinds, android.widget.TextView lessonShareWxmoments) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lessonShareWxfrinds = lessonShareWxfrinds;
        this.lessonShareWxmoments = lessonShareWxmoments;
    }

    public abstract void setShareDialog(@Nullable cn.gallelia.android.lesson.view.dialog.LessonShareDialog shareDialog);

    @Nullable
    public cn.gallelia.android.lesson.view.dialog.LessonShareDialog getShareDialog() {
        return mShareDialog;
    }

    @NonNull
    public static LessonShareDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.bw_lesson_share_dialog, root, attachToRoot);
    }

    /**
     * With no parent and attachToRoot false, the inflated root is left detached, and the caller
     * has to add it to a window or parent itself.
     */
    @NonNull
    public static LessonShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.bw_lesson_share_dialog, null, false);
    }

    /**
     * The cast holds only for a view that is the root of bw_lesson_share_dialog.
     */
    @NonNull
    public static LessonShareDialogBinding bind(@NonNull View view) {
        return (LessonShareDialogBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.bw_lesson_share_dialog);
    }
}
