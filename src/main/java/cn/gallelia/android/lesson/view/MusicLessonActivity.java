/*
 * Runs a music lesson screen that swaps an entrance, a video and a scenes fragment in one
 * container, each found and added by its tag. Course and lesson ids come from the launching
 * intent; if either is empty the screen shows a toast and finishes, otherwise a loader fetches the
 * lesson and showContentView launches the entrance fragment. Fragments read the loaded lesson back
 * through getLessonModel and getMusicLesson. Player callbacks from the audio base class are
 * forwarded to whichever fragment is attached. Back presses step from scenes to video to entrance,
 * and a result dialog offers replaying the video or returning to the entrance page.
 */
package cn.gallelia.android.lesson.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseAudioActivity;
import cn.gallelia.android.databinding.LessonCoverBinding;
import cn.gallelia.android.lesson.navigator.MusicLessonNavigator;
import cn.gallelia.android.lesson.viewmodel.MusicLessonLoader;
import cn.gallelia.android.model.bean.lesson.LessonModel;
import cn.gallelia.android.model.bean.lesson.MusicLesson;
import cn.gallelia.common.view.guideview.GuideManager;
import cn.gallelia.common.view.guideview.GuideView;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.view.util.ViewVisibility;

import com.google.android.exoplayer2.ExoPlaybackException;

import app.net.ApiConfig;
import app.res.playback.PlaybackHelper;
import cn.dortatro.utils.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class MusicLessonActivity extends BwBaseAudioActivity<LessonCoverBinding> {

    /**
     * Intent extra keys read in getBundleExtras.
     */
    public static final String PARAM_LESSONID = "lessonId";
    public static final String PARAM_COURSEID = "courseId";
    /**
     * Fragment tags serve both to look up an existing fragment and to pick which class to create;
     * launchFragment treats any tag other than entrance or video as scenes.
     */
    public static final String TAG_ENTRANCE = "tag_entrance";
    public static final String TAG_VIDEO = "tag_video";
    public static final String TAG_SCENES = "tag_scenes";
    private MusicLessonNavigator mPresenter;
    /**
     * Created only in setUpData after both ids pass the empty check, so getMusicLesson and
     * getLessonModel throw NullPointerException if called before that or after the early finish.
     */
    private MusicLessonLoader mMusicLessonVM;
    /**
     * Built lazily on the first showResultDialog call and reused afterwards; cleared in
     * DestroyViewAndThing.
     */
    private Dialog mResultDialog;
    private String courseId, lessonId;
    private GuideManager mGuideManager;

    /**
     * Ids are read from the activity intent rather than the passed bundle and handed to the audio
     * base class together.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        courseId = getIntent().getStringExtra(PARAM_COURSEID);
        lessonId = getIntent().getStringExtra(PARAM_LESSONID);
        setCourseAndLessonId(courseId, lessonId);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ac_music_lesson;
    }

    @Override
    public boolean isFullScreenMode() {
        return true;
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return 0;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public boolean isShowLoading() {
        return true;
    }

    /**
     * The presenter is bound before the id check, so the layout has it even when the activity
     * finishes right away.
     */
    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        mPresenter = new MusicLessonNavigator(this);
        bindingView.setLesson(mPresenter);
        // With a missing id the loading view, the loader and the enter event are all skipped.
        if (StringUtils.isEmpty(courseId) || StringUtils.isEmpty(lessonId)) {
            ToastUtil.showShortToast(this, "参数错误");
            finish();
            return;
        }
        showLoading();
        mMusicLessonVM = new MusicLessonLoader(this);
        // The "param_unlock" extra switches the loader to its alternate API; it defaults to false
        // when absent.
        mMusicLessonVM.setUseAltApi(getIntent().getBooleanExtra("param_unlock", false));
        mMusicLessonVM.loadLesson(courseId, lessonId);

        // String.valueOf turns a null id into the text "null" rather than failing.
        final Map<String, String> map = new HashMap<>();
        map.put("course_id", String.valueOf(courseId));
        map.put("lesson_id", String.valueOf(lessonId));
        StatisticManager.getInstance().trackEvent("page_lesson_music_enter", map);
    }

    @Override
    protected void setUpView(int savedInstanceState) {
        super.setUpView(savedInstanceState);
        PlaybackHelper.fitStatusBar(bindingView.coverImage, this, 1);

    }

    public void clearGuideView() {
        if (mGuideManager != null) {
            mGuideManager.clearView();
        }
    }
    /**
     * Lazily builds one guide manager with a transparent, outside-touchable guide view; the same
     * instance is returned until DestroyViewAndThing recycles and clears it.
     */
    public GuideManager getGuideManager() {
        if (mGuideManager == null) {
            mGuideManager = new GuideManager(this, new GuideView.Builder().setBackgroundColor(getResources().getColor(R.color.transparent))
                    .setOutsideTouchable(true)
                    .build(this));
        }
        return mGuideManager;
    }

    /**
     * Recycling and nulling the guide manager here means a later getGuideManager call would build
     * a fresh one.
     */
    @Override
    protected void DestroyViewAndThing() {
        if (mGuideManager != null) {
            mGuideManager.recycler();
            mGuideManager = null;
        }
        mResultDialog = null;
        super.DestroyViewAndThing();
        final Map<String, String> map = new HashMap<>();
        map.put("course_id", String.valueOf(courseId));
        map.put("lesson_id", String.valueOf(lessonId));
        StatisticManager.getInstance().trackEvent("page_lesson_music_exit", map);
    }

    /**
     * Runs after the base class shows content, so the entrance fragment is only added once that
     * has happened.
     */
    @Override
    public void showContentView() {
        super.showContentView();
        launchFragment(TAG_ENTRANCE);
    }

    public void launchFragment(@Nullable String tag) {
        launchFragment(tag, 0, 0);
    }

    /**
     * An empty tag is ignored. If the fragment for the tag is already added nothing else happens;
     * otherwise it replaces the container content, reusing a found but detached instance or
     * creating a new one. Animations apply only when both ids are non-zero. Example:
     * launchFragment(TAG_VIDEO) while the entrance page shows sets landscape, finds no video
     * fragment and replaces the entrance with a new MusicLessonVideoFragment.
     */
    public void launchFragment(@Nullable String tag, int enterAnim, int exitAnim) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Orientation is requested before the guards, so it changes even when the fragment is
        // already added and the method returns early.
        setScreenPortrait(TAG_ENTRANCE.equals(tag));
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        Fragment f;
        if (TAG_ENTRANCE.equals(tag)) {
            f = fragmentManager.findFragmentByTag(TAG_ENTRANCE);
        } else if (TAG_VIDEO.equals(tag)) {
            f = fragmentManager.findFragmentByTag(TAG_VIDEO);
        } else {
            f = fragmentManager.findFragmentByTag(TAG_SCENES);
        }

        if (f != null && f.isAdded()) {
            return;
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (enterAnim != 0 && exitAnim != 0) {
            fragmentTransaction.setCustomAnimations(enterAnim, exitAnim);
        }
        if (TAG_ENTRANCE.equals(tag)) {
            // This is the same lookup as above, so a fragment that exists but is not added is
            // reused rather than recreated.
            Fragment entranceF = fragmentManager.findFragmentByTag(TAG_ENTRANCE);
            fragmentTransaction.replace(R.id.fragment_container, entranceF == null ? new MusicLessonEntranceFragment() : entranceF, TAG_ENTRANCE);
        } else if (TAG_VIDEO.equals(tag)) {
            Fragment videoF = fragmentManager.findFragmentByTag(TAG_VIDEO);
            fragmentTransaction.replace(R.id.fragment_container, videoF == null ? new MusicLessonVideoFragment() : videoF, TAG_VIDEO);
        } else {
            Fragment scenesF = fragmentManager.findFragmentByTag(TAG_SCENES);
            fragmentTransaction.replace(R.id.fragment_container, scenesF == null ? new MusicLessonScenesFragment() : scenesF, TAG_SCENES);
        }
        // Committing after onSaveInstanceState would throw IllegalStateException; in that state
        // the transaction is dropped instead.
        if (!isOnSaveInstanceInvoked()) {
            fragmentTransaction.commit();
        }
    }

    /**
     * The dialog is built once at 304 by 234 dp, centred, and not dismissed by an outside touch.
     * "Again" goes back to the video fragment and logs the click; "break" returns to the entrance
     * page and logs the exit event. It is shown only if not already visible.
     */
    public void showResultDialog() {
        if (mResultDialog == null) {
            mResultDialog = new Dialog(this, R.style.translucentDialog);
            View contentView = LayoutInflater.from(this).inflate(R.layout.bw_dialog_music_lesson, null);
            ((TextView) contentView.findViewById(R.id.content)).getPaint().setFakeBoldText(true);
            mResultDialog.setContentView(contentView);

            Window adDialogWindow = mResultDialog.getWindow();
            if (adDialogWindow != null) {
                WindowManager.LayoutParams adDialogParams = adDialogWindow.getAttributes();
                adDialogWindow.setGravity(Gravity.CENTER);

                adDialogParams.width = ViewVisibility.dp2px(this, 304.0F);
                adDialogParams.height = ViewVisibility.dp2px(this, 234.0F);
                adDialogWindow.setAttributes(adDialogParams);
                adDialogWindow.setBackgroundDrawableResource(R.drawable.bw_white_rounded_5);
            }
            mResultDialog.setCanceledOnTouchOutside(false);
            contentView.findViewById(R.id.tv_again).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mResultDialog.dismiss();
                    launchFragment(TAG_VIDEO);
                    Map<String, String> map = new HashMap<>();
                    map.put("button", "再学一遍");
                    map.put("course_id", courseId);
                    map.put("lesson_id", lessonId);
                    StatisticManager.getInstance().trackEvent("lesson_music_click", map);
                }
            });
            contentView.findViewById(R.id.tv_break).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mResultDialog.dismiss();
                    launchFragment(TAG_ENTRANCE);
                    statisticOnExit();
                }
            });
            mResultDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back is consumed here so it closes the dialog and goes through the presenter
                    // instead of reaching onBackPressed; other keys fall through.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mResultDialog.dismiss();
                        mPresenter.goBack();
                        return true;
                    }
                    return false;
                }
            });
        }
        if (!mResultDialog.isShowing()) {
            mResultDialog.show();
        }
    }

    public boolean resultDialogIsShowing() {
        if (mResultDialog != null) {
            return mResultDialog.isShowing();
        }
        return false;
    }

    public void setScreenPortrait(boolean setPortrait) {
        if (setPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * If the entrance fragment is found or no fragments exist the default back handling runs. From
     * scenes it slides back to the video fragment. From video the fragment may consume back
     * itself; if not, the entrance page is shown and the exit event logged. With neither present
     * nothing happens.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        if (fragmentManager.findFragmentByTag(TAG_ENTRANCE) != null || CollectionUtil.collectionIsEmpty(fragmentManager.getFragments())) {
            super.onBackPressed();
        } else {
            if (fragmentManager.findFragmentByTag(TAG_SCENES) != null) {
                launchFragment(TAG_VIDEO, R.anim.left_window_in, R.anim.right_window_out);
            } else {
                Fragment fragment = fragmentManager.findFragmentByTag(TAG_VIDEO);
                if (fragment instanceof MusicLessonVideoFragment) {
                    if (((MusicLessonVideoFragment) fragment).onBackPressed()) {
                        return;
                    }
                    launchFragment(TAG_ENTRANCE);
                    statisticOnExit();
                }
            }
        }
    }

    /**
     * Returns null when no fragment has the scenes tag or it is of another type.
     */
    private MusicLessonScenesFragment getMusicLessonScenesFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_SCENES);
        if (fragment instanceof MusicLessonScenesFragment) {
            return ((MusicLessonScenesFragment) fragment);
        }
        return null;
    }

    /**
     * The entrance fragment receives the started resource so it can check whether it is its own
     * lead audio.
     */
    @Override
    public void startPlaying(int index, ResourceModel model) {
        super.startPlaying(index, model);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_ENTRANCE);
        if (fragment instanceof MusicLessonEntranceFragment) {
            ((MusicLessonEntranceFragment) fragment).onStartPlay(model);
        }
    }

    /**
     * The scenes fragment takes priority; only one fragment is notified, and the entrance one only
     * when no scenes fragment is found.
     */
    @Override
    public void endPlayer() {
        super.endPlayer();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_SCENES);
        if (fragment instanceof MusicLessonScenesFragment) {
            ((MusicLessonScenesFragment) fragment).onEndPlay();
            return;
        }
        fragment = getSupportFragmentManager().findFragmentByTag(TAG_ENTRANCE);
        if (fragment instanceof MusicLessonEntranceFragment) {
            ((MusicLessonEntranceFragment) fragment).onEndPlay();
        }
    }

    /**
     * Errors end playback in the UI the same way endPlayer does, after logging the exception.
     */
    @Override
    public void errorPlayer(ExoPlaybackException e) {
        super.errorPlayer(e);
        Logger.d("MusicLessonActivity", "", e);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_SCENES);
        if (fragment instanceof MusicLessonScenesFragment) {
            ((MusicLessonScenesFragment) fragment).onEndPlay();
            return;
        }
        fragment = getSupportFragmentManager().findFragmentByTag(TAG_ENTRANCE);
        if (fragment instanceof MusicLessonEntranceFragment) {
            ((MusicLessonEntranceFragment) fragment).onEndPlay();
        }
    }

    public String getCourseId() {
        return courseId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public MusicLesson getMusicLesson() {
        return mMusicLessonVM.getMusicLesson();
    }

    public LessonModel getLessonModel() {
        return mMusicLessonVM.getLessonModel();
    }

    /**
     * Unlike the page events, the ids go in as they are, so a null id stays null in the map.
     */
    private void statisticOnExit() {
        final Map<String, String> map = new HashMap<>();
        map.put("course_id", getCourseId());
        map.put("lesson_id", getLessonId());
        map.put("screen_name", "课堂");
        StatisticManager.getInstance().trackEvent("screen_lesson_music_exit", map);
    }

    /**
     * Marks the given guide key as seen in shared preferences, writing only when it is not already
     * true.
     */
    public void setGuideSP(String spKey) {
        if (!SPUtils.getBoolean(BwApplication.getAppContext(), spKey, false)) {
            SPUtils.putBoolean(BwApplication.getAppContext(), spKey, true);
        }
    }

    public MusicLessonNavigator getPresenter() {
        return mPresenter;
    }

    /**
     * Builds the audio URI from the resource prefix and the home page audio's short id; returns
     * silently when the lesson model, music lesson or that audio is missing.
     * MusicLessonEntranceFragment.onStartPlay builds the same URI to match playback.
     */
    public void playLeadAudio() {
        LessonModel lessonModel = getLessonModel();
        if (lessonModel == null || lessonModel.getMusicLesson() == null) {
            return;
        }
        MusicLesson musicLesson = lessonModel.getMusicLesson();
        if (musicLesson == null || musicLesson.getHomePageAudio() == null) {
            return;
        }
        String uri = ApiConfig.RESOURCE_URL_PREFIX + musicLesson.getHomePageAudio().getShortId();
        playAudio(uri);
    }

    /**
     * Recycles the guide manager here only if the field is still set, as DestroyViewAndThing nulls
     * it after recycling.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mGuideManager != null) {
            mGuideManager.recycler();
        }
    }
}
