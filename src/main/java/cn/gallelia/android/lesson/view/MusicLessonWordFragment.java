/*
 * Shows one vocabulary item on a page of MusicLessonWordActivity: it fills in the English text,
 * phonetic spelling, Chinese meaning and cover image, and lets the user replay the word audio,
 * watch a mouth-shape video, or record and get a pronunciation score. The item arrives as a
 * Serializable argument that is either a MusicLesson.ExpressionsModel.Model or a
 * NodeKnowledgeList.NodeKnowledge, and the helpers branch on those two types. Audio and video both
 * play through the host activity's shared player, each request with its own listener that removes
 * itself when playback stops. Recording goes through a MusicLessonWordVM scoped to the activity,
 * which reports the finished file back through onFinish; the file is then uploaded for scoring and
 * the activity shows the score.
 */
package cn.gallelia.android.lesson.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.databinding.AudioPlayerBinding;
import cn.gallelia.android.lesson.api.CourseRepository;
import cn.gallelia.android.lesson.viewmodel.MusicLessonWordVM;
import cn.gallelia.android.model.bean.lesson.MusicLesson;
import cn.gallelia.android.utils.net.ProgressOnNextListener;
import cn.gallelia.common.utils.permisson.RequestPermissionUtil;
import cn.gallelia.framework.model.NodeKnowledgeList;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.MyExecutor;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.utils.ViewUtils;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import cn.dortatro.utils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicLessonWordFragment extends BaseAppFragment<AudioPlayerBinding> implements MusicLessonWordVM.RecordingCallback {
    private final static String TAG = "MusicLessonWordFragment";
    /**
     * Argument key under which the caller stores the Serializable item; it is read once, in
     * onActivityCreated.
     */
    public final static String PARAM_ELEMENT = "param_element";
    /**
     * Item for this page; it stays null when arguments or the host activity are missing, and
     * onClick and audioScore then do nothing.
     */
    private Serializable mElement;
    /**
     * Obtained from the host activity's ViewModel store, so every page of that activity shares one
     * instance and registers itself as its recording callback.
     */
    private MusicLessonWordVM mWordVM;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fg_musiclesson_word;
    }

    /**
     * Reports lost focus and unregisters this page so the shared view model no longer calls back
     * into a view that is gone.
     */
    @Override
    protected void DestroyViewAndThing() {
        if (null != mWordVM) {
            mWordVM.onFocusChanged(false);
            mWordVM.removeCallback(this);
        }
    }

    @Override
    public void setUpData() {
        // Autoplays only if the page is still user-visible when the runnable runs 100 ms later, so
        // a page hidden during the delay stays silent.
        this.bindingView.getRoot().postDelayed(() -> {
            if (getUserVisibleHint()) {
                playAudio();
            }
        }, 100);
    }

    @Override
    public void setUpView(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments or a host activity, mElement and mWordVM stay null; the later paths
        // check for this before using them.
        if (getArguments() == null || getHostActivity() == null) {
            return;
        }
        mElement = getArguments().getSerializable(PARAM_ELEMENT);
        // Scoping to the activity rather than the fragment is what lets the pages share lesson and
        // unit ids and one recorder.
        mWordVM = ViewModelProviders.of(getHostActivity()).get(MusicLessonWordVM.class);
        mWordVM.addCallback(this);
        bindData(mElement);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Focus is forwarded before the host type check, so the view model sees every visibility
        // change that happens once it exists.
        if (null != mWordVM) {
            mWordVM.onFocusChanged(getUserVisibleHint());
        }
        if (!(getHostActivity() instanceof MusicLessonWordActivity)) {
            return;
        }
        // Becoming visible schedules the same delayed, re-checked autoplay as setUpData; becoming
        // hidden stops the activity's audio and the horn animation.
        if (isVisibleToUser) {
            this.bindingView.getRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getUserVisibleHint()) {
                        playAudio();
                    }
                }
            }, 100);
        } else {
            ((MusicLessonWordActivity) getHostActivity()).stopAudio();
            setHornAnimState(false);
        }
    }



    /**
     * Fills the text views from either item type, with English in audioDuration, phonetic in
     * tvActivityTip and Chinese in audioTitle, then loads the cover into audioAnimBg as a square
     * of the size_musice_word dimension with 2 dp corners and a placeholder for loading and error.
     * Does nothing outside MusicLessonWordActivity or for any other item type.
     */
    private void bindData(Serializable element) {
        if (!(getHostActivity() instanceof MusicLessonWordActivity)) {
            return;
        }
        if (element instanceof MusicLesson.ExpressionsModel.Model) {
            MusicLesson.ExpressionsEntity entity = ((MusicLesson.ExpressionsModel.Model) element).getEntity();
            this.bindingView.audioDuration.setText(entity.getEnglish());
            this.bindingView.tvActivityTip.setText(entity.getPhonogram());
            this.bindingView.audioTitle.setText(entity.getChinese());
            int size = (int) this.getResources().getDimension(R.dimen.size_musice_word);
            String img = getCoverFromElement(mElement);
            ImageLoader.loadDoubleCornerImage(getHostActivity(), this.bindingView.audioAnimBg, img, size, size,
                    PhoneUtils.dip2px(getHostActivity(), 2.0F), R.mipmap.bw_ic_recommend_placeholder_square, R.mipmap.bw_ic_recommend_placeholder_square);
        } else if (element instanceof NodeKnowledgeList.NodeKnowledge) {
            NodeKnowledgeList.NodeKnowledge entity = (NodeKnowledgeList.NodeKnowledge) element;
            this.bindingView.audioDuration.setText(entity.getEnglish());
            this.bindingView.tvActivityTip.setText(entity.getPhonogram());
            this.bindingView.audioTitle.setText(entity.getChinese());
            int size = (int) this.getResources().getDimension(R.dimen.size_musice_word);
            String img = getCoverFromElement(mElement);
            ImageLoader.loadDoubleCornerImage(getHostActivity(), this.bindingView.audioAnimBg, img, size, size,
                    PhoneUtils.dip2px(getHostActivity(), 2.0F), R.mipmap.bw_ic_recommend_placeholder_square, R.mipmap.bw_ic_recommend_placeholder_square);
        }
    }

    /**
     * Returns the item's image URL, or an empty string for any other type.
     */
    private String getCoverFromElement(Serializable element) {
        if (element instanceof MusicLesson.ExpressionsModel.Model) {
            return ((MusicLesson.ExpressionsModel.Model) mElement).getEntity().getImgUrl();
        } else if (element instanceof NodeKnowledgeList.NodeKnowledge) {
            return ((NodeKnowledgeList.NodeKnowledge) mElement).getImageUrl();
        }
        return "";
    }

    /**
     * Resolves the short id of the word audio. For an expression it walks parsed, material config
     * and voice id item, returning an empty string as soon as a link is null or the id is empty;
     * for a knowledge node it reads the short id of the audio entry. An empty result makes
     * playAudio show an error toast instead of playing.
     */
    private String getShortIdFromElement(Serializable element) {
        if (element instanceof MusicLesson.ExpressionsModel.Model) {
            MusicLesson.ExpressionsParsed parsed = ((MusicLesson.ExpressionsModel.Model) mElement).getParsed();
            if (null == parsed) {
                return "";
            }
            MusicLesson.ExpressionsParsed.MaterialConfig materialConfig = parsed.getMaterialConfig();
            if (null == materialConfig) {
                return "";
            }
            MusicLesson.ExpressionsParsed.MaterialConfig.Config voiceIdItem = materialConfig.getVoiceIdItem();
            if (null == voiceIdItem) {
                return "";
            }
            if (TextUtils.isEmpty(voiceIdItem.getShortId())) {
                return "";
            }
            return voiceIdItem.getShortId();
        } else if (element instanceof NodeKnowledgeList.NodeKnowledge) {
            NodeKnowledgeList.Audio audioEntity = ((NodeKnowledgeList.NodeKnowledge) element).getAudio();
            if (null == audioEntity) {
                return "";
            }
            return audioEntity.getShortId();
        }
        return "";
    }

    /**
     * Same lookup as getShortIdFromElement, but for the mouth-shape video: the mouth-shape id item
     * for expressions and the mouth-shape entry for knowledge nodes.
     */
    private String getVideoShortIdFromElement(Serializable element) {
        if (element instanceof MusicLesson.ExpressionsModel.Model) {
            MusicLesson.ExpressionsParsed parsed = ((MusicLesson.ExpressionsModel.Model) mElement).getParsed();
            if (null == parsed) {
                return "";
            }
            MusicLesson.ExpressionsParsed.MaterialConfig materialConfig = parsed.getMaterialConfig();
            if (null == materialConfig) {
                return "";
            }
            MusicLesson.ExpressionsParsed.MaterialConfig.Config shortVo = materialConfig.getMouthShapeIdItem();
            if (null == shortVo) {
                return "";
            }
            if (TextUtils.isEmpty(shortVo.getShortId())) {
                return "";
            }
            return shortVo.getShortId();
        } else if (element instanceof NodeKnowledgeList.NodeKnowledge) {
            NodeKnowledgeList.NodeKnowledge nodeKnowledge = (NodeKnowledgeList.NodeKnowledge) element;
            if (nodeKnowledge.getMouthShape() == null) {
                return "";
            }
            return nodeKnowledge.getMouthShape().getShortId();
        }
        return "";
    }

    /**
     * Cover, word and horn taps replay the audio. Record and video taps start their action and
     * then log a lesson_music_click event carrying the button label and the two ids from the view
     * model.
     */
    @OnClick({R.id.cover, R.id.ll_word, R.id.record, R.id.video, R.id.ll_horn})
    public void onClick(View view) {
        if (null == mElement) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        switch (view.getId()) {
            case R.id.cover:
            case R.id.ll_word:
            case R.id.ll_horn:
                playAudio();
                break;
            case R.id.record:
                startRecord();
                params.put("button", "跟读单词");
                params.put("course_id", String.valueOf(mWordVM.getLessonId()));
                params.put("lesson_id", String.valueOf(mWordVM.getUnitId()));
                StatisticManager.getInstance().onEvent("lesson_music_click", params);
                break;
            case R.id.video:
                playVideo();
                params.put("button", "口型示范");
                params.put("course_id", String.valueOf(mWordVM.getLessonId()));
                params.put("lesson_id", String.valueOf(mWordVM.getUnitId()));
                StatisticManager.getInstance().onEvent("lesson_music_click", params);
                break;
        }
    }

    /**
     * Plays the mouth-shape clip through the activity's shared player, switching the page from the
     * cover to the player view and stopping the horn animation first.
     */
    private void playVideo() {
        if (!(getHostActivity() instanceof MusicLessonWordActivity)) {
            return;
        }
        String shortId = getVideoShortIdFromElement(mElement);
        if (TextUtils.isEmpty(shortId)) {
            ToastUtil.showShortToast(getHostActivity(), "音频数据错误");
            return;
        }
        MusicLessonWordActivity activity = (MusicLessonWordActivity) getHostActivity();
        setHornAnimState(false);
        setUIState(false);

        SimpleExoPlayer player = activity.getPlayer();
        //刷新surface
        this.bindingView.player.setPlayer(null);
        this.bindingView.player.setPlayer(player);
        // The listener removes itself on idle, ended or error, so it does not react to later clips
        // played on the same shared player; along the way it shows the progress bar only while
        // buffering and restores the cover when playback stops.
        activity.playAudio(shortId, new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
                    setUIState(true);
                    activity.getPlayer().removeListener(this);
                }
                if (playbackState == Player.STATE_BUFFERING) {
                    ViewUtils.showView(bindingView.progressBar);
                } else {
                    ViewUtils.goneView(bindingView.progressBar);
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Player.EventListener.super.onPlayerError(error);
                setUIState(true);
                ViewUtils.goneView(bindingView.progressBar);
                activity.getPlayer().removeListener(this);
            }
        });
    }

    /**
     * true shows the cover image and hides the video surface; false does the reverse.
     */
    private void setUIState(boolean isCover) {
        if (isCover) {
            ViewUtils.showView(this.bindingView.audioAnimBg);
            ViewUtils.hideView(this.bindingView.player);
        } else {
            ViewUtils.hideView(this.bindingView.audioAnimBg);
            ViewUtils.showView(this.bindingView.player);
        }
    }

    /**
     * Uploads the recording for scoring and picks the endpoint by item type: expressions send the
     * English text plus lesson id, unit id, detail type and entity id, while knowledge nodes send
     * only the English text. Any other type yields no request, and nothing is sent.
     */
    @SuppressLint("CheckResult")
    private void audioScore(final File audioFile) {
        if (null == getHostActivity()) {
            return;
        }
        if (null == mElement) {
            return;
        }

        Observable<BaseResultEntity<String>> result = null;
        if (mElement instanceof MusicLesson.ExpressionsModel.Model) {
            MusicLesson.ExpressionsModel.Model model = (MusicLesson.ExpressionsModel.Model) mElement;
            result = CourseRepository.getInstance().evaluateExpressionAudio(
                    audioFile,
                    model.getEntity().getEnglish(),
                    mWordVM.getLessonId(),
                    mWordVM.getUnitId(),
                    model.getEntity().getCustomDetailType(),
                    model.getEntity().getId());

        } else if (mElement instanceof NodeKnowledgeList.NodeKnowledge) {
            NodeKnowledgeList.NodeKnowledge model = (NodeKnowledgeList.NodeKnowledge) mElement;
            result = CourseRepository.getInstance().evaluateWordAudio(audioFile, model.getEnglish());
        }
        if (null == result) {
            return;
        }
        result.compose(RxHelper.io_main(this))
                .subscribeWith(new RxSubscriber<>(new ProgressOnNextListener<BaseResultEntity<String>>(getHostActivity(), false, true) {

                    @Override
                    public void onError(Throwable e) {
                        // Errors are ignored once the page is no longer visible, so a swiped-away
                        // page shows no toast.
                        if (!getUserVisibleHint()) {
                            return;
                        }
                        super.onError(e);
                        ToastUtil.showShortToast(BwApplication.getAppContext(), "评分失败，请检查您的网络！");
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseResultEntity<String> resultEntity) {
                        // A result that arrives after the page was hidden is dropped and shows no
                        // dialog.
                        if (!getUserVisibleHint()) {
                            return;
                        }
                        // The data string is parsed as JSON. A parse failure leaves the score at
                        // 0, and a missing score key gives NaN from optDouble, which the int cast
                        // in showResultDialog turns into 0.
                        double score = 0;
                        try {
                            score = new JSONObject(resultEntity.getData()).optDouble("score");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        showResultDialog(score);
                        // The recording is deleted on a background executor after the score is
                        // shown, keeping file I/O off the main thread.
                        MyExecutor.getInstance().execute(() -> {
                            if (null != audioFile && audioFile.exists()) {
                                boolean b = audioFile.delete();
                                Logger.debug(TAG, "文件删除:" + b);
                            }
                        });
                    }
                })
                );
    }

    /**
     * Truncates the score before passing it to the activity's result dialog; for example, 87.9
     * becomes 87.
     */
    private void showResultDialog(double score) {
        if (getHostActivity() instanceof MusicLessonWordActivity) {
            ((MusicLessonWordActivity) getHostActivity()).showReadWordResultDialog((int) score);
        }
    }

    /**
     * Returns quietly when the binding is not available.
     */
    private void setHornAnimState(boolean isPlay) {
        if (null == this.bindingView) {
            return;
        }
        this.bindingView.audioIconAnim.setAnimState(isPlay);
    }

    /**
     * 播放单词时，UI状态变更剥离
     */
    public void playAudio() {
        // Only the word page activity owns the shared player and playAudio, so any other host is
        // ignored.
        if (!(getHostActivity() instanceof MusicLessonWordActivity)) {
            return;
        }
        String shortId = getShortIdFromElement(mElement);
        if (TextUtils.isEmpty(shortId)) {
            ToastUtil.showShortToast(getHostActivity(), "音频数据错误");
            return;
        }
        MusicLessonWordActivity activity = (MusicLessonWordActivity) getHostActivity();
        // The horn animation starts before playback, and the listener stops it on ended or idle.
        // The cover is shown again in case the video surface was visible.
        setHornAnimState(true);
        setUIState(true);

        // The listener detaches itself once playback stops, so later clips on the shared player do
        // not toggle this page's animation.
        activity.playAudio(shortId, new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) {
                    setHornAnimState(false);
                    activity.getPlayer().removeListener(this);
                }
            }
        });
    }

    /**
     * Asks for storage write and audio recording permissions, each paired with its explanation
     * string, and starts recording through the view model in the callback. The host and view model
     * are checked again there because the callback can run later, after the page has changed.
     */
    private void startRecord() {
        if (!(getHostActivity() instanceof RxAppCompatActivity)) {
            return;
        }
        Hashtable<String, Integer> permisson = new Hashtable<>();
        permisson.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.bw_permisson_write);
        permisson.put(Manifest.permission.RECORD_AUDIO, R.string.bw_permisson_audio);
        RequestPermissionUtil.requestPermission((RxAppCompatActivity) getHostActivity(), permisson,
                hashtable -> {
                    if (!(getHostActivity() instanceof RxAppCompatActivity) || null == mWordVM) {
                        return;
                    }
                    mWordVM.beginRecording(getHostActivity(), mElement);
                });
    }

    @Override
    public void onStartRecord() {

    }

    /**
     * Scores only while this page is visible, because the view model and its recorder are shared
     * by the activity's pages.
     */
    @Override
    public void onFinish(File file) {
        if (!getUserVisibleHint()) {
            return;
        }
        audioScore(file);
    }

    @Override
    public void onError(Exception e) {

    }
}
