package cn.gallelia.common.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.common.widget.varyview.VaryViewHelper;
import cn.gallelia.common.widget.varyview.VaryViewHelperController;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * fragment基类：数据绑定的布局，加载中/空/错误/内容状态，可延迟到第一次显示时才加载数据
 * <p>
 * onViewCreated: setUpView(content) → ButterKnife 绑定 → setUpData()（延迟加载时在第一次onResume）
 */
public abstract class BaseRxFragment<VD extends ViewDataBinding> extends RxFragment {
    protected VD bindingView;
    /**
     * The host activity, when it is an RxAppCompatActivity.
     */
    protected RxAppCompatActivity context;
    private VaryViewHelperController viewHelperController;
    private Unbinder unbinder;
    private boolean lazyLoad;
    private boolean dataLoaded;

    /**
     * 布局
     */
    protected abstract int getContentViewLayoutID();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof RxAppCompatActivity) {
            this.context = (RxAppCompatActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getContentViewLayoutID();
        // The layout sits in a frame so the state views can take its place.
        FrameLayout root = new FrameLayout(inflater.getContext());
        bindingView = DataBindingUtil.inflate(inflater, layoutId, root, false);
        View content = bindingView != null ? bindingView.getRoot() : inflater.inflate(layoutId, root, false);
        root.addView(content);
        viewHelperController = new VaryViewHelperController(new VaryViewHelper(content));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        setUpView(bindingView != null ? bindingView.getRoot() : ((ViewGroup) view).getChildAt(0));
        // after setUpView, which may add views the subclass's @OnClick/@BindView name
        unbinder = ButterKnife.bind(this, view);
        if (isShowLoading()) {
            showLoading();
        }
        dataLoaded = false;
        if (!lazyLoad) {
            dataLoaded = true;
            setUpData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadLazily();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadLazily();
    }

    /**
     * A lazy fragment loads once it is resumed and shown; a pager keeps its neighbours resumed but
     * not visible.
     */
    @SuppressWarnings("deprecation")
    private void loadLazily() {
        if (lazyLoad && !dataLoaded && getView() != null && isResumed() && getUserVisibleHint()) {
            dataLoaded = true;
            setUpData();
        }
    }

    @Override
    public void onDestroyView() {
        DestroyViewAndThing();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
        viewHelperController = null;
    }

    /**
     * true: setUpData waits until the fragment is first resumed and shown.
     */
    public void enableLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    /**
     * 重建时在 setUpView 之前拿回保存的状态
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void setUpView(View view) {
    }

    public void setUpData() {
    }

    protected void DestroyViewAndThing() {
    }

    public boolean isShowLoading() {
        return false;
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    /**
     * null when detached.
     */
    @Nullable
    public Activity getAttachedActivity() {
        return getActivity();
    }

    public Context getHostContext() {
        return getContext();
    }

    /**
     * False while the list has not been laid out or is computing a layout, when item changes must
     * wait.
     */
    protected boolean isLayoutReady(RecyclerView recyclerView) {
        return recyclerView != null && ViewCompat.isLaidOut(recyclerView) && !recyclerView.isComputingLayout();
    }

    public void showLoading() {
        if (viewHelperController != null) {
            viewHelperController.showLoading(null);
        }
    }

    public void showContentView() {
        if (viewHelperController != null) {
            viewHelperController.restore();
        }
    }

    /**
     * null shows the default text; a tap calls onEmptyLoad.
     */
    public void showEmpty(String msg) {
        if (viewHelperController != null) {
            viewHelperController.showEmpty(msg, v -> onEmptyLoad());
        }
    }

    /**
     * The given view takes the content's place (a custom empty page).
     */
    public void showEmpty(View emptyView) {
        if (viewHelperController != null) {
            viewHelperController.showEmpty(emptyView);
        }
    }

    /**
     * null shows the default text; a tap calls onRetryLoad.
     */
    public void showError(String msg) {
        if (viewHelperController != null) {
            viewHelperController.showError(msg, v -> onRetryLoad());
        }
    }

    public void onRetryLoad() {
        showLoading();
    }

    public void onEmptyLoad() {
        showLoading();
    }
}
