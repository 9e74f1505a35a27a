/*
 * Base binding for the bw_lesson_share_result_dialog layout. The constructor stores nine views
 * found by the generated subclass, and the static inflate and bind methods build or attach an
 * instance for that layout through DataBindingUtil. The dialog object sits in a bindable field
 * that is set only through the subclass's setShareResultDialog.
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
 * The result of sharing a lesson: failure, carrot reward or success, with the exchange button.
 */
public abstract class AbstractLessonShareResultBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView titleText;

    @NonNull
    public final android.widget.LinearLayout failureLayout;

    @NonNull
    public final android.widget.LinearLayout getCarrotLayout;

    @NonNull
    public final android.widget.TextView carrotNumberText;

    @NonNull
    public final android.widget.LinearLayout successLayout;

    @NonNull
    public final android.widget.LinearLayout successContainer;

    @NonNull
    public final android.widget.TextView extraText;

    @NonNull
    public final android.widget.TextView shareNotesText;

    @NonNull
    public final android.widget.TextView exchangeButton;

    /**
     * Null until setShareResultDialog runs; getShareResultDialog returns it unchanged.
     */
    @Bindable
    protected cn.gallelia.android.lesson.view.dialog.LessonShareResultDialog mShareResultDialog;

    protected AbstractLessonShareResultBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView titleText, android.widget.LinearLayout failureLayout, android.widget.LinearLayout getCarrotLayout, android.widget.TextView carrotNumberText, android.widget.LinearLayout successLayout, android.widget.LinearLayout successContainer, android.widget.TextView extraText, android.widget.TextView shareNotesText, android.widget.TextView exchangeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.failureLayout = failureLayout;
        this.getCarrotLayout = getCarrotLayout;
        this.carrotNumberText = carrotNumberText;
        this.successLayout = successLayout;
        this.successContainer = successContainer;
        this.extraText = extraText;
        this.shareNotesText = shareNotesText;
        this.exchangeButton = exchangeButton;
    }

    public abstract void setShareResultDialog(@Nullable cn.gallelia.android.lesson.view.dialog.LessonShareResultDialog shareResultDialog);

    @Nullable
    public cn.gallelia.android.lesson.view.dialog.LessonShareResultDialog getShareResultDialog() {
        return mShareResultDialog;
    }

    /**
     * Inflates the layout under root. With attachToRoot false, root only supplies layout
     * parameters and the view is not added to it.
     */
    @NonNull
    public static AbstractLessonShareResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.bw_lesson_share_result_dialog, root, attachToRoot);
    }

    @NonNull
    public static AbstractLessonShareResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach, so the caller must add the root view
        // itself, for example as a dialog's content.
        return DataBindingUtil.inflate(inflater, R.layout.bw_lesson_share_result_dialog, null, false);
    }

    @NonNull
    public static AbstractLessonShareResultBinding bind(@NonNull View view) {
        // Binds a view already inflated from this layout, using the default binding component. The
        // cast is needed because bind returns the general ViewDataBinding type.
        return (AbstractLessonShareResultBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.bw_lesson_share_result_dialog);
    }
}
