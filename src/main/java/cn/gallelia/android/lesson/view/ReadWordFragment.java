/*
 * Drives one read-aloud practice page through three record states held in the presenter's
 * observable record state, which the layout reads. The page is for words when the lesson type is 5
 * and for sentences otherwise. In state 0 a lead audio plays, in state 1 the item's video plays,
 * and in state 2 the learner records against a countdown. endPlayer is called when a playback ends
 * and picks the next step by comparing the finished URI with the presenter's lead audio and video
 * URLs. Recording starts only after a permission grant, through a delayed post of this fragment as
 * a Runnable, and that post is removed on pause and on destroy. Page-change events also log enter
 * and exit analytics with the time spent.
 */
package cn.gallelia.android.lesson.view;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.databinding.ReadWordBinding;
import cn.gallelia.android.lesson.viewmodel.ReadWordPresenter;
import cn.gallelia.android.model.bean.lesson.blocks.BriefElementEntity;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.android.model.pojo.LessonPageEvent;
import cn.gallelia.android.view.dialog.ReadWordResultDialog;
import cn.gallelia.common.utils.permisson.RequestPermissionUtil;
import cn.gallelia.framework.constants.StorageDirs;
import cn.gallelia.image.ImageUtils2;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.PhoneUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import cn.dortatro.utils.log.Logger;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class ReadWordFragment extends LessonFragment<ReadWordBinding> implements Runnable {
    /**
     * Read from the LESSON_TYPE argument in setUpView. The value 5 selects the word jump type and
     * page-3 analytics; any other value selects the sentence ones, and only 6 also reports the
     * exit from onDestroyView.
     */
    private int mLessonType;
    /**
     * Set in the permission-granted branch of startRecord before run is posted, so run names the
     * file after the item being recorded.
     */
    private long mWordId;//当前课件Id,用于录音文件命名

    // 跟读结果弹窗实例
    private ReadWordResultDialog mReadWordResultDialog;
    /**
     * Created in setUpData; onVisible, onResume and onPause check it for null before using it.
     */
    private ReadWordPresenter mReadWordVM;
    public static final String LESSON_TYPE = "lesson_type";

    /**
     * Set true in the permission-granted callback and false on denial; onResume resumes recording
     * only while it is true.
     */
    private boolean isPermitted = false;

    /**
     * True while the sentence page is entered and its exit event has not been sent.
     */
    private boolean mSentenceEntered = false;


    /**
     * Marks the page visible and, once the presenter exists, restarts the welcome sequence and
     * resumes the recorder.
     */
    @Override
    public void onVisible(String sourceType) {
        Logger.debug("LessonFragment", "onVisible: " + ReadWordFragment.class.getSimpleName());
        mIsVisible = true;
        if (mReadWordVM != null) {
            mReadWordVM.playWelcome();
            mReadWordVM.resumeRecorder();
        }
    }


    /**
     * When the page is left, closes any result dialog, stops the host player and pauses recording;
     * all of this is skipped while getHostActivity returns null.
     */
    @Override
    public void onInVisible(String sourceType) {
        mIsVisible = false;
        if (getHostActivity() != null) {
            dismissReadWordResultDialog();
            ((LessonActivity) getHostActivity()).stopPlayer();
            mReadWordVM.pauseRecording();
        }
    }


    /**
     * Advances the sequence of lead audio, then video, then recording. When the finished URI
     * equals the lead audio URL, the current item's video plays; when it equals that video's URL,
     * recording starts. Any other resource, or a null model, changes nothing. The lead-audio check
     * runs first, so it wins if the two URLs are equal.
     */
    @Override
    public void endPlayer(int sourceType, ResourceModel resourceModel) {
        super.endPlayer(sourceType, resourceModel);
        Logger.debug(ReadWordFragment.class.getSimpleName(), "endPlayer");
        if (resourceModel != null) {
            Logger.debug(ReadWordFragment.class.getSimpleName(), "播放器播放结束回调：" + resourceModel.getResourceUri());
            if (resourceModel.getResourceUri().equals(mReadWordVM.getLeadAudioUrl())) {
                playVideo(mReadWordVM.getVideoUrl(mReadWordVM.getCurrentIndex()), mReadWordVM.getCurrentEntity());
            } else if (resourceModel.getResourceUri().equals(mReadWordVM.getVideoUrl(mReadWordVM.getCurrentIndex()))) {
                recordWord(mReadWordVM.getCurrentEntity());
            }
        }
    }

    /**
     * Type 5 maps to the word jump type; every other value, including 6, maps to the sentence one.
     */
    @Override
    protected String getJumpType() {
        return (mLessonType == 5) ?
                "jump_type_read_word" :
                "jump_type_read_sentence";
    }

    /**
     * Binds the click handlers, reads the lesson type and starts both frame animations, then shows
     * the placeholder image until an item picture replaces it.
     */
    @Override
    public void setUpView(View view) {
        ButterKnife.bind(this, view);
        mLessonType = getArguments().getInt(LESSON_TYPE);
        AnimationDrawable anima1 = (AnimationDrawable) bindingView.ivAnimation1.getDrawable();
        AnimationDrawable anima2 = (AnimationDrawable) bindingView.ivAnimation2.getDrawable();
        anima1.start();
        anima2.start();
        Glide.with(this)
                .load(R.mipmap.bw_lesson_readytime)
                .into(bindingView.wordImage);
    }

    /**
     * Delegates to the presenter, so mReadWordVM must exist before this is asked for.
     */
    @Override
    protected Element getLeadAudioElement() {
        return mReadWordVM.getLeadElement();
    }


    /**
     * Hides the video controls and creates the presenter with the binding and lesson type. It then
     * gives the layout the presenter's record state and starts the welcome sequence. The countdown
     * view reports to the presenter until DestroyViewAndThing clears that listener.
     */
    @Override
    public void setUpData() {
        super.setUpData();
        bindingView.videoView.setControlViewVisibility(View.GONE);
        mReadWordVM = new ReadWordPresenter(this, bindingView, mLessonType);
        bindingView.setRecordState(mReadWordVM.getRecordState());
        mReadWordVM.playWelcome();
        bindingView.cpvReadword.setListener(mReadWordVM);
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fg_readword;
    }

    /**
     * Enters state 0 and plays the lead audio. If there is an item, it then restores the image to
     * its tall 286dp height and shows the placeholder cropped to 380 by 286dp. A null entity still
     * plays the audio but leaves the image untouched.
     */
    public void initWelcomeAudio(Element bean, BriefElementEntity briefElementEntity) {
        Logger.debug(ReadWordFragment.class.getSimpleName(), "播放引导音,并展示单词内容");
        mReadWordVM.getRecordState().set(0);
        playLeadAudio(bean);
        if (briefElementEntity == null) {
            return;
        }
        //设置图片高度
        if (bindingView.wordImage.getHeight() != PhoneUtils.dip2px(BwApplication.getAppContext(), 286f)) {
            // Layout params are replaced only when the measured height differs from 286dp in
            // pixels, so repeated calls do not request a new layout.
            LinearLayout.LayoutParams relativeParams = (LinearLayout.LayoutParams) bindingView.wordImage
                    .getLayoutParams();
            relativeParams.height = PhoneUtils.dip2px(BwApplication.getAppContext(), 286f);
            bindingView.wordImage.setLayoutParams(relativeParams);
        }

        Glide.with(this)
                .load(R.mipmap.bw_lesson_readytime)
                .apply(new RequestOptions()
                        .override(PhoneUtils.dip2px(BwApplication.getAppContext(), 380f),
                                PhoneUtils.dip2px(BwApplication.getAppContext(), 286f))
                        .centerCrop())
                .into(bindingView.wordImage);
    }


    /**
     * The start button begins recording and sets state 2 at once, even while the permission
     * request is still open. A tap on the countdown view cancels it only while it runs; a tap when
     * it is idle does nothing.
     */
    @OnClick({R.id.cpv_readword, R.id.start_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_record:
                startRecord(mReadWordVM.getCurrentEntity());
                mReadWordVM.getRecordState().set(2);
                break;
            case R.id.cpv_readword:
                if (bindingView.cpvReadword.isRunning()) {
                    Logger.debug(ReadWordFragment.class.getSimpleName(), "点击取消录音");
                    bindingView.cpvReadword.cancelCountdown();
                }
                break;
        }
    }

    /**
     * Runs when the video ends. It enters state 2 before the null check, shrinks the image to
     * 148dp, loads the item picture sized for 400dp and fitted inside the view, then starts
     * recording. A null entity stops right after the state change, so nothing records.
     */
    public void recordWord(BriefElementEntity briefElementEntity) {
        mReadWordVM.getRecordState().set(2);
        if (briefElementEntity == null) {
            return;
        }
        setImageMinHight();
        Glide.with(this)
                .load(ImageUtils2.appendImageParams(briefElementEntity.getImgUrl(), PhoneUtils.dip2px(BwApplication.getAppContext(), 400f)))
                .apply(new RequestOptions().centerInside())
                .into(bindingView.wordImage);
        startRecord(briefElementEntity);
    }

    /**
     * Does the same guarded resize as initWelcomeAudio, but to the short 148dp height used while
     * recording.
     */
    private void setImageMinHight() {
        //设置图片高度
        if (bindingView.wordImage.getHeight() != PhoneUtils.dip2px(BwApplication.getAppContext(), 148f)) {
            Logger.debug("ReadWordFragment:", "设置图片为148dp");
            LinearLayout.LayoutParams relativeParams = (LinearLayout.LayoutParams) bindingView.wordImage
                    .getLayoutParams();
            relativeParams.height = PhoneUtils.dip2px(BwApplication.getAppContext(), 148f);
            bindingView.wordImage.setLayoutParams(relativeParams);
        }
    }

    /**
     * Stops the two frame animations while the window lacks focus and restarts them when focus
     * returns; if either drawable is null, neither is touched.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        AnimationDrawable anima1 = (AnimationDrawable) bindingView.ivAnimation1.getDrawable();
        AnimationDrawable anima2 = (AnimationDrawable) bindingView.ivAnimation2.getDrawable();
        if (anima1 != null && anima2 != null) {
            if (hasFocus) {
                anima1.start();
                anima2.start();
            } else {
                anima1.stop();
                anima2.stop();
            }
        }
    }

    /**
     * Hides the cover over the video each time the host starts a playback.
     */
    @Override
    public void startPlaying(int sourceType, ResourceModel resourceModel) {
        super.startPlaying(sourceType, resourceModel);
        bindingView.playCover.setVisibility(View.GONE);
    }

    /**
     * Requests storage-write and microphone permission, each mapped to its rationale string. On
     * grant it prepares the recorder and swaps the start button for the countdown layout, reset to
     * zero. It then pauses background audio, stores the item id and posts run. On denial the start
     * button returns and isPermitted stays false.
     */
    private void startRecord(BriefElementEntity briefElementEntity) {
        Hashtable<String, Integer> hashtable = new Hashtable<>();
        hashtable.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.bw_permisson_write);
        hashtable.put(Manifest.permission.RECORD_AUDIO, R.string.bw_permisson_audio);
        RequestPermissionUtil.requestPermission(context, hashtable, true, permissions -> {
            isPermitted = true;
            mReadWordVM.initRecorder();
            bindingView.startRecord.setVisibility(View.GONE);
            bindingView.recordLayout.setVisibility(View.VISIBLE);
            bindingView.cpvReadword.setProgress(0);
            if (getHostActivity() != null) {
                ((LessonActivity) getHostActivity()).pauseAllBackgroundAudio();
            }
            mWordId = briefElementEntity.getId();
            // postDelayed takes the value returned by playTips(true) as a delay in milliseconds,
            // so the countdown and recorder start only after that delay.
            BwApplication.getMainHandler().postDelayed(ReadWordFragment.this, mReadWordVM.playTips(true));
            mIsVisible = true;
        }, () -> {
            bindingView.startRecord.setVisibility(View.VISIBLE);
            bindingView.recordLayout.setVisibility(View.GONE);
            isPermitted = false;
        });
    }


    /**
     * Detaches the countdown listener, drops a pending run and releases the recorder, so nothing
     * starts or records after the view is gone.
     */
    @Override
    protected void DestroyViewAndThing() {
        Logger.debug("ReadWordFragment:", "ReadWordFragment:DestroyViewAndThing");
        bindingView.cpvReadword.setListener(null);
        BwApplication.getMainHandler().removeCallbacks(this);
        if (mReadWordVM != null) {
            mReadWordVM.releaseRecorder();
        }
    }

    /**
     * Runs on the main handler after the tip delay and returns early once the binding is gone. It
     * starts the countdown for the current item's video duration, then starts recording into the
     * audio directory through RecorderUtil.checkAndRun. The file name is course_lesson_word.mp3,
     * so course 12, lesson 3 and word 45 give 12_3_45.mp3, and a repeat take of the same item
     * produces the same name.
     */
    @Override
    public void run() {
        if (bindingView == null || bindingView.cpvReadword == null) {
            return;
        }
        bindingView.cpvReadword.startCountdown(mReadWordVM.getVideoDuration(mReadWordVM.getCurrentIndex()));
        com.czt.mp3recorder.util.RecorderUtil.checkAndRun(context, () -> mReadWordVM.getRecorder().start(StorageDirs.audioDir, ((LessonActivity) getHostActivity()).getCourseId() + "_" + ((LessonActivity) getHostActivity()).getLessonId() + "_" + mWordId + ".mp3"));
    }

    /**
     * Resumes only if permission was granted earlier; if the page is also visible, it moves the
     * presenter to the next item.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mReadWordVM != null && isPermitted) {
            mReadWordVM.resumeRecorder();
            if (mIsVisible) {
                mReadWordVM.playNext();
            }
        }
    }


    /**
     * Removes a pending run so the countdown and recorder cannot start while paused, then closes
     * the dialog and pauses recording.
     */
    @Override
    public void onPause() {
        super.onPause();
        BwApplication.getMainHandler().removeCallbacks(this);
        if (mReadWordVM != null && getHostActivity() instanceof LessonActivity) {
            dismissReadWordResultDialog();
            mReadWordVM.pauseRecording();
        }
    }

    /**
     * An empty URL does nothing. Otherwise it enters state 1 and plays the video as an m3u8
     * resource of type 2 in the binding's video view, then shows the item's Chinese and English
     * text. A null entity plays the video but leaves the text as it was.
     */
    public void playVideo(String videoUrl, BriefElementEntity briefElementEntity) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        mReadWordVM.getRecordState().set(1);
        ((LessonActivity) getHostActivity()).playM3u8Video(bindingView.videoView, new ResourceModel(2, videoUrl));
        if (briefElementEntity == null) {
            return;
        }
        bindingView.setChinese(briefElementEntity.getChinese());
        bindingView.setEnglish(briefElementEntity.getEnglish());
    }

    /**
     * dismissAllowingStateLoss lets this run from onPause and onInVisible even after the fragment
     * state has been saved.
     */
    private void dismissReadWordResultDialog() {
        if (mReadWordResultDialog != null) {
            mReadWordResultDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * 展示单词跟读结果弹窗
     *
     * @param rightWordCount    跟读结果
     * @param rightSentenceTime 时长
     */
    public void showReadWordResultDialog(int rightWordCount, long rightSentenceTime) {
        // Stops the host player first, so lesson audio does not keep playing under the dialog.
        if(getHostActivity() instanceof LessonActivity) {
            ((LessonActivity)getHostActivity()).stopPlayer();
        }
        // The arguments carry the score under read_result and the time under duration.
        Bundle bundle = new Bundle();
        bundle.putInt("read_result", rightWordCount);
        bundle.putLong("duration", rightSentenceTime);
        // The dialog is created once and reused; later calls only replace its arguments. Retry
        // (primary) goes to the previous item; countdown end, next (secondary) and timeout go to the next.
        if (mReadWordResultDialog == null) {
            mReadWordResultDialog = ReadWordResultDialog.newInstance(bundle);
            mReadWordResultDialog.setListener(new ReadWordResultDialog.ResultListener() {
                @Override
                public void onCountdownFinish(@Nullable String type) {
                    mReadWordVM.playNext();
                    dismissReadWordResultDialog();
                }

                @Override
                public void onSecondaryClick(@Nullable String type) {
                    mReadWordVM.playNext();
                    dismissReadWordResultDialog();
                }

                @Override
                public void onPrimaryClick(String type) {
                    mReadWordVM.playPrevious();
                    dismissReadWordResultDialog();
                }

                @Override
                public void onTimeout(String type) {
                    mReadWordVM.playNext();
                    dismissReadWordResultDialog();
                }
            });
        } else {
            // A reused dialog gets the new result only through these replaced arguments before it
            // is shown again under the same tag.
            mReadWordResultDialog.setArguments(bundle);
        }
        mReadWordResultDialog.show(getChildFragmentManager(), ReadWordFragment.class.getSimpleName());
    }

    /**
     * Passes this page's lesson type to the base class's pushBlocks.
     */
    public void pushBlock() {
        super.pushBlocks(mLessonType);
    }

    /**
     * Times how long the page is shown. The watched position is 3 for type 5 and 5 for other
     * types. Entering it stores the start time and logs an enter event; leaving it logs the
     * duration in whole seconds. For example, 125400 ms between the two events reports du=125.
     * Only the sentence branch updates mSentenceEntered, which onDestroyView reads.
     */
    @Subscribe
    public void onPageVisibilityChanged(LessonPageEvent event) {
        if (mLessonType == 5) {
            if (event.position == 3) {
                mStartTime = System.currentTimeMillis();
                Map<String, String> paramsEnter = new HashMap<>();
                paramsEnter.put("screen_name", "单词跟读");
                StatisticManager.getInstance().onEvent("screen_lesson_brief_enter", paramsEnter);
            } else if (event.lastPosition == 3) {
                int duration = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
                Map<String, String> paramsExit = new HashMap<>();
                paramsExit.put("screen_name", "单词跟读");
                paramsExit.put("du", String.valueOf(duration));
                StatisticManager.getInstance().onEvent("screen_lesson_brief", paramsExit);
                StatisticManager.getInstance().onEvent("screen_lesson_brief_exit", paramsExit);
            }
        } else {
            if (event.position == 5) {
                mStartTime = System.currentTimeMillis();
                mSentenceEntered = true;
                Map<String, String> paramsEnter = new HashMap<>();
                paramsEnter.put("screen_name", "句子跟读");
                StatisticManager.getInstance().onEvent("screen_lesson_brief_enter", paramsEnter);
            } else if (event.lastPosition == 5) {
                mSentenceEntered = false;
                int duration = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
                Map<String, String> paramsExit = new HashMap<>();
                paramsExit.put("screen_name", "句子跟读");
                paramsExit.put("du", String.valueOf(duration));
                StatisticManager.getInstance().onEvent("screen_lesson_brief", paramsExit);
                StatisticManager.getInstance().onEvent("screen_lesson_brief_exit", paramsExit);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Type 6 also reports the exit on view destruction while the page is still entered,
        // measured from the last mStartTime.
        if (mLessonType == 6 && mSentenceEntered) {
            mSentenceEntered = false;
            int duration = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
            Map<String, String> params = new HashMap<>();
            params.put("screen_name", "句子跟读");
            params.put("du", String.valueOf(duration));
            StatisticManager.getInstance().onEvent("screen_lesson_brief", params);
            StatisticManager.getInstance().onEvent("screen_lesson_brief_exit", params);
        }
    }
}
