/*
 * Shows one baby-show item. It reads an int id from the launching intent and asks
 * BabyShowViewModel to load that item's detail. When the observed detail arrives, it gets the
 * screen mode from the view model, adds a BabyShowVideoFragment into the matching container, fills
 * the matching bottom panel, and loads a course url into that panel. Share clicks use the detail
 * field and course clicks use the courseUrl field, both set by those observers, so share does
 * nothing until a detail has arrived. Enter and exit statistics are recorded with the same id.
 */
package cn.gallelia.android.opPage.view;

import app.core.main.databinding.BabyShowActivityBinding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM;
import cn.gallelia.android.model.bean.BabyShowDetail;
import cn.gallelia.android.opPage.viewmodel.BabyShowViewModel;
import cn.gallelia.android.opPage.view.widget.ShareDialog;
import cn.gallelia.framework.constants.LinkAnalysisType;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.ToastUtil;

public class BabyShowActivity extends BwBaseToolBarActivity<BabyShowActivityBinding> {
    /**
     * Extra key that start writes and onRetryLoad reads. setUpData reads the literal "id", so the
     * two must stay equal.
     */
    public static final String ID = "id";
    private BabyShowViewModel viewModel;

    /**
     * 半屏
     */
    public static final int MODE_HALF = 2;
    /**
     * 全屏
     */
    public static final int MODE_FULL = 1;
    /**
     * Read from the intent in setUpData, and 0 when the extra is absent. It is reused as the share
     * id and for the exit statistics in onDestroy.
     */
    private int babyShowId;
    /**
     * Last non-null detail passed to showDetail. It stays null until a load succeeds, and a later
     * null result leaves the old value in place.
     */
    private BabyShowDetail detail;
    /**
     * Written by the course-url observer in bindCourseText and read by onGetCourseClick.
     */
    private String courseUrl;

    public static final void start(Context context, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt(ID, id);
        context.startActivity(new Intent(context, BabyShowActivity.class).putExtras(bundle));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void DestroyViewAndThing() {
        super.DestroyViewAndThing();
        // Observers are only registered once setUpData or onRetryLoad has run, so a null view
        // model or LiveData is skipped instead of dereferenced.
        if (viewModel != null && viewModel.getDetail() != null) {
            viewModel.getDetail().removeObservers(this);
        }
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_act_baby_show;
    }

    public int getTopMargin() {
        // Status-bar height in pixels, the space at the top left by running full screen with a
        // transparent status bar.
        return PhoneUtils.getStatusBarHeight(this);
    }

    @Override
    protected void setUpView(int savedInstanceState) {
        super.setUpView(savedInstanceState);
        bindingView.setActivity(this);
        // setUpData, onRetryLoad and the click handlers all dereference viewModel, so it has to be
        // assigned here.
        viewModel = ViewModelProviders.of(this).get(BabyShowViewModel.class);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        if (getIntent() != null) {
            // If the intent has no "id" extra, this gives 0, which is still passed to loadDetail.
            babyShowId = getIntent().getIntExtra("id", 0);
            // The observer is attached before loadDetail starts, so the result goes to showDetail.
            viewModel.getDetail().observe(this, detail -> showDetail(detail));
            viewModel.loadDetail(babyShowId);
            AppStatistics.enterBabyShow(this, babyShowId);
        } else {
            ToastUtil.showShortToast(this, "参数有误");
            finish();
        }
    }

    @Override
    public boolean isShowUnderLine() {
        return false;
    }

    public void onBackClick(View view) {
        finish();
    }

    public void onShareClick(View view) {
        // Posting runs the body later on the share button's message queue, not directly inside the
        // click callback.
        bindingView.shareButton.post(() -> {
            // A share needs a detail that has course info. Otherwise the click is silently
            // ignored.
            if (detail != null && detail.getCourseInfo() != null) {
                String thumb = viewModel.getShareThumb(detail);
                String shareUrl = viewModel.getShareUrl(detail.getShareInfo().getUrl());
                final ShareDialog.ShareDialogBuilder builder = new ShareDialog.ShareDialogBuilder();
                builder.setUrl(shareUrl);
                builder.setTitle(getResources().getString(R.string.bw_baby_share_title));
                builder.setImageUrl(detail.getVideoInfo().getPosterImgUrl());
                builder.setThumb(thumb);
                builder.setCategory("宝宝秀");
                builder.setId(String.valueOf(babyShowId));
                builder.setType("webpage");
                ShareDialog shareDialog = builder.build();
                shareDialog.show(getSupportFragmentManager(), ShareDialog.class.getSimpleName());
            }
        });
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        showLoading();
        // Reads the id again from the intent using the ID key, which normally equals babyShowId.
        int babyShowIdFromRetry = getIntent().getIntExtra(ID, 0);
        // Removing the old observers first stops each retry from adding another lambda, which
        // would make showDetail run more than once per update.
        viewModel.getDetail().removeObservers(this);
        viewModel.getDetail().observe(this, detail -> showDetail(detail));
        viewModel.loadDetail(babyShowIdFromRetry);
    }

    private void showDetail(@Nullable BabyShowDetail detailResponse) {
        // A null result switches to the empty state with a blank message. The earlier detail field
        // is kept.
        if (detailResponse == null) {
            showEmpty("");
            return;
        }
        showContentView();
        detail = detailResponse;
        // setupVideoFragment and bindCourseText test for MODE_FULL, while setupBottomButtons tests
        // for MODE_HALF. The branches therefore agree only for the values 1 and 2.
        final int screenMode = viewModel.getScreenMode(detail);
        bindingView.setMode(screenMode);
        setupVideoFragment(screenMode);
        setupBottomButtons(screenMode);
        bindCourseText(screenMode);
    }

    private void setupVideoFragment(int screenMode) {
        boolean videoMode = (MODE_FULL == screenMode);
        int videoFragmentId = videoMode ? R.id.video_full : R.id.video_half;
        if (!videoMode) {
            // In half mode the frame is a square, the screen width minus 20dp on each side. For
            // example, on a 1080px-wide screen at density 3, the margin is 60px and the frame is
            // 960×960.
            int margin = PhoneUtils.dip2px(FrameworkApplication.Companion.getInstance(), 20);
            int frameWidth = PhoneUtils.getScreenWidth(FrameworkApplication.Companion.getInstance()) - margin * 2;
            ViewGroup.LayoutParams layoutParams = bindingView.videoHalfFrame.getLayoutParams();
            layoutParams.width = frameWidth;
            layoutParams.height = frameWidth;
        }
        Bundle bundle = new Bundle();
        // The keys "videomode" and "detaildata" must match the ones BabyShowVideoFragment.onCreate
        // reads.
        bundle.putBoolean("videomode", videoMode);
        bundle.putSerializable("detaildata", detail);
        Fragment videoFragment = Fragment.instantiate(this, BabyShowVideoFragment.class.getName(), bundle);
        getSupportFragmentManager().beginTransaction().add(videoFragmentId, videoFragment).commit();
    }

    private void setupBottomButtons(int screenMode) {
        if (MODE_HALF == screenMode) {
            // Copies the video frame height that setupVideoFragment has just set. That is why
            // showDetail calls setupVideoFragment first.
            bindingView.halfPanel.content.getLayoutParams().height = bindingView.videoHalfFrame.getLayoutParams().height;
            bindingView.halfPanel.setDetail(detail);
        } else {
            bindingView.backButton.setBackgroundResource(R.drawable.bg_baby_bt);
            bindingView.shareButton.setBackgroundResource(R.drawable.bg_baby_bt);
            bindingView.fullPanel.setDetail(detail);
        }
    }

    private void bindCourseText(int screenMode) {
        // Caches the url for onGetCourseClick and sends it to the panel chosen by the screenMode
        // captured when the observer was registered.
        viewModel.getCourseUrl().observe(this, url -> {
            this.courseUrl = url;
            if (MODE_FULL == screenMode) {
                bindingView.fullPanel.setCourseUrl(url);
            } else {
                bindingView.halfPanel.setCourseUrl(url);
            }
        });
        viewModel.loadCourseUrl();
    }

    public void onGoCourseClick(View view) {
    }

    public void onGetCourseClick(View view) {

        // Hands the cached course url to the link analyzer as a WEB link.
        LinkAnalyzeVM.schemeAnalyze(this, courseUrl, LinkAnalysisType.WEB);
    }

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public boolean isShowLoading() {
        return true;
    }

    @Override
    public boolean isFullScreenMode() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with enterBabyShow in setUpData and uses the same id.
        AppStatistics.exitBabyShow(this, babyShowId);
    }
}
