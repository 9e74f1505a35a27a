/*
 * Hosts a subclass screen inside a shared toolbar layout. onCreate reads the intent extras, styles
 * the status bar, inflates the subclass layout into the toolbar's frame, then calls setUpData.
 * Subclasses shape the bar, status bar and first state by overriding hooks that return defaults,
 * and these are read once during setup. Loading, empty, error and content states go through a
 * VaryViewHelperController wrapped around the content, and taps on the empty or error page come
 * back through onEmptyLoad and onRetryLoad. A flag also tracks whether state has been saved since
 * the last resume.
 */
package cn.gallelia.common.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.common.R;
import cn.gallelia.common.widget.varyview.VaryViewHelper;
import cn.gallelia.common.widget.varyview.VaryViewHelperController;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 带标题栏的activity基类：数据绑定的内容布局，标题栏，加载中/空/错误/内容状态
 * <p>
 * onCreate: getBundleExtras(extras) → setUpView(getContentViewLayoutID()) → setUpData(savedInstanceState)
 */
public abstract class BaseToolbarActivity<SV extends ViewDataBinding> extends RxAppCompatActivity {
    /**
     * Stays null when the layout has no data binding root, because setUpView then inflates it
     * plainly, or when getContentViewLayoutID returns 0.
     */
    protected SV bindingView;
    private VaryViewHelperController viewHelperController;
    private View toolbar;
    protected TextView tvTitle;
    /**
     * Set in onSaveInstanceState and cleared in onResume, so it is only true while the activity
     * sits between those two calls.
     */
    private boolean onSaveInstanceInvoked;

    /**
     * 内容布局
     */
    protected abstract int getContentViewLayoutID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The extras are read before setUpView, so the layout and toolbar hooks can already
            // use values taken from them.
            getBundleExtras(extras);
        }
        setUpStatusBar();
        // A layout id of 0 skips setUpView entirely, which leaves no toolbar and no state
        // controller, so the show methods and setToolBarVisible then do nothing.
        if (getContentViewLayoutID() != 0) {
            setUpView(getContentViewLayoutID());
        }
        setUpData(savedInstanceState);
    }

    /**
     * 读取启动参数；只有intent带extras时调用
     */
    protected void getBundleExtras(Bundle extras) {
    }

    /**
     * Inflates the content (through data binding when the layout is a binding layout) below the
     * toolbar and prepares the state views over it.
     */
    protected void setUpView(int layoutResId) {
        // The shared layout supplies the bar, and its bw_fl_container frame takes the subclass
        // content.
        setContentView(R.layout.common_ac_toolbar);
        ViewGroup container = findViewById(R.id.bw_fl_container);
        LayoutInflater inflater = getLayoutInflater();
        // DataBindingUtil.inflate returns null for a layout without a binding root, and the next
        // line then falls back to a plain inflate; attachToRoot is false because addView attaches
        // it below.
        bindingView = DataBindingUtil.inflate(inflater, layoutResId, container, false);
        View content = bindingView != null ? bindingView.getRoot() : inflater.inflate(layoutResId, container, false);
        container.addView(content);
        setUpToolbar();
        // The controller wraps the content view only, not the bar; a subclass can override
        // getViewHelperController to supply its own controller.
        viewHelperController = getViewHelperController(content);
        if (isShowLoading()) {
            showLoading();
        }
    }

    /**
     * 读取数据
     */
    protected void setUpData(Bundle savedInstanceState) {
    }

    /**
     * This is the hook behind the state methods; the default wraps the given view in a plain
     * VaryViewHelper.
     */
    protected VaryViewHelperController getViewHelperController(View view) {
        return new VaryViewHelperController(new VaryViewHelper(view));
    }

    @Override
    protected void onDestroy() {
        // The subclass cleanup runs first, while the binding is still live; unbind comes last,
        // after super.onDestroy.
        DestroyViewAndThing();
        super.onDestroy();
        if (bindingView != null) {
            bindingView.unbind();
        }
    }

    /**
     * 页面销毁时释放资源
     */
    protected void DestroyViewAndThing() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        onSaveInstanceInvoked = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaveInstanceInvoked = true;
    }

    /**
     * True between onSaveInstanceState and the next onResume, when fragment transactions would lose
     * state.
     */
    public boolean isOnSaveInstanceInvoked() {
        return onSaveInstanceInvoked;
    }

    // ------------------------------------------------------------------ 标题栏

    public boolean isShowToolBar() {
        // The toolbar hooks below are read once in setUpToolbar. For example, false here hides
        // both the bar and its underline.
        return true;
    }

    public boolean isShowUnderLine() {
        return true;
    }

    /**
     * 0 keeps the left image hidden.
     */
    public int getLeftImage() {
        return 0;
    }

    public String getLeftText() {
        // Null or empty leaves the left text hidden and without a click listener.
        return null;
    }

    public int getRightImage() {
        return 0;
    }

    public String getRightText() {
        // Null or empty keeps the right text hidden, although its click listener is still
        // attached.
        return null;
    }

    /**
     * 默认关闭页面
     */
    public void setLeftImageClick() {
        // The default back action just closes the screen; overrides replace this.
        finish();
    }

    public void setLeftTvClick() {
        finish();
    }

    public void setRightTvClick() {
    }

    private void setUpToolbar() {
        toolbar = findViewById(R.id.toolbar_container);
        tvTitle = findViewById(R.id.tvTitle);
        // The bar starts from the activity's current title; later setTitle calls reach it through
        // onTitleChanged.
        tvTitle.setText(getTitle());
        setToolBarVisible(isShowToolBar());

        ImageView leftImage = findViewById(R.id.bw_iv_back);
        if (getLeftImage() != 0) {
            leftImage.setImageResource(getLeftImage());
            leftImage.setOnClickListener(v -> setLeftImageClick());
        } else {
            // INVISIBLE keeps the image's space in the bar, whereas hideTitleLeftImage uses GONE.
            leftImage.setVisibility(View.INVISIBLE);
        }
        TextView leftText = findViewById(R.id.toolbar_tv_left);
        if (!TextUtils.isEmpty(getLeftText())) {
            leftText.setText(getLeftText());
            leftText.setVisibility(View.VISIBLE);
            leftText.setOnClickListener(v -> setLeftTvClick());
        }
        TextView rightText = findViewById(R.id.toolbar_tv_right);
        rightText.setOnClickListener(v -> setRightTvClick());
        if (!TextUtils.isEmpty(getRightText())) {
            rightText.setText(getRightText());
            rightText.setVisibility(View.VISIBLE);
        }
    }

    public void setToolBarVisible(boolean visible) {
        // toolbar is null until setUpToolbar has run, so calls made earlier, or with no layout,
        // are ignored.
        if (toolbar != null) {
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
            // The underline shows only when the bar is visible and isShowUnderLine is true; for
            // example, visible with isShowUnderLine false hides just the line.
            findViewById(R.id.toolbar_underline).setVisibility(visible && isShowUnderLine() ? View.VISIBLE : View.GONE);
        }
    }

    public void hideTitleLeftImage() {
        View leftImage = findViewById(R.id.bw_iv_back);
        if (leftImage != null) {
            leftImage.setVisibility(View.GONE);
        }
    }

    /**
     * @param hideRightText true hides the right text while the image shows
     */
    public void setRightImage(int res, View.OnClickListener listener, boolean hideRightText) {
        ImageView rightImage = findViewById(R.id.toolbar_iv_right);
        // The image is only found once setUpView has set the toolbar layout, so earlier calls
        // return without effect.
        if (rightImage == null) {
            return;
        }
        rightImage.setImageResource(res);
        rightImage.setOnClickListener(listener);
        rightImage.setVisibility(View.VISIBLE);
        if (hideRightText) {
            findViewById(R.id.toolbar_tv_right).setVisibility(View.GONE);
        }
    }

    /**
     * Activity.setTitle lands here, so setTitle(String) and setTitle(int) both update the bar.
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // onTitleChanged can run before setUpToolbar has found tvTitle, hence the null check.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    // ------------------------------------------------------------------ 状态栏

    /**
     * 全屏：内容延伸到状态栏下面
     */
    public boolean isFullScreenMode() {
        return false;
    }

    public int getStatusBarColor() {
        // Opaque white in ARGB form.
        return 0xFFFFFFFF;
    }

    /**
     * 浅色状态栏（深色图标）
     */
    public boolean isStatusBarLightMode() {
        return true;
    }

    private void setUpStatusBar() {
        Window window = getWindow();
        // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window ignores setStatusBarColor.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The current flags are read and then ORed, so bits set elsewhere survive.
        int flags = window.getDecorView().getSystemUiVisibility();
        if (isFullScreenMode()) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR only exists from Android M, so older systems keep their
        // default icon colour.
        if (isStatusBarLightMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(getStatusBarColor());
    }

    // ------------------------------------------------------------------ 状态

    /**
     * setUpView shows loading at once when this returns true.
     */
    public boolean isShowLoading() {
        return false;
    }

    public void showLoading() {
        // viewHelperController only exists after setUpView, so every state call before then, or
        // with a 0 layout, does nothing.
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
            // The lambda sends a tap on the empty page to onEmptyLoad, which subclasses can
            // override to reload.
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

    /**
     * 点击错误页重试；子类在super之后重新加载
     */
    public void onRetryLoad() {
        // The default only switches back to loading; an override should call super and then start
        // its reload.
        showLoading();
    }

    /**
     * 点击空页面重新加载
     */
    public void onEmptyLoad() {
        showLoading();
    }

    // ------------------------------------------------------------------ 跳转

    public void readyGo(Class<?> clazz) {
        // A null bundle starts the target with no extras.
        readyGo(clazz, null);
    }

    public void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
