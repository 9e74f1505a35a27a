/*
 * Runs a read-aloud exercise over the words or sentences taken from the hosting LessonActivity.
 * Each item plays a mouth-shape video, then the child records, and the recording is uploaded to
 * get a score that decides whether to advance. currentIndex and failCount are the shared state: a
 * score of 40 or more advances at once, while lower scores advance only on the third failure in a
 * row. Recorder callbacks drive the flow, since startRecording sets recordState to 2 and
 * stopRecording uploads only while that value holds. Once the index passes the last item, playNext
 * moves to the next page for words or to the result dialog for sentences.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.text.TextUtils;

import androidx.databinding.ObservableInt;

import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BaseFragmentHolder;
import cn.gallelia.android.course3.statistics.AppAnchors;
import cn.gallelia.android.databinding.ReadWordBinding;
import cn.gallelia.android.lesson.LessonUtils;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.lesson.view.LessonActivity;
import cn.gallelia.android.lesson.view.ReadWordFragment;
import cn.gallelia.android.model.bean.lesson.Blocks;
import cn.gallelia.android.model.bean.lesson.blocks.BriefElement;
import cn.gallelia.android.model.bean.lesson.blocks.BriefElementEntity;
import cn.gallelia.android.model.bean.lesson.blocks.BriefWordsSentenceDetail;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.android.model.bean.lesson.blocks.MaterialConfig;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.android.view.CircleProgressView;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.ToastUtil;

import com.czt.mp3recorder.Mp3Recorder;
import com.czt.mp3recorder.RecordingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.net.ApiConfig;
import cn.dortatro.utils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读单词句子功能逻辑
 */

public class ReadWordPresenter extends BaseFragmentHolder<ReadWordBinding> implements RecordingListener, CircleProgressView.AnimListener {

    /**
     * Value 2 marks a recording in progress; it is set in startRecording, checked in stopRecording
     * and not reset anywhere in this class.
     */
    private final ObservableInt recordState = new ObservableInt();
    /**
     * Empty until loadBriefElements replaces it with the list built for this block type.
     */
    private List<BriefElement> briefElements = new ArrayList<>();
    private long lessonId, courseId;
    /**
     * 5 selects words and 6 selects sentences; any other value leaves the list empty, so the empty
     * state is shown.
     */
    private int blockType;
    /**
     * Index of the item being practised; it may equal the list size after the last item, which
     * playNext treats as finished.
     */
    private int currentIndex;
    private Mp3Recorder recorder;
    /**
     * Consecutive scores below 40 on the current item; cleared on a pass, on the forced skip and
     * by releaseRecorder.
     */
    private int failCount;
    /**
     * Second lead audio or video element, set only when at least two exist; while it is null,
     * playWelcome starts directly with the first item's video.
     */
    private Element leadElement;

    public ReadWordPresenter(ReadWordFragment fragment, ReadWordBinding binding, int blockType) {
        super(fragment, binding);
        this.blockType = blockType;
        // Loading in the constructor means the ids and item list are ready before any play call,
        // as long as the host is a LessonActivity.
        loadBriefElements();

    }

    /**
     * Example: scores of 30, 20 and 10 on one item raise failCount to 1, 2 and then 3; at 3 it
     * resets to 0 and the index moves on. Any score of 40 or more moves on at once and resets the
     * count.
     */
    private void advanceOnScore(int score) {
        if (score >= 40) {
            failCount = 0;
            currentIndex++;
        } else {
            failCount++;
            if (failCount > 2) {
                failCount = 0;
                currentIndex++;
            }
        }
    }

    private MaterialConfig.MaterialBean getMouthShapeItem(int currentIndex) {
        if (briefElements == null) {
            return null;
        }
        // An out-of-range index or a null entry yields null, which callers turn into an empty
        // video URL or the 13000 ms default duration.
        if (currentIndex < briefElements.size() && (currentIndex >= 0 && !(briefElements.get(currentIndex) == null))) {
            if (briefElements.get(currentIndex).getParsed() != null &&
                    briefElements.get(currentIndex).getParsed().getMaterialConfig() != null) {
                MaterialConfig.MaterialBean materialBean = briefElements.get(currentIndex)
                        .getParsed()
                        .getMaterialConfig()
                        .getMouthShapeIdItem();

                return materialBean;
            }
        }
        return null;
    }

    private void showScore(int score) {
        // Read before advanceOnScore so that it counts only earlier failures: after two failures,
        // a third low score plays the skip sound, matching the forced advance.
        final boolean struggling = isStruggling();
        advanceOnScore(score);
        ReadWordFragment readWordFragment = (ReadWordFragment) fragment;
        readWordFragment.showReadWordResultDialog(score, getResultDelay(score));
        final LessonActivity mActivity = (LessonActivity) fragment.getHostActivity();
        if (mActivity != null) {
            if (score >= 40) {
                // 70 or more plays the perfect sound and 40 to 69 the great sound; below 40 plays
                // either the skip sound or the try-again sound.
                if (score >= 70) {
                    mActivity.exoPlayAssets("asset:///mp3/lesson_read_score_perfect.mp3");
                } else {
                    mActivity.exoPlayAssets("asset:///mp3/lesson_read_score_great.mp3");
                }
            } else {
                if (struggling) {
                    mActivity.exoPlayAssets("asset:///mp3/lesson_read_score_skip.mp3");
                } else {
                    mActivity.exoPlayAssets("asset:///mp3/lesson_read_score_agin.mp3");
                }
            }
        }
        if (recorder != null) {
            // Logs the evaluation with the recorder's output path as the file name, and only when
            // a recorder exists.
            final long courseId = this.courseId;
            final long lessonId = this.lessonId;
            final int finalScore = score;
            final String fileName = recorder.getOutputPath();
            AppAnchors.lessonBriefEval(courseId, lessonId, "学习", finalScore, fileName);
        }
    }

    private void loadBriefElements() {
        if (!(fragment.getHostActivity() instanceof LessonActivity)) {
            return;
        }
        courseId = ((LessonActivity) fragment.getHostActivity()).getCourseId();
        lessonId = ((LessonActivity) fragment.getHostActivity()).getLessonId();
        BriefWordsSentenceDetail briefWordsSentenceDetail = null;
        try {
            // Any exception while reading the block, such as a missing detail object, is caught
            // and leads to the empty state.
            Blocks briefBlock = (Blocks) ((LessonActivity) fragment.getHostActivity()).getBriefContent(blockType);
            if (briefBlock == null) {
                //数据为空展示异常
                fragment.showEmpty("");
                return;
            }
            // 5 为单词，6 为句子
            if (blockType == 5) {
                briefWordsSentenceDetail = briefBlock.getBriefBlockContent().getLearnWordDetail();
                // Words use the arguments 1, 2 and true, while sentences use 3, 4 and false with
                // their own sentence and pattern lists.
                briefElements = LessonUtils.buildBriefElementList(briefBlock, briefWordsSentenceDetail.getLearnWords(), briefWordsSentenceDetail.getLearnPhrases(), 1, 2, true);
            } else if (blockType == 6) {
                briefWordsSentenceDetail = briefBlock.getBriefBlockContent().getLearnSentenceDetail();
                briefElements = LessonUtils.buildBriefElementList(briefBlock, briefWordsSentenceDetail.getLearnSentences(), briefWordsSentenceDetail.getLearnSentencePatterns(), 3, 4, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            //数据为空展示异常
            fragment.showEmpty("");
            return;
        }
        if (CollectionUtil.collectionIsEmpty(briefElements)) {
            //数据为空展示异常
            fragment.showEmpty("");
            return;
        }
        // Of the lead elements, only index 1 is used, and only when there are at least two.
        if (briefWordsSentenceDetail != null && !CollectionUtil.collectionIsEmpty(briefWordsSentenceDetail.getLeadAudioOrVideoElements())) {
            if (briefWordsSentenceDetail.getLeadAudioOrVideoElements().size() >= 2) {
                leadElement = briefWordsSentenceDetail.getLeadAudioOrVideoElements().get(1);
            }
        }
    }

    /**
     * True once the current item has failed twice in a row.
     */
    private boolean isStruggling() {
        return failCount >= 2;
    }

    /**
     * Scans the whole list for the entity with this id and calls pushBlock only when the match is
     * the final item, so the block is pushed once the last item has been scored.
     */
    private void pushBlockIfLast(long briefElementEntityId) {
        if (briefElements != null) {
            for (int i = 0; i < briefElements.size(); i++) {
                BriefElement briefElement = briefElements.get(i);
                if (briefElement == null) {
                    continue;
                }
                BriefElementEntity briefElementEntity = briefElement.getEntity();
                if (briefElementEntity == null) {
                    continue;
                }
                if (briefElementEntity.getId() - briefElementEntityId == 0) {
                    if (i == briefElements.size() - 1) {
                        if (fragment != null) {
                            ((ReadWordFragment) fragment).pushBlock();
                        }
                    }
                }
            }
        }
    }

    /**
     * Steps back one item and lowers failCount by one instead of clearing it; at index 0 the first
     * item is replayed.
     */
    public void playPrevious() {
        if (failCount > 0) {
            failCount--;
        }
        if (currentIndex > 0) {
            currentIndex--;
        }
        // Guards against an index that still points past the end of the list.
        if (briefElements == null || currentIndex >= briefElements.size()) {
            return;
        }
        ((ReadWordFragment) fragment).playVideo(getVideoUrl(currentIndex), getCurrentEntity());
    }

    @Override
    public void animStart() {

    }

    @Override
    public void animCancel() {
        Logger.debug(ReadWordPresenter.class.getSimpleName(), "动画取消");
        if (recorder != null) {
            recorder.stopRecord();
        }
        // Both a cancelled and a finished countdown stop the recorder and play the end tip sound.
        playTips(false);
    }

    @Override
    public void animEnd() {
        Logger.debug(ReadWordPresenter.class.getSimpleName(), "动画结束");
        if (recorder != null) {
            recorder.stopRecord();
        }
        playTips(false);
    }

    /**
     * While items remain, the current item's video plays; otherwise words advance the lesson page
     * and sentences open the result dialog. A null list also counts as finished.
     */
    public void playNext() {
        if (briefElements != null && currentIndex < briefElements.size()) {
            ((ReadWordFragment) fragment).playVideo(getVideoUrl(currentIndex), getCurrentEntity());
        } else {
            if (fragment.getHostActivity() instanceof LessonActivity) {
                if (blockType == 5) {
                    ((LessonActivity) fragment.getHostActivity()).nextPage();
                } else {
                    //展示结果页
                    ((LessonActivity) fragment.getHostActivity()).showResultDialog();
                }
            }
        }
    }

    /**
     * A recording error restarts the lesson's background audio.
     */
    @Override
    public void errorRecording(Exception e) {
        ((LessonActivity) fragment.getHostActivity()).startAllBackgroundAudio();

        Logger.debug(ReadWordPresenter.class.getSimpleName(), "录音异常，播放背景音乐" + e.getMessage());
    }

    /**
     * Expects a non-null list with a non-null entry at the index; returns null once the index has
     * passed the end.
     */
    public BriefElementEntity getCurrentEntity() {
        if (currentIndex < briefElements.size()) {
            BriefElementEntity entity = briefElements.get(currentIndex).getEntity();
            return entity;
        }
        return null;
    }

    public Element getLeadElement() {
        return leadElement;
    }


    /**
     * Prefers the parsed HLS address and otherwise builds one from the short id; returns an empty
     * string when there is no lead element or parsed data.
     */
    public String getLeadAudioUrl() {
        if (leadElement != null && leadElement.getParsed() != null) {
            Element.ParsedBean parsedBean = leadElement.getParsed();
            if (!TextUtils.isEmpty(parsedBean.getHls())) {
                return parsedBean.getHls();
            } else {
                return ApiConfig.HLS_URL + leadElement.getParsed().getShortId();
            }
        }
        return "";
    }

    public Mp3Recorder getRecorder() {
        return recorder;
    }

    /**
     * Result in ms is the material duration times 1000 plus 3000, clamped to 6000 to 13000.
     * Example: 2 gives 5000, raised to 6000; 7.5 gives 10500; 12 gives 15000, capped at 13000.
     * Without material the 13000 maximum is returned.
     */
    public double getVideoDuration(int currentIndex) {
        MaterialConfig.MaterialBean materialBean = getMouthShapeItem(currentIndex);
        if (materialBean != null) {
            double time = materialBean.getDuration();
            time = time * 1000 + 3000;
            Logger.debug("ReadWordVM", " 当前视频时常：" + time);
            if (time < 6000) {
                time = 6000;
            } else if (time >= 13 * 1000) {
                time = 13 * 1000;
            }
            return time;
        }
        return 13 * 1000;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public ObservableInt getRecordState() {
        return recordState;
    }

    public String getVideoUrl(int currentIndex) {
        MaterialConfig.MaterialBean materialBean = getMouthShapeItem(currentIndex);
        if (materialBean != null) {
            return ApiConfig.HLS_URL + materialBean.getShortId();
        }
        return "";
    }

    /**
     * Until this runs, getRecorder returns null and the recorder steps in the other methods are
     * skipped.
     */
    public void initRecorder() {
        recorder = new Mp3Recorder(BwApplication.getMainHandler());
        recorder.setRecordingListener(this);
    }

    /**
     * Restarts from the first item; with a lead element the welcome audio plays first, otherwise
     * the first item's video plays.
     */
    public void playWelcome() {
        if (CollectionUtil.collectionIsEmpty(briefElements)) {
            return;
        }
        currentIndex = 0;
        if (leadElement == null) {
            ((ReadWordFragment) fragment).playVideo(getVideoUrl(0), getCurrentEntity());
        } else {
            ((ReadWordFragment) fragment).initWelcomeAudio(leadElement, briefElements.get(0).getEntity());
        }
    }

    @Override
    public void startRecording() {
        Logger.info(ReadWordPresenter.class.getSimpleName(), "开始录音暂停所有背景音乐");
        recordState.set(2);
    }

    @Override
    public void stopRecording(File file) {
        Logger.debug(ReadWordPresenter.class.getSimpleName(), "stopRecording");
        // Ignores a stop that did not follow startRecording, or one that arrives after the last
        // item.
        if (recordState.get() != 2 || currentIndex >= briefElements.size()) {
            return;
        }
        Logger.debug(ReadWordPresenter.class.getSimpleName(), "停止录音，暂停所有背景音乐");
        uploadRecording(file, briefElements.get(currentIndex).getEntity().getEnglish(), briefElements.get(currentIndex).getEntity());
        // Background audio restarts 500 ms after the upload has been started, posted on the main
        // handler.
        BwApplication.getMainHandler().postDelayed(() -> ((LessonActivity) fragment.getHostActivity()).startAllBackgroundAudio(), 500L);
    }

    /**
     * Releases the recorder but keeps the object and its listener; resumeRecorder attaches the
     * listener again.
     */
    public void pauseRecording() {
        if (recorder != null) {
            recorder.release();
        }
    }

    /**
     * Detaches the listener before cancelling, so cancelling produces no callback into this
     * presenter, and clears the failure count.
     */
    public void releaseRecorder() {
        failCount = 0;
        if (recorder != null) {
            recorder.setRecordingListener(null);
            recorder.cancel();
        }
    }

    public void resumeRecorder() {
        if (recorder != null) {
            recorder.setRecordingListener(this);
        }
    }

    private void uploadRecording(File file, final String english, final BriefElementEntity briefElementEntity) {
        if (fragment == null || fragment.getHostActivity() == null || briefElementEntity == null) {
            return;
        }
        RxSubscriber<BaseResultEntity<String>> subscriber = new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<String>>(fragment.getHostActivity()) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showShortToast(BwApplication.getAppContext(), "评分失败，请检查您的网络！");
                e.printStackTrace();
            }

            @Override
            public void onNext(BaseResultEntity<String> stringBaseResultEntity) {
                // A missing score makes optDouble return NaN, which casts to 0, and unparsable
                // JSON also leaves 0, so either case counts as a failed attempt.
                double score = 0;
                try {
                    JSONObject jsonObject = new JSONObject(stringBaseResultEntity.getData());
                    score = jsonObject.optDouble("score");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Rounds up before comparing, so 39.2 becomes 40 and passes.
                showScore((int) Math.ceil(score));
                // showScore has already advanced the index; the block is pushed only if this
                // entity is the last in the list.
                pushBlockIfLast(briefElementEntity.getId());
            }
        });

        CourseRepository.getInstance()
                .uploadVoiceWithTarget(file, english,
                        courseId, lessonId,
                        briefElementEntity.getCusDetailType(),
                        briefElementEntity.getId())
                .compose(RxHelper.io_main(fragment))
                .subscribeWith(subscriber);

    }

    /**
     * Always returns 500 ms, whether or not a sound was played.
     */
    public long playTips(boolean isStart) {
        long duration = 500L;
        if (fragment == null || !(fragment.getHostActivity() instanceof LessonActivity)) {
            return duration;
        }
        final LessonActivity activity = (LessonActivity) fragment.getHostActivity();
        activity.playSound(isStart ? "mp3/record_tips_start.mp3" : "mp3/record_tips_end.mp3");
        return duration;
    }

    /**
     * A passing score keeps the result dialog for 4000 ms, any lower score for 2000 ms.
     */
    private long getResultDelay(int score) {
        if (score >= 40) {
            return 4 * 1000;
        }
        return 2 * 1000;
    }
}
