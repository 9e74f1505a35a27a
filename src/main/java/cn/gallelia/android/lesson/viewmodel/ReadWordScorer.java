/*
 * Records a spoken attempt at a text, uploads the MP3 for scoring and shows the result. The scorer
 * registers itself as the Mp3Recorder listener. playSentence starts recording. When the recorder
 * hands back a file through stopRecording, uploadRecording sends it with evalText, evalType and
 * recordDuration. The returned score drives showScore, which opens the result dialog, plays a
 * feedback sound and counts consecutive low scores against totalCount. The fragment is held
 * weakly, and release drops the view.
 */
package cn.gallelia.android.lesson.viewmodel;

import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.course3.statistics.AppAnchors;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.lesson.view.LessonActivity;
import cn.gallelia.android.lesson.view.ReViewLessonReadwordView;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.constants.StorageDirs;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.ToastUtil;

import com.czt.mp3recorder.Mp3Recorder;
import com.czt.mp3recorder.RecordingListener;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadWordScorer implements RecordingListener {
    private ReViewLessonReadwordView readWordView;

    /**
     * Held weakly so a pending upload does not keep the fragment alive; uploads and tip sounds are
     * skipped once it is gone.
     */
    private WeakReference<BaseAppFragment> fragmentRef;

    private Mp3Recorder recorder;

    private long courseId;
    private long lessonId;
    private String evalText;
    private int evalType;
    // 连续低分达到该次数后跳过
    private int totalCount;
    // 连续低于 40 分的次数
    private int currentIndex;
    /**
     * Sent with the upload as the recording length; stopRecording reads it when the file arrives,
     * so the caller must set it before then.
     */
    private long recordDuration;

    public ReadWordScorer(BaseAppFragment baseAppFragment, ReViewLessonReadwordView readWordView, long courseId, long lessonId) {
        this.fragmentRef = new WeakReference<>(baseAppFragment);
        this.readWordView = readWordView;
        this.recorder = new Mp3Recorder(BwApplication.getMainHandler());
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.recorder.setRecordingListener(this);
    }

    private void uploadRecording(final File file, final String text, final long duration) {
        // When the fragment has been collected, nothing is uploaded, and the view gets neither a
        // result nor an error for that file.
        if (fragmentRef != null && fragmentRef.get() != null) {
            io.reactivex.Observable<BaseResultEntity<String>> observable = CourseRepository.getInstance().uploadVoiceWithTarget(file, text, courseId, lessonId, evalType, duration);

            RxSubscriber<BaseResultEntity<String>> subscriber =
                    new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<String>>(fragmentRef.get().getHostActivity()) {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    ToastUtil.showShortToast(BwApplication.getAppContext(), "评分失败，请检查您的网络！");
                    readWordView.endClick();
                    e.printStackTrace();
                }

                @Override
                public void onNext(BaseResultEntity<String> readWordScoreResultEntity) {
                    double score = 0;

                    try {
                        String data = readWordScoreResultEntity.getData();
                        JSONObject jsonObject = new JSONObject(data);
                        // optDouble yields NaN when the key is missing, and a JSONException leaves
                        // score at 0; both become 0 after the int cast below.
                        score = jsonObject.optDouble("score");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Rounds up before the 40 and 70 thresholds: 69.2 becomes 70 and counts as
                    // perfect, and 39.5 becomes 40 and counts as great.
                    showScore((int) Math.ceil(score));
                }
            });
            observable.compose(RxHelper.io_main(fragmentRef.get())).subscribeWith(subscriber);
        }
    }

    /**
     * 根据返回的评分，选择合适的音频提示
     *
     * @param score 总分
     */
    private String selectScoreSound(int score) {
        String soundName;
        if (score >= 40) {
            if (score >= 70) {
                soundName = "asset:///mp3/lesson_read_score_perfect.mp3";
            } else {
                soundName = "asset:///mp3/lesson_read_score_great.mp3";
            }
        } else {
            // Predicts the counter value showScore is about to reach, so the dialog sound matches
            // the effect played there: with totalCount 3 and two earlier low scores, 2 + 1 >= 3
            // selects the skip sound.
            if (currentIndex + 1 >= totalCount) {
                soundName = "asset:///mp3/lesson_read_score_skip.mp3";
            } else {
                soundName = "asset:///mp3/lesson_read_score_agin.mp3";
            }
        }
        return soundName;
    }

    private void showScore(int score) {
        // release() clears the view, so a response arriving after release stops here, before
        // recorder, which is also null by then, is used.
        if (readWordView == null) {
            return;
        }
        readWordView.showReadWordResultDialog(score, getScoreDuration(score), selectScoreSound(score));
        String toastEffect;
        if (score >= 40) {
            // Any score of 40 or more breaks the low-score streak.
            currentIndex = 0;
            if (score >= 70) {
                toastEffect = "asset:///mp3/lesson_read_score_perfect.mp3";
            } else {
                toastEffect = "asset:///mp3/lesson_read_score_great.mp3";
            }

            readWordView.exoPlayAssets(toastEffect);
        } else {
            currentIndex++;
            // With totalCount 3, low scores 20 and 30 leave the counter at 1 and then 2 with the
            // retry sound. A third low score reaches 3, plays the skip sound and restarts the
            // count. If totalCount was never set it stays 0, so every low score skips.
            if (currentIndex >= totalCount) {
                currentIndex = 0;
                toastEffect = "asset:///mp3/lesson_read_score_skip.mp3";
            } else {
                toastEffect = "asset:///mp3/lesson_read_score_agin.mp3";
            }
            readWordView.exoPlayAssets(toastEffect);
        }
        AppAnchors.lessonBriefEval(courseId, lessonId, "复习", score, recorder.getOutputPath());
    }

    @Override
    public void startRecording() {

    }

    public long getCourseId() {
        return courseId;
    }

    public String getEvalText() {
        return evalText;
    }

    public long getLessonId() {
        return lessonId;
    }

    /**
     * After this, playSentence and pauseRecorder do nothing, because they check recorder for null.
     */
    public void release() {
        stopRecorder();
        recorder.release();
        recorder = null;
        readWordView = null;
    }

    /**
     * Clears the low-score streak and cancels any recording; the listener stays detached until
     * registerListener is called.
     */
    public void reset() {
        currentIndex = 0;
        stopRecorder();
    }

    /**
     * Re-attaches this scorer after stopRecorder or reset detached it; without this call, a
     * finished recording is not uploaded.
     */
    public void registerListener() {
        recorder.setRecordingListener(this);
    }

    /**
     * 开始录音时播放开始提示音，结束录音时播放结束提示音
     *
     * @param startRecording 是否是开始录音
     */
    public long playTipSound(boolean startRecording) {
        // A fixed 500 ms is returned whether or not a sound is played.
        long time = 500L;
        if (fragmentRef != null && fragmentRef.get() != null) {
            // The tip sound plays only when the host is a LessonActivity.
            if (fragmentRef.get().getHostActivity() instanceof LessonActivity) {
                LessonActivity lessonActivity = (LessonActivity) fragmentRef.get().getHostActivity();
                lessonActivity.playSound(startRecording ? "mp3/record_tips_start.mp3" : "mp3/record_tips_end.mp3");
            }
        }
        return time;
    }

    public void stopRecorder() {
        // The listener is removed before cancelling, so a cancelled recording does not reach
        // stopRecording and get uploaded.
        recorder.setRecordingListener(null);
        recorder.cancel();
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setEvalText(String evalText) {
        this.evalText = evalText;
    }

    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public void setEvalType(int evalType) {
        this.evalType = evalType;
    }

    @Override
    public void stopRecording(File mp3File) {
        // Uses the evalText and recordDuration current when the file arrives, not when recording
        // started.
        uploadRecording(mp3File, evalText, recordDuration);
    }

    @Override
    public void errorRecording(Exception e) {
        e.printStackTrace();
        ToastUtil.showShortToast(BwApplication.getAppContext(), "音频录制失败");
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setRecordDuration(long recordDuration) {
        this.recordDuration = recordDuration;
    }

    /**
     * 开始录音
     *
     * @param sentence 要跟读的句子
     */
    public void playSentence(String sentence) {
        if (recorder != null) {
            // Recording starts through RecorderUtil.checkAndRun and writes into the shared audio
            // directory.
            com.czt.mp3recorder.util.RecorderUtil.checkAndRun(FrameworkApplication.Companion.getContext(), () -> recorder.start(StorageDirs.audioDir, sentence));
        }
    }

    public void pauseRecorder() {
        if (recorder != null) {
            // Unlike stopRecorder, this keeps the listener attached, so the recorder can still
            // deliver its file to stopRecording for upload.
            recorder.stopRecord();
        }
    }

    /**
     * Dialog display time in ms: 4000 for a score of 40 or more, 2000 below it.
     */
    private long getScoreDuration(int score) {
        if (score >= 40) {
            return 4000;
        }
        return 2000;
    }
}
