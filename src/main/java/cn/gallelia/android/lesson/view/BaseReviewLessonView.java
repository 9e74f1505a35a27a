/*
 * Abstract base for a lesson view driven by a fragment. It holds the data binding, the fragment's
 * host context, an optional Bundle and a LessonCallBack, and keeps the fragment only weakly.
 * Subclasses supply start, pause, resume, setup and view removal. onDestroy drops the binding,
 * bundle, callback and fragment reference, so afterwards getFragment, getView, getBundle and
 * getLessonCallBack return null.
 */
package cn.gallelia.android.lesson.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.lesson.view.listener.LessonCallBack;
import cn.gallelia.player.audio.ResourceModel;

import java.lang.ref.WeakReference;

public abstract class BaseReviewLessonView<VD extends ViewDataBinding> {
    protected Context mContext;
    /**
     * Weak so this view does not hold a destroyed fragment in memory; get may return null once the
     * fragment is collected.
     */
    private WeakReference<BaseAppFragment> mWeakReferenceFragment;
    protected VD mBinding;
    private Bundle mBundle;
    private LessonCallBack mLessonCallBack;

    /**
     * Leaves the binding and bundle null; a binding can be supplied later through setBinding.
     */
    public BaseReviewLessonView(BaseAppFragment fragment, LessonCallBack lessonCallBack) {
        this(fragment, null, lessonCallBack);
    }


    public BaseReviewLessonView(BaseAppFragment fragment, Bundle bundle, LessonCallBack lessonCallBack) {
        this(null, fragment, bundle, lessonCallBack);
    }

    /**
     * fragment must not be null, since its host context is read at once. setUpView runs last here,
     * before any subclass constructor body or field initializer, so a subclass's own fields are
     * still unset inside it.
     */
    public BaseReviewLessonView(VD binding, BaseAppFragment fragment, Bundle bundle, LessonCallBack lessonCallBack) {
        mBinding = binding;
        mContext = fragment.getHostContext();
        mBundle = bundle;
        mLessonCallBack = lessonCallBack;
        mWeakReferenceFragment = new WeakReference<>(fragment);
        setUpView();
    }

    public BaseAppFragment getFragment() {
        if (mWeakReferenceFragment != null) {
            return mWeakReferenceFragment.get();
        }
        return null;
    }

    public abstract void start();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void setUpView();

    public void setBinding(VD binding) {
        mBinding = binding;
    }

    @Nullable
    public View getView() {
        // Null until a binding is given, and again after onDestroy.
        return mBinding == null ? null : mBinding.getRoot();
    }

    public abstract void removeViews();

    public void onDestroy() {
        mBundle = null;
        mLessonCallBack = null;
        mBinding = null;
        mWeakReferenceFragment = null;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(Bundle bundle) {
        this.mBundle = bundle;
    }

    @Nullable
    public LessonCallBack getLessonCallBack() {
        return mLessonCallBack;
    }

    public void setLessonCallBack(LessonCallBack lessonCallBack) {
        this.mLessonCallBack = lessonCallBack;
    }

    public void setWeakReferenceActivtiy(BaseAppFragment fragment) {
        this.mWeakReferenceFragment = new WeakReference<>(fragment);
    }
    /**
     * Does nothing by default; subclasses may override it.
     */
    public void endPlay(int i, ResourceModel resourceModel){

    }
}
