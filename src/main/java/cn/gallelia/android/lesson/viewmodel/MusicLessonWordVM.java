/*
 * Records a spoken answer for one lesson item as an MP3 and passes the recorder's events on to
 * registered callbacks. beginRecording creates the recorder if needed, attaches this object as its
 * listener, shows the recording panel and posts a delayed start. The recorder reports back through
 * startRecording, stopRecording and errorRecording, and each of these forwards to every callback
 * in the order the callbacks were added. Focus loss, cancelRecording and ON_PAUSE each remove a
 * pending start and cancel the recorder. ON_DESTROY releases the recorder so that the next
 * beginRecording builds a new one.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.app.Activity;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.lesson.view.MusicLessonWordActivity;
import cn.gallelia.android.model.bean.lesson.MusicLesson;
import cn.gallelia.android.view.CircleProgressView;
import cn.gallelia.framework.constants.StorageDirs;
import cn.gallelia.framework.model.NodeKnowledgeList;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.utils.ViewUtils;

import com.czt.mp3recorder.Mp3Recorder;
import com.czt.mp3recorder.RecordingListener;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MusicLessonWordVM extends ViewModel implements RecordingListener, GenericLifecycleObserver {

    private long unitId;
    private long lessonId;

    /**
     * Created on the first addCallback and null until then, which the notify loops allow for
     * through their emptiness check. Adding the same callback twice makes it fire twice.
     */
    private List<RecordingCallback> callbacks;
    /**
     * Holds the last item passed to beginRecording so getPendingItem can return it later; it is
     * set only after the busy check passes.
     */
    private Serializable pendingItem;

    private Mp3Recorder recorder;

    /**
     * The start task posted by beginRecording, kept so cancelRecording and ON_PAUSE can remove it
     * before its 500 ms delay has passed.
     */
    private Runnable pendingStart;

    /**
     * Losing window focus does the same as cancelRecording: it drops a pending start and cancels
     * any running recording.
     */
    public void onFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            cancelRecording();
        }
    }

    public interface RecordingCallback {
        void onStartRecord();

        void onFinish(File f);

        void onError(Exception exception);
    }

    public MusicLessonWordVM addCallback(RecordingCallback callback) {
        if (this.callbacks == null) {
            this.callbacks = new ArrayList<>();
        }
        this.callbacks.add(callback);
        return this;
    }

    /**
     * The listener is detached before cancel so the cancelled recording does not reach the
     * callbacks. It is attached again on ON_RESUME or on the next beginRecording.
     */
    public void cancelRecording() {
        if (pendingStart != null) {
            BwApplication.getMainHandler().removeCallbacks(pendingStart);
        }
        if (recorder != null) {
            recorder.setRecordingListener(null);
            recorder.cancel();
        }
    }

    public long getLessonId() {
        return lessonId;
    }

    public Serializable getPendingItem() {
        return pendingItem;
    }

    /**
     * Logs the exception, shows a short toast and then hands the exception to each callback.
     */
    @Override
    public void errorRecording(Exception e) {
        e.printStackTrace();
        ToastUtil.showShortToast(BwApplication.getAppContext(), "音频录制失败");
        if (!CollectionUtil.collectionIsEmpty(callbacks)) {
            for (RecordingCallback callback : callbacks) {
                callback.onError(e);
            }
        }
    }

    public long getUnitId() {
        return unitId;
    }

    /**
     * Removes only the first match. It does nothing when no callback was ever added.
     */
    public void removeCallback(RecordingCallback callback) {
        if (!CollectionUtil.collectionIsEmpty(callbacks)) {
            callbacks.remove(callback);
        }
    }

    public MusicLessonWordVM setLessonId(long lessonId) {
        this.lessonId = lessonId;
        return this;
    }

    public MusicLessonWordVM setUnitId(long unitId) {
        this.unitId = unitId;
        return this;
    }

    /**
     * The name follows the pattern lessonId_unitId_itemId.mp3, taking the expression entity id or
     * the word's audio short id. For example, lessonId 3, unitId 7 and entity id 42 give
     * "3_7_42.mp3". Any other item type gives an empty name, and the setters must have run before
     * the start fires.
     */
    private String buildFileName(Serializable item) {
        String fileName = "";
        if (item instanceof MusicLesson.ExpressionsModel.Model) {
            MusicLesson.ExpressionsModel.Model model = (MusicLesson.ExpressionsModel.Model) item;
            fileName = lessonId + "_" + unitId + "_" + model.getEntity().getId() + ".mp3";
        } else if (item instanceof NodeKnowledgeList.NodeKnowledge) {
            NodeKnowledgeList.NodeKnowledge word = (NodeKnowledgeList.NodeKnowledge) item;
            fileName = lessonId + "_" + unitId + "_" + word.getAudio().getShortId() + ".mp3";
        }
        return fileName;
    }

    private void createRecorder() {
        recorder = new Mp3Recorder(BwApplication.getMainHandler());
    }

    public void beginRecording(Activity activity, Serializable pendingItem) {
        if (pendingItem == null) {
            return;
        }
        // The recorder is built on first use, and again after ON_DESTROY has set it to null.
        if (recorder == null) {
            createRecorder();
        }
        // A call made while recording only shows a toast and keeps the current item and file.
        if (recorder.isRecording()) {
            ToastUtil.showShortToast(BwApplication.getAppContext(), "正在录音中");
            return;
        }
        this.pendingItem = pendingItem;
        recorder.setRecordingListener(this);
        // Only a MusicLessonWordActivity gets the panel, the start tip sound and the scheduled
        // start. For any other activity, pendingItem and the listener are set but no recording
        // begins.
        if (activity instanceof MusicLessonWordActivity) {
            CircleProgressView cpvReadword = activity.findViewById(R.id.cpv_readword);
            cpvReadword.setProgress(0);
            ViewUtils.showView(activity.findViewById(R.id.rl_recorder));
            ((MusicLessonWordActivity) activity).playSoundEffect("mp3/record_tips_start.mp3");
            // The check runs again when the task fires, because ON_DESTROY may have set the
            // recorder to null or a recording may have started during the 500 ms delay. The lambda
            // uses the parameter, so the file is named for this call's item.
            pendingStart = () -> {
                if (recorder != null && !recorder.isRecording()) {
                    recorder.start(StorageDirs.audioDir, buildFileName(pendingItem));
                }
            };
            BwApplication.getMainHandler().postDelayed(pendingStart, 500);
        }
    }

    /**
     * Stops the recorder if one exists, then plays the end tip sound. A null activity skips only
     * the sound.
     */
    public void endRecording(MusicLessonWordActivity activity) {
        if (recorder != null) {
            recorder.stopRecord();
        }
        if (activity != null) {
            activity.playSoundEffect("mp3/record_tips_end.mp3");
        }
    }

    /**
     * On resume the listener is attached again, since cancelRecording may have cleared it. On
     * pause the pending start is removed and the recorder is cancelled. On destroy the recorder is
     * released and set to null. All other events are ignored.
     */
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (source == null) {
            return;
        }
        if (event.compareTo(Lifecycle.Event.ON_RESUME) == 0) {
            if (recorder != null) {
                recorder.setRecordingListener(this);
            }
        } else if (event.compareTo(Lifecycle.Event.ON_PAUSE) == 0) {
            if (pendingStart != null) {
                BwApplication.getMainHandler().removeCallbacks(pendingStart);
            }
            if (recorder != null) {
                recorder.cancel();
            }
        } else if (event.compareTo(Lifecycle.Event.ON_DESTROY) == 0) {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
    }

    /**
     * Each of the recorder's events goes to every callback in the order the callbacks were added.
     */
    @Override
    public void startRecording() {
        if (!CollectionUtil.collectionIsEmpty(callbacks)) {
            for (RecordingCallback callback : callbacks) {
                callback.onStartRecord();
            }
        }
    }

    @Override
    public void stopRecording(File f) {
        if (!CollectionUtil.collectionIsEmpty(callbacks)) {
            for (RecordingCallback callback : callbacks) {
                callback.onFinish(f);
            }
        }
    }
}
