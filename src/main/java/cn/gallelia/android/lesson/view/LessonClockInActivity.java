/*
 * Runs a lesson's clock-in page: it loads the lesson's progress through LessonViewModel, shows
 * four study items and a clock-in button from that progress, and after a reward is collected
 * offers to share a clock-in card. Intent extras reach getBundleExtras, which stores the ids and
 * LessonModel and starts the progress load. Each progress result goes to refreshView and
 * cachShareImage; the clock-in button calls collectReward, whose point result opens the share
 * dialog, then doShare loads a QR bean and shareWX hands everything to ClockInShareUtils. Share
 * outcomes return through the @Share methods only while the activity is registered on
 * ShareEventBus, from onStart to onStop.
 */
package cn.gallelia.android.lesson.view;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.databinding.LessonClockInBinding;
import cn.gallelia.android.db.DatabaseHolder;
import cn.gallelia.android.lesson.viewmodel.LessonCatalogueUtils;
import cn.gallelia.android.lesson.viewmodel.LessonViewModel;
import cn.gallelia.android.model.bean.BabyBean;
import cn.gallelia.android.model.bean.LessonProgressStatusBean;
import cn.gallelia.android.model.bean.UserBean;
import cn.gallelia.android.model.bean.lesson.LessonModel;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.utils.ActivityNavigator;
import cn.gallelia.android.utils.AppUtil;
import cn.gallelia.android.utils.clockin.ClockInShareUtils;
import cn.gallelia.android.utils.share.data.ShareClockInData;
import cn.gallelia.android.view.dialog.CommonDialogFragment;
import cn.gallelia.framework.model.ClockInQRBean;
import cn.gallelia.image.FilePathCallback;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.share.Share;
import cn.gallelia.share.ShareEventBus;
import cn.gallelia.share.ShareTime;
import cn.gallelia.share.bean.ShareEntity;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.ToastUtil;

import app.res.playback.PlaybackHelper;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 打卡页分享,微信分享
 */
public class LessonClockInActivity extends BwBaseToolBarActivity<LessonClockInBinding> implements View.OnClickListener, DialogInterface.OnKeyListener,
        FilePathCallback {
    public static final String TAG = "LessonClockInActivity";
    /**
     * Intent extra key for the LessonModel; build writes it and getBundleExtras reads it back with
     * getSerializable.
     */
    public static final String LESSONMODEL = "LessonModel";
    private ProgressDialog mProgressDialog;
    /**
     * Local file path of the cached share image, set by getFilePath once ImageLoader finishes;
     * stays null until then and is passed to shareWX as the share text.
     */
    private String mCachPath;
    private long mCourseId;
    private long mLessonId;
    public static final String COURSE_ID = "course_id";
    public static final String LESSON_ID = "lesson_id";
    private LessonViewModel lessonClockInVM;
    /**
     * Last non-null progress received; a null result in refreshView does not clear it, so click
     * handlers may still act on older data.
     */
    LessonProgressStatusBean mLessonProgressStatusBean;
    /**
     * Share image URL last sent for caching, kept so that repeated progress updates with the same
     * URL do not download it again.
     */
    private String mShareURL;
    private LessonModel mLessonModel;

    /**
     * Starts this activity; the three extras use the same keys that getBundleExtras reads, and a
     * missing id falls back to -1 there.
     */
    public static void build(Activity context, long courseId, long lessonId, LessonModel lessonModel) {
        Intent intent = new Intent(context, LessonClockInActivity.class);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(LESSON_ID, lessonId);
        intent.putExtra(LESSONMODEL, lessonModel);
        context.startActivity(intent);
    }

    /**
     * Navigates only when the exam URL is non-empty; with an empty URL nothing happens and the
     * page stays open. The lessonId argument is not read; the click statistic uses the stored ids.
     */
    private void goToWork(Activity context, String configurationWorkUrl, long lessonId) {
        if (!TextUtils.isEmpty(configurationWorkUrl)) {
            ActivityNavigator.startWebView(context, configurationWorkUrl,
                    false, true);
            AppStatistics.postCardClick(String.valueOf(mCourseId), String.valueOf(mLessonId), "去完成作业");
            finish();
        }
    }

    @Override
    protected void DestroyViewAndThing() {
        // Removes the same observer instances that setUpData registered, which is why both
        // observers are kept as fields rather than passed as new lambdas.
        lessonClockInVM.getProgressStatusLiveData().removeObserver(mProgressStatusObserver);
        lessonClockInVM.getPointLiveData().removeObserver(mPointResultObserver);
    }

    private void showShareDialog(int point) {
        // Only one share dialog is kept: any earlier one is dismissed before mShareDialog is
        // replaced.
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
        View view = View.inflate(this, R.layout.dialog_clockin_share, null);
        mShareDialog = new AlertDialog.Builder(this, R.style.translucentDialog)
                .setCancelable(true).create();
        // The content view is set on the window after show(), and width and height are set to the
        // full screen size so the translucent dialog covers the whole display.
        mShareDialog.show();

        Window window = mShareDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialog_anim);
            window.setContentView(view);
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            params.width = PhoneUtils.getScreenWidth(this);
            params.height = PhoneUtils.getScreenHeight(this);
            window.setAttributes(params);
            //修改状态栏颜色,树立沉浸式状态
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        ((TextView) view.findViewById(R.id.count)).setText(String.format("+ %d", point));

        view.findViewById(R.id.shareView).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
    }

    private void dismissShareDialog() {
        if (mShareDialog != null) {
            mShareDialog.dismiss();
        }
    }

    /**
     * Caches the share image from the latest progress so the share step can use a local file.
     * Nothing happens when progress is null, the URL is empty, or the URL equals mShareURL.
     */
    public void cachShareImage() {
        if (mLessonProgressStatusBean == null) {
            return;
        }
        String shareImgUrl = mLessonProgressStatusBean.getShareImgUrl();
        if (!TextUtils.isEmpty(shareImgUrl)
                && !shareImgUrl.equals(mShareURL)) {
            // mShareURL keeps the bare URL, before the size suffix is appended, so the next
            // equality check compares like with like.
            mShareURL = shareImgUrl;
            //图片处理
            shareImgUrl = shareImgUrl + "?imageView2/2/w/" + PhoneUtils.getWindowWidth(this);
            ImageLoader.cacheImageFile((Application) BwApplication.getAppContext(), shareImgUrl,
                    PhoneUtils.getWindowWidth(getApplicationContext()),
                    PhoneUtils.getWindowHight(getApplicationContext()),
                    this);
        }

    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public boolean isFullScreenMode() {
        return true;
    }

    @Override
    public boolean isShowUnderLine() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        lessonClockInVM = ViewModelProviders.of(this).get(LessonViewModel.class);
        // Missing ids default to -1, and that value is still sent to the progress request as the
        // string "-1".
        long courseId = extras.getLong(COURSE_ID, -1);
        long lessonId = extras.getLong(LESSON_ID, -1);
        mLessonModel = (LessonModel) extras.getSerializable(LESSONMODEL);
        setCourseInfo(courseId, lessonId);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_lesson_clock_in;
    }


    @Override
    protected void setUpData(Bundle savedInstanceState) {
        // Observers are tied to this activity's lifecycle, so results arriving before it is
        // started are delivered once it becomes active.
        bindingView.setClickListener(this);
        lessonClockInVM.getProgressStatusLiveData().observe(this, mProgressStatusObserver);
        lessonClockInVM.getPointLiveData().observe(this, mPointResultObserver);
        lessonClockInVM.checkInvitationCashback();
    }

    /**
     * Each progress result first redraws the page, then starts caching the share image from the
     * stored bean; refreshView must run first because cachShareImage reads the field it sets.
     */
    private Observer<LessonProgressStatusBean> mProgressStatusObserver = lessonProgressStatusBean -> {
        refreshView(lessonProgressStatusBean);
        cachShareImage();
    };

    @Override
    protected void setUpView(@LayoutRes int layoutResID) {
        super.setUpView(layoutResID);
        // initView puts the page into its loading state before any progress arrives;
        // setLessonState then hides the items that do not apply to this lesson.
        PlaybackHelper.fitStatusBar(bindingView.headerLayout, this, 2);
        PlaybackHelper.setActive(this, true);

        setTitle("完课打卡");
        initView();
        setLessonState();

    }

    /**
     * Picks which of the four study rows exist for this lesson, using checks on the LessonModel
     * from LessonViewModel; relies on lessonClockInVM already being assigned in getBundleExtras.
     * With no model, all rows keep their layout visibility.
     */
    private void setLessonState() {
        if (mLessonModel == null) {
            return;
        }
        //是否复习课
        boolean isReviewLesson = lessonClockInVM.isReviewLesson(mLessonModel);
        //打卡页是否显示复习课程
        boolean isNotReviewLesson = lessonClockInVM.isNotReviewLesson(mLessonModel);
        boolean hasExamUrl = lessonClockInVM.hasExamUrl(mLessonModel);
        boolean hasNormalBriefBlocks = lessonClockInVM.hasNormalBriefBlocks(mLessonModel);
        bindingView.courseWareItem.setVisibility(isNotReviewLesson ? View.VISIBLE : View.GONE);
        bindingView.interactionItem.setVisibility(hasNormalBriefBlocks ? View.VISIBLE : View.GONE);
        bindingView.homeworkItem.setVisibility(hasExamUrl ? View.VISIBLE : View.GONE);
        bindingView.reviewItem.setVisibility(isReviewLesson ? View.VISIBLE : View.GONE);
    }

    /**
     * Fires when collectReward yields points and opens the share dialog showing that amount.
     */
    private Observer<Integer> mPointResultObserver = integer -> {
        showShareDialog(integer);
    };

    /**
     * Hides every to-do button and done icon and disables the clock-in button with empty text, so
     * nothing can be tapped until refreshView applies real progress.
     */
    public void initView() {
        bindingView.loadingView.setVisibility(View.VISIBLE);
        bindingView.btnTodoCourseOld.setVisibility(View.GONE);
        bindingView.ivCourseOldDone.setVisibility(View.GONE);
        bindingView.btnTodoCourseNew.setVisibility(View.GONE);
        bindingView.ivCourseNewDone.setVisibility(View.GONE);
        bindingView.btnTodoHomework.setVisibility(View.GONE);
        bindingView.ivHomeworkDone.setVisibility(View.GONE);
        bindingView.btnTodoReview.setVisibility(View.GONE);
        bindingView.ivReviewDone.setVisibility(View.GONE);

        bindingView.corseClockInTodo.setEnabled(false);
        bindingView.corseClockInTodo.setText("");
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * Study-item buttons act only when progress exists and that item's state is 1; any other state
     * is ignored.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_todo_course_old) { //看完课件
            if (mLessonProgressStatusBean == null) {
                return;
            }
            if (mLessonProgressStatusBean.getCourseWareState() == 1) {
                startActivity(TYPE_COURSE_WARE);
            }

        } else if (i == R.id.btn_todo_course_new) { //去上互动课
            if (mLessonProgressStatusBean == null) {
                return;
            }
            if (mLessonProgressStatusBean.getInteractionState() == 1) {
                startActivity(TYPE_INTERATION);
            }

        } else if (i == R.id.btn_todo_homework) { //做作业
            if (mLessonProgressStatusBean == null) {
                return;
            }
            if (mLessonProgressStatusBean.getHomeworkState() == 1) {
                startActivity(TYPE_HOMEWORK);
            }

        } else if (i == R.id.btn_todo_review) { //去复习
            if (mLessonProgressStatusBean == null) {
                return;
            }
            if (mLessonProgressStatusBean.getReviewState() == 1) {
                startActivity(TYPE_REVIEW);
            }

        } else if (i == R.id.corse_clock_in_todo) {//打卡Or 重试
            // The tag tells what the clock-in button currently does: refreshView sets 1 after a
            // failed load, so a tap reloads progress, and setClockInBtnState sets 2 to collect the
            // clock-in reward. Before either has run the tag is null and the tap does nothing.
            if (v.getTag() != null) {
                int tag = (int) v.getTag();
                if (tag == 1) {
                    getCourseProgressData();
                } else if (tag == 2) {
                    lessonClockInVM.collectReward(mCourseId, mLessonId, TYPE_CHECK_IN);
                }
            }

        } else if (i == R.id.shareView) { //打开分享
            dismissShareDialog();
            doShare();
        } else if (i == R.id.close) {
            dismissShareDialog();
        } else if (i == R.id.btn_help) {
            // Toggles the help text and flips the arrow icon to match its new visibility.
            if (bindingView.helpContent.getVisibility() == View.GONE) {
                bindingView.helpContent.setVisibility(View.VISIBLE);
                bindingView.btnHelp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bw_clock_in_arrow_up, 0);
            } else {
                bindingView.helpContent.setVisibility(View.GONE);
                bindingView.btnHelp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bw_clock_in_arrow_down, 0);
            }

        }
    }

    /**
     * 加载本课学习进度
     */
    public void getCourseProgressData() {
        // Ids are sent as strings; the result comes back through the progress LiveData to
        // mProgressStatusObserver.
        lessonClockInVM.loadLessonProgress(String.valueOf(mCourseId), String.valueOf(mLessonId));
    }

    @Override
    public void getFilePath(String url, String path) {
        // Callback from ImageLoader.cacheImageFile; the URL is ignored and only the latest path is
        // kept.
        mCachPath = path;
    }

    @Override
    public int getStatusBarColor() {
        return Color.parseColor("#f8f8f8");
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    /**
     * 刷新view数据
     *
     * @param mLessonProgressStatusBean progress
     */
    public void refreshView(LessonProgressStatusBean mLessonProgressStatusBean) {
        // A null result means the load failed: the clock-in button becomes an enabled retry with
        // tag 1, while the previously stored progress is left in place.
        if (mLessonProgressStatusBean == null) {
            bindingView.corseClockInTodo.setEnabled(true);
            bindingView.corseClockInTodo.setText("重 试");
            bindingView.corseClockInTodo.setTag(1);
            bindingView.corseClockInTodo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            bindingView.loadingView.setVisibility(View.GONE);
        } else {
            this.mLessonProgressStatusBean = mLessonProgressStatusBean;
            bindingView.setReceivePoint(mLessonProgressStatusBean.getReceivePoint());
            bindingView.loadingView.setVisibility(View.GONE);
            setItemState(bindingView.btnTodoCourseOld, bindingView.ivCourseOldDone, mLessonProgressStatusBean.getCourseWareState());
            setItemState(bindingView.btnTodoCourseNew, bindingView.ivCourseNewDone, mLessonProgressStatusBean.getInteractionState());
            setItemState(bindingView.btnTodoHomework, bindingView.ivHomeworkDone, mLessonProgressStatusBean.getHomeworkState());
            setItemState(bindingView.btnTodoReview, bindingView.ivReviewDone, mLessonProgressStatusBean.getReviewState());
            //设置下方Btn状态
            setClockInBtnState(bindingView.corseClockInTodo, mLessonProgressStatusBean);
        }
    }

    /**
     * Tag 2 is set first, so any progress-based state makes a tap collect the reward, but the
     * button is only enabled in the ready case. State 3 and state 2 both show the done view with
     * different texts. State 1 enables clock-in when at least one item has state 2, e.g.
     * courseware 1 and interaction 2 enables it. Other values change only the tag.
     */
    private void setClockInBtnState(TextView clockInTerm, LessonProgressStatusBean bean) {
        clockInTerm.setTag(2);
        int checkInstate = bean.getCheckInstate();
        if (checkInstate == 3) {
            clockInTerm.setText("明天再来打卡呦");
            clockInTerm.setEnabled(false);
            bindingView.clockInDoneView.setVisibility(View.VISIBLE);
            bindingView.clockInReadyView.setVisibility(View.GONE);
        } else if (checkInstate == 2) {
            clockInTerm.setText("已打卡");
            clockInTerm.setEnabled(false);
            bindingView.clockInDoneView.setVisibility(View.VISIBLE);
            bindingView.clockInReadyView.setVisibility(View.GONE);
        } else if (checkInstate == 1) {
            if ((bean.getCourseWareState() == 2)
                    || (bean.getInteractionState() == 2)
                    || (bean.getHomeworkState() == 2)
                    || (bean.getReviewState() == 2)) {
                clockInTerm.setText("恭喜你完成学习，去打卡");
                clockInTerm.setEnabled(true);
                bindingView.clockInDoneView.setVisibility(View.GONE);
                bindingView.clockInReadyView.setVisibility(View.VISIBLE);
            } else {
                // In this branch the done and ready views keep whatever visibility they already
                // had.
                clockInTerm.setText("先上课再来打卡呦");
                clockInTerm.setEnabled(false);
            }
        }
    }

    /**
     * State 2 swaps the button for the done icon; state 1 shows an enabled to-do button and hides
     * the icon. Any other state leaves the button visible and the icon and text unchanged.
     */
    private void setItemState(TextView tvTodoBtn, ImageView ivItemImage, int state) {
        tvTodoBtn.setVisibility(View.VISIBLE);
        if (state == 2) {//已完成
            tvTodoBtn.setVisibility(View.GONE);
            ivItemImage.setVisibility(View.VISIBLE);
        } else if (state == 1) {//未完成
            tvTodoBtn.setVisibility(View.VISIBLE);
            ivItemImage.setVisibility(View.GONE);
            tvTodoBtn.setText("去完成");
            tvTodoBtn.setEnabled(true);
        }
    }

    /**
     * 显示图片处理进度条
     */
    private void showImgHandleDialog() {
        // The dialog is built once and reused; it cannot be cancelled, so the key listener below
        // is the only way back closes it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this, R.style.hintDialogStyle);
            String loadingMes = getString(R.string.share_img_progress_message);
            mProgressDialog.setMessage(loadingMes);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
        // The custom layout is applied after show(), replacing the standard progress content.
        mProgressDialog.setContentView(R.layout.view_share_lesson_loading);
        mProgressDialog.setOnKeyListener(this);
    }

    /**
     * 关闭图片处理进度条
     */
    private void dismissImgHandleDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        // Back is consumed only on its key-down event, which closes both dialogs; key-up and other
        // keys fall through unhandled.
        if (i == KeyEvent.KEYCODE_BACK) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                dismissShareDialog();
                dismissImgHandleDialog();
                return true;
            }
        }
        return false;
    }

    /**
     * Item types 15 to 18 are used only by the startActivity(int) overload below; the check-in
     * type is the one sent to collectReward.
     */
    public static final int TYPE_COURSE_WARE = 15; //课件
    public static final int TYPE_INTERATION = 16; //上互动课
    public static final int TYPE_HOMEWORK = 17; //作业
    public static final int TYPE_REVIEW = 18; //复习
    public static final int TYPE_CHECK_IN = 19; //打卡

    /**
     * Overload of startActivity taking an item type rather than an Intent. Every branch that
     * navigates also finishes this page, except the homework branch when it shows its choice
     * dialog or the exam URL is empty.
     */
    private void startActivity(int type) {
        switch (type) {

            case TYPE_COURSE_WARE:
                Intent intent = new Intent(this, LessonDetailsActivity.class);
                intent.putExtra("courseId", String.valueOf(mCourseId));
                intent.putExtra("lessonId", String.valueOf(mLessonId));
                startActivity(intent);
                AppStatistics.postCardClick(String.valueOf(mCourseId), String.valueOf(mLessonId), "去完成课件");
                finish();
                break;
            case TYPE_INTERATION:
                LessonModel lessonModel = mLessonModel;
                if (lessonModel == null) {
                    ToastUtil.showShortToast(this, "数据错误");
                    return;
                }
                // Courses whose sub type passes isTypeTen open the music lesson screen, which
                // posts no click statistic; others open the normal lesson.
                if (!LessonCatalogueUtils.isTypeTen(lessonModel.getConfiguration().getCourseSubType())) { //普通课
                    ActivityNavigator.startLesson(this, mCourseId, mLessonId);
                    AppStatistics.postCardClick(String.valueOf(mCourseId), String.valueOf(mLessonId), "去完成上课");
                } else {
                    ActivityNavigator.startMusicLesson(this, mCourseId, mLessonId);
                }
                finish();
                break;
            case TYPE_HOMEWORK:
                LessonModel lessonModelHomework = mLessonModel;
                if (lessonModelHomework == null) {
                    ToastUtil.showShortToast(this, "数据错误");
                    return;
                }
                boolean hasReviewBriefBlocks = lessonClockInVM.hasReviewBriefBlocks(lessonModelHomework);
                String configurationWorkUrl = mLessonModel.getConfiguration().getExamUrl();
                // The progress bean is non-null here because onClick returns before reaching this
                // call when it is null. When the lesson has review blocks and interaction is still
                // pending, the user chooses between homework and the lesson screen; otherwise
                // homework opens directly.
                if (hasReviewBriefBlocks && mLessonProgressStatusBean.getInteractionState() == 1) {
                    CommonDialogFragment.Builder builder = new CommonDialogFragment.Builder();
                    builder.setTipText("请先完成复习，体验完整学习流程");
                    builder.setButtonTexts("继续做作业", "去复习课");
                    builder.setCancelTouchFlag(true);
                    builder.setClickListener(new CommonDialogFragment.OnDialogButtonClickListener() {
                        @Override
                        public void BtOkClick(int roundItem) { //去做作业
                            goToWork(LessonClockInActivity.this, configurationWorkUrl, mLessonId);
                        }

                        @Override
                        public void cancelClick(int roundItem) {
                            //去复习课
                            ActivityNavigator.startLesson(LessonClockInActivity.this, mCourseId, mLessonId);
                            finish();
                        }
                    });
                    builder.build().showDialog(getSupportFragmentManager());
                } else {
                    goToWork(this, configurationWorkUrl, mLessonId);
                }
                break;
            case TYPE_REVIEW:
                // Lessons with review blocks review inside the lesson screen; others open the
                // lesson details page.
                if (lessonClockInVM.hasReviewBriefBlocks(mLessonModel)) { //有复习模块，特殊课
                    ActivityNavigator.startLesson(this, mCourseId, mLessonId);
                } else {
                    Intent intentReview = new Intent(this, LessonDetailsActivity.class);
                    intentReview.putExtra("courseId", String.valueOf(mCourseId));
                    intentReview.putExtra("lessonId", String.valueOf(mLessonId));
                    startActivity(intentReview);
                    AppStatistics.postCardClick(String.valueOf(mCourseId), String.valueOf(mLessonId), "去完成复习");
                }
                finish();
                break;

            default:

                break;

        }

    }

    public long getCourseId() {
        return mCourseId;
    }

    public void setCourseId(final long mCourseId) {
        this.mCourseId = mCourseId;
    }

    public long getLessonId() {
        return mLessonId;
    }

    public void setLessonId(final long mLessonId) {
        this.mLessonId = mLessonId;
    }

    /**
     * Sets both ids and reloads progress at once; setCourseId and setLessonId change a single id
     * without reloading.
     */
    public void setCourseInfo(final long courseId, final long lessonId) {
        this.mCourseId = courseId;
        this.mLessonId = lessonId;
        getCourseProgressData();
    }

    /**
     * Builds the clock-in share card and sends it through ClockInShareUtils. Users without a
     * login, or without a locally stored user, are sent to login and nothing is shared. The
     * progress dialog opens only after these checks and is closed by MyPerHandler.
     */
    public void shareWX(long courseId, long lessonId, int shareTo, ClockInQRBean data) {
        if (!AppUserInfo.getInstance().isLogin()) {
            AppUserInfo.getInstance().doLogin(LessonClockInActivity.this);
            return;
        }
        UserBean userBean = AppUserInfo.getInstance().getUserFromLocal();
        if (userBean == null) {
            AppUserInfo.getInstance().doLogin(LessonClockInActivity.this);
            return;
        }
        showImgHandleDialog();
        String defaultSlogan = "宝贝";
        String userName = userBean.getName();
        /* 获取用户名,如果用户名为宝玩xxx,将userName设置为宝贝 */
        if (userName != null && userName.startsWith("宝玩")) {
            userName = "宝贝";
        }
        String slogan = "";
        // Only the first stored baby counts: its photo becomes the slogan, and its name is used
        // when the user has no name.
        List<BabyBean> babyBeanList = DatabaseHolder.getInstance().getBabyDao().getAll();
        if (!CollectionUtil.collectionIsEmpty(babyBeanList)) {
            BabyBean babyBean = babyBeanList.get(0);
            slogan = babyBean.getPhoto();
            if (TextUtils.isEmpty(userName)) {
                userName = babyBean.getName();
            }
        }
        /* 如果slogan为空,则使用用户头像 */
        if (TextUtils.isEmpty(slogan)) {
            slogan = userBean.getPhoto();
        }
        /* 如果用户名为空,则使用"宝贝 " */
        if (TextUtils.isEmpty(userName)) {
            userName = defaultSlogan;
        }
        ShareClockInData shareClockInData = new ShareClockInData();
        shareClockInData.setShareText(mCachPath);
        shareClockInData.setShareEnabled(true);
        shareClockInData.setSlogan(slogan);
        shareClockInData.setUsername(userName);
        shareClockInData.setClockInQr(data);

        // Counts are added only when progress has loaded; otherwise those fields stay unset.
        if (mLessonProgressStatusBean != null) {
            shareClockInData.setWordCount(mLessonProgressStatusBean.getWordCount() + "");
            shareClockInData.setSentenceCount(mLessonProgressStatusBean.getSentenceCount() + "");
            shareClockInData.setDays(mLessonProgressStatusBean.getCheckInCount() + "");
        }
        // The "打卡" tag set here is the tag onShare checks before scheduling the grade dialog.
        ClockInShareUtils.shareClockIn(this, shareClockInData, shareTo, String.valueOf(mCourseId), String.valueOf(lessonId), "打卡", new MyPerHandler(new WeakReference<LessonClockInActivity>(this)));
    }

    /**
     * Receives the share result while holding the activity only weakly, so a pending share does
     * not keep a closed activity reachable.
     */
    public static class MyPerHandler implements ClockInShareUtils.ClockInCallback {
        WeakReference<LessonClockInActivity> myWeakReference;

        public MyPerHandler(final WeakReference<LessonClockInActivity> myWeakReference) {
            this.myWeakReference = myWeakReference;
        }

        @Override
        public void processed(final boolean result) {
            // If the activity has already been collected, the result is dropped and no dialog or
            // toast is shown.
            if (myWeakReference == null || myWeakReference.get() == null) {
                return;
            }
            LessonClockInActivity activity = myWeakReference.get();
            activity.dismissImgHandleDialog();
            if (!result) {
                ToastUtil.showShortToast(activity, "分享失败");
            }
        }
    }

    private AlertDialog mShareDialog;

    /**
     * 打卡分享
     */
    private void doShare() {
        // A separate LessonViewModel is created here instead of using lessonClockInVM, so the QR
        // load does not go through the observed LiveData.
        LessonViewModel model = new LessonViewModel(getApplication());
        // The callback casts message.obj to ClockInQRBean and passes it on without checking it.
        model.loadClockInQr(983, (Message message) -> {
            ClockInQRBean data = (ClockInQRBean) message.obj;
            shareWX(mCourseId, mLessonId, 2, data);
            return true;
        });
        AppStatistics.postCardClick(String.valueOf(mCourseId), String.valueOf(mLessonId), "打卡分享");
    }

    @Share(shareTime = ShareTime.ON_SHARE)
    public void onShare(int shareType, ShareEntity shareEntity) {
        if (shareEntity == null) {
            return;
        }

        String shareTag = shareEntity.getTag();
        int i = -1;
        // i becomes 0 only when the tag equals "打卡"; any other tag leaves -1 and nothing happens.
        if (shareTag.hashCode() == 801646 && shareTag.equals("打卡")) {
            i = 0;
        }

        if (i == 0) {
            // The grade dialog is posted on the main handler to appear 2000 ms after the share
            // starts.
            BwApplication.getMainHandler().postDelayed(() -> AppUtil.showGradeDialog(LessonClockInActivity.this, false), 2000);
        }
    }

    @Share(shareTime = ShareTime.POST_SHARE)
    public void onPostShare(int result) {
        // Result 0 shows success, -2 shows cancelled, and any other value shows failure.
        switch (result) {
            case 0:
                ToastUtil.showShortToast(this, "分享成功");
                break;
            case -2:
                ToastUtil.showShortToast(this, "分享已取消");
                break;
            default:
                ToastUtil.showShortToast(this, "分享失败");
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits the @Share callbacks to the time the
        // activity is visible.
        ShareEventBus.getInstance().register(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ShareEventBus.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ShareEventBus.getInstance().unregister(this);
    }
}
