/*
 * Loads one music lesson for a MusicLessonActivity and prepares it for display. loadLesson picks
 * the regular or the topic endpoint. It reshapes expression and lyric material in a map step
 * before the result reaches the subscriber. It then stores the lesson model and music lesson and
 * tells the activity to show content, an error or the empty state. The activity is held weakly,
 * and each callback checks that it still exists before using it. setUseAltApi has to be called
 * before loadLesson to affect that request, and both getters return null until a load that
 * contains a music lesson has succeeded.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.annotation.SuppressLint;

import cn.gallelia.android.lesson.api.LessonRepository;
import cn.gallelia.android.lesson.view.MusicLessonActivity;
import cn.gallelia.android.model.bean.lesson.LessonModel;
import cn.gallelia.android.model.bean.lesson.MusicLesson;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 加载课程信息
 */
public class MusicLessonLoader {
    /**
     * Weak, so a pending request does not keep a closed activity in memory; every use must handle
     * null.
     */
    private WeakReference<MusicLessonActivity> activityRef;
    private MusicLesson musicLesson;
    private LessonModel lessonModel;
    /**
     * False by default, which selects fetchLesson; true selects fetchTopicLesson.
     */
    private boolean useAltApi;

    public MusicLessonLoader(MusicLessonActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public LessonModel getLessonModel() {
        return lessonModel;
    }

    public MusicLesson getMusicLesson() {
        return musicLesson;
    }

    public void setUseAltApi(boolean useAltApi) {
        this.useAltApi = useAltApi;
    }

    /**
     * 解析音乐课的数据,有些数据要重新组合到新的数据结构里去方便使用
     */
    @SuppressLint("CheckResult")
    public void loadLesson(String courseId, String lessonId) {
        final RxAppCompatActivity activity = activityRef.get();
        // If the activity is already gone, no request is started at all.
        if (activity == null) {
            return;
        }
        Observable<BaseResultEntity<LessonModel>> lessonData;
        if (!useAltApi) {
            lessonData = LessonRepository.getInstance().fetchLesson(String.valueOf(courseId), String.valueOf(lessonId));
        } else {
            lessonData = LessonRepository.getInstance().fetchTopicLesson(String.valueOf(courseId), String.valueOf(lessonId));
        }
        lessonData.map(new Function<BaseResultEntity<LessonModel>, BaseResultEntity<LessonModel>>() {
            @Override
            public BaseResultEntity<LessonModel> apply(BaseResultEntity<LessonModel> entity) throws Exception {
                if (entity != null) {
                    LessonModel lessonModel = entity.getData();
                    if (lessonModel != null) {
                        MusicLesson musicLesson = lessonModel.getMusicLesson();
                        if (musicLesson != null) {
                            MusicLesson.ExpressionsModel expressions = musicLesson.getExpressionsModel();
                            //把表情的物料和物料包的地址融合成组件要的数据格式
                            if (expressions != null) {
                                musicLesson.convertExpressions(expressions);
                            }
                            List<MusicLesson.MusicScenes> scenes = musicLesson.getScenes();
                            //把歌词的物料和物料包的地址融合成组件要的数据格式
                            if (scenes != null) {
                                for (MusicLesson.MusicScenes sceneBean : scenes) {
                                    // Each scene's audio is converted against the same lesson
                                    // object, one scene after another in list order.
                                    musicLesson.convertDyLyric(sceneBean.getAudio());
                                }
                            }

                        }
                    }
                }
                return entity;
            }
        }).compose(RxHelper.<BaseResultEntity<LessonModel>>io_main(activity))
                .subscribeWith(new RxSubscriber<BaseResultEntity<LessonModel>>(new HttpOnNextListener<BaseResultEntity<LessonModel>>(activity) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        MusicLessonActivity musicLessonActivity = activityRef.get();
                        if (musicLessonActivity == null) {
                            return;
                        }
                        // After the base listener has handled the error, the activity switches to
                        // its empty state with the error.
                        musicLessonActivity.showEmpty(e);
                    }

                    @Override
                    public void onNext(BaseResultEntity<LessonModel> lessonModelEntity) {
                        MusicLessonActivity musicLessonActivity = activityRef.get();
                        if (musicLessonActivity == null) {
                            return;
                        }
                        // The fields are only overwritten by a response that contains a music
                        // lesson; otherwise any earlier values stay and an error message is shown.
                        if (lessonModelEntity.getData() != null && lessonModelEntity.getData().getMusicLesson() != null) {
                            lessonModel = lessonModelEntity.getData();
                            musicLesson = lessonModelEntity.getData().getMusicLesson();
                            musicLessonActivity.showContentView();
                        } else {
                            musicLessonActivity.showError("加载出错了");
                        }
                    }
                }));
    }
}
