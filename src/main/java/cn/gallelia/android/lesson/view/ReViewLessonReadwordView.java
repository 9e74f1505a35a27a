/*
 * Runs one read-aloud review step: start pulls an Element from the bundle, checks its nested
 * expression entity, configures the ReadWordScorer, loads the entity image and begins recording.
 * startRecord plays a tip sound and posts this Runnable after the delay that call returns; run
 * then starts the progress countdown and plays the sentence audio. The progress view's animation
 * callbacks drive the wave drawables and, on end or cancel, pause the recorder and play the
 * closing tip. showReadWordResultDialog shows the score dialog, whose listener either ends the
 * step or goes back for another attempt. Pause, removal and destroy drop the posted Runnable so a
 * delayed run cannot fire afterwards.
 */
package cn.gallelia.android.lesson.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.databinding.BwViewReadWordBinding;
import cn.gallelia.android.lesson.view.listener.LessonCallBack;
import cn.gallelia.android.lesson.viewmodel.ReadWordScorer;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.android.view.CircleProgressView;
import cn.gallelia.android.view.dialog.ReadWordResultDialog;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.ToastUtil;

import cn.dortatro.utils.log.Logger;

/**
 * Acts as click listener for the progress view, as its animation listener, and as the Runnable
 * posted to the main handler between the tip sound and the countdown.
 */
public class ReViewLessonReadwordView extends BaseReviewLessonView<BwViewReadWordBinding> implements View.OnClickListener, CircleProgressView.AnimListener, Runnable {
    public static final String TAG = "ReViewLesson";

    /**
     * Bundle keys read in start: the serialized Element and the repeat duration in milliseconds.
     */
    public static final String KEY_ELEMENT = "key_element";
    public static final String KEY_REPEAT_DURATION = "key_repeat_duration";

    private Element mElement;
    /**
     * Countdown length in milliseconds from getRecorderTime, passed to startCountdown in run.
     */
    private long mRecorderTime;

    /**
     * Null until setUpView runs; the animation callbacks dereference them, so setUpView must come
     * before any countdown.
     */
    private AnimationDrawable mAnimLeft, mAnimRight;
    private ReadWordScorer mLessonReadWordVM;
    /**
     * Built on the first result and reused; later results only replace its arguments.
     */
    private ReadWordResultDialog mReadWordResultDialog;

    public ReViewLessonReadwordView(BwViewReadWordBinding binding, BaseAppFragment fragment, Bundle bundle, LessonCallBack lessonCallBack, long assetId, long lessonId) {
        super(binding, fragment, bundle, lessonCallBack);
        // The scorer is released and set to null in onDestroy, so no method here may be used after
        // that.
        mLessonReadWordVM = new ReadWordScorer(fragment, this, assetId, lessonId);
        mLessonReadWordVM.setLessonId(lessonId);
        mLessonReadWordVM.setCourseId(assetId);
    }

    private void dismissReadWordResultDialog() {
        if (mReadWordResultDialog != null) {
            // Allowing state loss lets this run from onPause, after the host may have saved its
            // state.
            mReadWordResultDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void setUpView() {
        // The casts require the wave image views to hold AnimationDrawables, otherwise
        // ClassCastException.
        mAnimLeft = (AnimationDrawable) mBinding.waveLeft.getDrawable();
        mAnimRight = (AnimationDrawable) mBinding.waveRight.getDrawable();
        mBinding.progressView.setOnClickListener(this);
    }

    @Override
    public void start() {
        if (getBundle() != null) {
            mElement = (Element) getBundle().getSerializable(KEY_ELEMENT);
            // Every link of this chain must be non-null; otherwise the step is ended at once and
            // an error toast shown.
            if (mElement != null && mElement.getParsed() != null && mElement.getParsed().getExpressionObj() != null && mElement.getParsed().getExpressionObj().getEntity() != null) {
                // A repeat duration of 2000 ms gives 5000, which is raised to 6000.
                mRecorderTime = getRecorderTime(getBundle().getLong(KEY_REPEAT_DURATION));
                mBinding.progressView.setListener(this);
                // Paired with reset in onPause and re-registration in onResume.
                mLessonReadWordVM.registerListener();
                mLessonReadWordVM.setEvalType(mElement.getParsed().getType());
                mLessonReadWordVM.setRecordDuration(mElement.getParsed().getExpressionObj().getEntity().getId());
                mLessonReadWordVM.setTotalCount(mElement.getParsed().getReplayNum());
                mLessonReadWordVM.setEvalText(mElement.getParsed().getExpressionObj().getEntity().getEnglish());
                mBinding.setEvalText(mLessonReadWordVM.getEvalText());
                if (null != getFragment()) {
                    ImageLoader.loadFragmentImage(getFragment(), mBinding.recordButton, mElement.getParsed().getExpressionObj().getEntity().getImgUrl(), PhoneUtils.dip2px(BwApplication.getAppContext(), 160.0F));
                }
                // Recording starts only after all scorer fields and the binding text are set.
                startRecord();
            } else {
                endClick();
                ToastUtil.showShortToast(BwApplication.getAppContext(), "数据错误，请稍后再试");
            }
        } else {
            endClick();
            ToastUtil.showShortToast(BwApplication.getAppContext(), "数据错误，请稍后再试");
        }
    }

    // Recording time is the repeat duration plus 3s, clamped to 6s..13s
    private long getRecorderTime(long bgDuration) {
        // A 4500 ms duration gives 7500, returned unchanged; 12000 gives 15000, cut to 13000.
        long totalLongTime = bgDuration + 3000;
        if (totalLongTime < 6000) {
            return 6000;
        }
        if (totalLongTime > 13000) {
            return 13000;
        }
        return totalLongTime;
    }


    private void startRecord() {
        // Checked again because onResume and the retry paths also call this, and mElement stays
        // null when start rejected the data.
        if (mElement != null && mElement.getParsed() != null && mElement.getParsed().getExpressionObj() != null && mElement.getParsed().getExpressionObj().getEntity() != null) {
            Logger.log(TAG, "录音时常：" + mElement.getParsed().getBgDuration() * 1000.0 + "动画总次数：" + mBinding.progressView.period + "  已执行次数：" + mBinding.progressView.tick);
            mBinding.progressView.setProgress(0);
            // The returned value is a delay in milliseconds; posting this Runnable with it makes
            // run start only after the tip sound.
            long delay = mLessonReadWordVM.playTipSound(true);
            BwApplication.getMainHandler().postDelayed(this, delay);
        }
    }

    @Override
    public void run() {
        // Runs later from the handler, so the binding is checked before use.
        if (null != mBinding && null != mBinding.progressView) {
            mBinding.progressView.startCountdown(mRecorderTime);
            // Audio name joins course id, lesson id and entity id, e.g. 12, 34 and 56 give
            // "12_34_56.mp3".
            mLessonReadWordVM.playSentence(mLessonReadWordVM.getCourseId() + "_" + mLessonReadWordVM.getLessonId() + "_" + mElement.getParsed().getExpressionObj().getEntity().getId() + ".mp3");
        }
    }

    @Override
    public void onClick(View view) {
        // A tap only cancels a running countdown; at other times it does nothing.
        if (mBinding.progressView.isRunning()) {
            mBinding.progressView.cancelCountdown();
        }
    }

    @Override
    public void animStart() {
        mAnimLeft.start();
        mAnimRight.start();
    }

    @Override
    public void animEnd() {
        // Identical to animCancel: both stop the waves, pause the recorder and play the closing
        // tip, whose returned delay is ignored here.
        mAnimLeft.stop();
        mAnimRight.stop();
        mLessonReadWordVM.pauseRecorder();
        mLessonReadWordVM.playTipSound(false);
    }

    @Override
    public void animCancel() {
        mAnimLeft.stop();
        mAnimRight.stop();
        mLessonReadWordVM.pauseRecorder();
        mLessonReadWordVM.playTipSound(false);
    }

    @Override
    public void removeViews() {
        // Stops recording and removes a pending run so the countdown cannot start after the views
        // are gone.
        mLessonReadWordVM.stopRecorder();
        BwApplication.getMainHandler().removeCallbacks(this);
    }

    @Override
    public void onPause() {
        Logger.log(TAG, "onpause");
        dismissReadWordResultDialog();
        // Detaches the listener and cancels the countdown, then resets the scorer; onResume
        // reattaches both and restarts from the tip sound.
        mBinding.progressView.setListener(null);
        mBinding.progressView.cancelCountdown();
        BwApplication.getMainHandler().removeCallbacks(this);
        mLessonReadWordVM.reset();
    }

    @Override
    public void onResume() {
        Logger.log(TAG, "onresume" + mBinding.progressView.tick + "   " + mBinding.progressView.period);
        mBinding.progressView.setListener(this);
        mLessonReadWordVM.registerListener();

        startRecord();
    }

    @Override
    public void onDestroy() {
        // The scorer is nulled after release, and the posted run is removed so it never reaches
        // the released scorer.
        super.onDestroy();
        mLessonReadWordVM.release();
        mLessonReadWordVM = null;
        BwApplication.getMainHandler().removeCallbacks(this);
    }

    public void endClick() {
        dismissReadWordResultDialog();
        if (getLessonCallBack() != null) {
            getLessonCallBack().endClick();
        }
    }

    public void exoPlayAssets(String fileName) {
        if (getLessonCallBack() != null) {
            getLessonCallBack().exoPlayAssets(fileName);
        }
    }

    public void showReadWordResultDialog(final int readResult, long duration, String reviewEngVoiceUrl) {
        final LessonCallBack callback = getLessonCallBack();
        // The dialog is only built when the callback is a LessonReviewFragment; otherwise nothing
        // happens.
        if (callback instanceof LessonReviewFragment) {
            FragmentActivity activity = ((LessonReviewFragment) callback).getHostActivity();
            if (activity instanceof LessonActivity) {
                ((LessonActivity) activity).stopPlayer();
            }
            // Arguments passed to the dialog: score result, duration and the voice URL as ext.
            Bundle bundle = new Bundle();
            bundle.putInt("read_result", readResult);
            bundle.putLong("duration", duration);
            bundle.putString("ext", reviewEngVoiceUrl);
            // First result creates the dialog and its listener; later results only swap the
            // arguments.
            if (mReadWordResultDialog == null) {
                mReadWordResultDialog = ReadWordResultDialog.newInstance(bundle);
                mReadWordResultDialog.setListener(new ReadWordResultDialog.ResultListener() {
                    private void handleResult(@Nullable String ext) {

                        dismissReadWordResultDialog();
                        // 0: perfect, 1: great, 2: skip, 3: again
                        int state;
                        // Maps the ext value to a state; a null ext becomes an empty string, falls
                        // to -1 and is ignored.
                        switch (ext == null ? "" : ext) {
                            case "asset:///mp3/lesson_read_score_great.mp3":
                                state = 1;
                                break;
                            case "asset:///mp3/lesson_read_score_agin.mp3":
                                state = 3;
                                break;
                            case "asset:///mp3/lesson_read_score_perfect.mp3":
                                state = 0;
                                break;
                            case "asset:///mp3/lesson_read_score_skip.mp3":
                                state = 2;
                                break;
                            default:
                                state = -1;
                                break;
                        }
                        switch (state) {
                            case 0:
                            case 1:
                            case 2: {
                                // Perfect, great and skip all end the step through the lesson
                                // callback.
                                endClick();
                                break;
                            }
                            case 3: {
                                LessonCallBack callBack = getLessonCallBack();
                                if (callBack != null) {
                                    // For again, a false return means no previous element was
                                    // played, so recording restarts in this view.
                                    if (!callBack.playPrevElement()) {
                                        Logger.log(TAG, "音频播放结束，开始录音");
                                        startRecord();
                                    }
                                    Logger.log(TAG, "跳过音频播放结束-播放上一个视频");
                                }
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    }

                    @Override
                    public void onTimeout(@Nullable String ext) {
                        handleResult(ext);
                    }

                    @Override
                    public void onCountdownFinish(@Nullable String ext) {
                        handleResult(ext);
                    }

                    @Override
                    public void onPrimaryClick(@Nullable String ext) {
                        // Primary click always takes the retry path, whatever ext holds.
                        dismissReadWordResultDialog();
                        if (getLessonCallBack() != null) {
                            if (!getLessonCallBack().playPrevElement()) {
                                Logger.log(TAG, "音频播放结束，开始录音");
                                startRecord();
                            }
                            Logger.log(TAG, "跳过音频播放结束-播放上一个视频");
                        }
                    }

                    @Override
                    public void onSecondaryClick(@Nullable String ext) {
                        handleResult(ext);
                    }
                });
            } else {
                mReadWordResultDialog.setArguments(bundle);
            }

            if (activity instanceof LessonActivity) {
                // Shown only when the host is a LessonActivity; with any other host the dialog is
                // built but not shown.
                mReadWordResultDialog.show(activity.getSupportFragmentManager(), ReViewLessonReadwordView.class.getSimpleName());
            }
        }
    }
}
