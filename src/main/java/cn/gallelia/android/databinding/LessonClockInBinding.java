/*
 * Declares the views of the bw_ac_lesson_clock_in screen and two bindable variables, a click
 * listener and a points string. The constructor receives nineteen view references from a subclass
 * and stores each in a public final field in parameter order. Each variable has a protected
 * @Bindable field, an abstract setter for the subclass to implement and a getter that returns the
 * stored value, null until set. Three static methods produce the binding: two inflate the layout
 * and bind wraps an existing view.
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
 * The lesson clock-in screen: the to-do rows, the clock-in button, the help text and the points to receive.
 */
public abstract class LessonClockInBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout headerLayout;

    /**
     * The progress bar sits beside the header; nothing in this class changes its visibility.
     */
    @NonNull
    public final android.widget.ProgressBar loadingView;

    /**
     * First of four groups of the same shape, a LinearLayout row with a TextView and an ImageView,
     * repeated below for interaction, homework and review.
     */
    @NonNull
    public final android.widget.LinearLayout courseWareItem;

    @NonNull
    public final android.widget.TextView btnTodoCourseOld;

    @NonNull
    public final android.widget.ImageView ivCourseOldDone;

    @NonNull
    public final android.widget.LinearLayout interactionItem;

    @NonNull
    public final android.widget.TextView btnTodoCourseNew;

    @NonNull
    public final android.widget.ImageView ivCourseNewDone;

    @NonNull
    public final android.widget.LinearLayout homeworkItem;

    @NonNull
    public final android.widget.TextView btnTodoHomework;

    @NonNull
    public final android.widget.ImageView ivHomeworkDone;

    @NonNull
    public final android.widget.LinearLayout reviewItem;

    @NonNull
    public final android.widget.TextView btnTodoReview;

    @NonNull
    public final android.widget.ImageView ivReviewDone;

    /**
     * Two LinearLayout containers for the clock-in area; this class sets the visibility of
     * neither.
     */
    @NonNull
    public final android.widget.LinearLayout clockInReadyView;

    @NonNull
    public final android.widget.LinearLayout clockInDoneView;

    @NonNull
    public final android.widget.TextView corseClockInTodo;

    /**
     * A TextView with helpContent below it; no listener is attached in this class.
     */
    @NonNull
    public final android.widget.TextView btnHelp;

    @NonNull
    public final android.widget.TextView helpContent;

    @Bindable
    protected android.view.View.OnClickListener mClickListener;

    /**
     * Kept as a String, so the subclass can hand it to a TextView without conversion; nothing here
     * parses it.
     */
    @Bindable
    protected java.lang.String mReceivePoint;

    protected LessonClockInBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.FrameLayout headerLayout, android.widget.ProgressBar loadingView, android.widget.LinearLayout courseWareItem, android.widget.TextView btnTodoCourseOld, android.widget.ImageView ivCourseOldDone, android.widget.LinearLayout interactionItem, android.widget.TextView btnTodoCourseNew, android.widget.ImageView ivCourseNewDone, android.widget.LinearLayout homeworkItem, android.widget.TextView btnTodoHomework, android.widget.ImageView ivHomeworkDone, android.widget.LinearLayout reviewItem, android.widget.TextView btnTodoReview, android.widget.ImageView ivReviewDone, android.widget.LinearLayout clockInReadyView, android.widget.LinearLayout clockInDoneView, android.widget.TextView corseClockInTodo, android.widget.TextView btnHelp, android.widget.TextView helpContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.loadingView = loadingView;
        this.courseWareItem = courseWareItem;
        this.btnTodoCourseOld = btnTodoCourseOld;
        this.ivCourseOldDone = ivCourseOldDone;
        this.interactionItem = interactionItem;
        this.btnTodoCourseNew = btnTodoCourseNew;
        this.ivCourseNewDone = ivCourseNewDone;
        this.homeworkItem = homeworkItem;
        this.btnTodoHomework = btnTodoHomework;
        this.ivHomeworkDone = ivHomeworkDone;
        this.reviewItem = reviewItem;
        this.btnTodoReview = btnTodoReview;
        this.ivReviewDone = ivReviewDone;
        this.clockInReadyView = clockInReadyView;
        this.clockInDoneView = clockInDoneView;
        this.corseClockInTodo = corseClockInTodo;
        this.btnHelp = btnHelp;
        this.helpContent = helpContent;
    }

    /**
     * Abstract so the subclass can store the listener, mark its dirty bit and request a rebind.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener clickListener);

    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * Like setClickListener, implemented by the subclass so it can mark its own dirty bit for the
     * points text.
     */
    public abstract void setReceivePoint(@Nullable java.lang.String receivePoint);

    @Nullable
    public java.lang.String getReceivePoint() {
        return mReceivePoint;
    }

    @NonNull
    public static LessonClockInBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false the returned binding's root is not added to the parent, which
        // then only supplies layout params.
        return DataBindingUtil.inflate(inflater, R.layout.bw_ac_lesson_clock_in, root, attachToRoot);
    }

    @NonNull
    public static LessonClockInBinding inflate(@NonNull LayoutInflater inflater) {
        // The same as the three-argument form with a null parent and attachToRoot false, so the
        // root gets no layout params from a parent.
        return DataBindingUtil.inflate(inflater, R.layout.bw_ac_lesson_clock_in, null, false);
    }

    @NonNull
    public static LessonClockInBinding bind(@NonNull View view) {
        // The view must come from bw_ac_lesson_clock_in, or the cast to this type fails.
        return (LessonClockInBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.bw_ac_lesson_clock_in);
    }
}
