/*
 * Shows a lesson's words on a rotating turn plate, playing each word's audio and showing its
 * English, Chinese and image. setUpView creates the WordPresenter, so it must run before
 * setUpData, which uses it without a null check; setUpData loads the words and starts the page
 * through initContentPreparedState, which onVisible also calls. A tap on the plate or the word
 * container stops autoplay and plays the chosen word. When a word's audio ends, endPlayer records
 * its voice id and, once every word is recorded, asks the activity for the next guide effect;
 * during autoplay it selects the presenter's next word after 500 ms.
 */
package cn.gallelia.android.lesson.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.TurnPlateBinding;
import cn.gallelia.android.lesson.LessonUtils;
import cn.gallelia.android.lesson.viewmodel.WordPresenter;
import cn.gallelia.android.model.bean.lesson.blocks.BriefElement;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.android.model.bean.lesson.blocks.MaterialConfig;
import cn.gallelia.android.model.pojo.LessonPageEvent;
import cn.gallelia.android.view.TurnPlateView;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import cn.dortatro.utils.log.Logger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;

/**
 * 课节内容 - 单词
 */

public class LessonWordFragment extends LessonFragment<TurnPlateBinding> implements TurnPlateView.OnTurnPlateClickListener {

    private final float DEFAULT_TURNPLATE_ROTATION = 0;

    /**
     * Whether word 0 plays by itself when playLeadAudio reports false; read only by
     * initContentPreparedState.
     */
    private final boolean DEFAULT_WORD_PLAY = true;

    private WordPresenter mLessonWordVM;
    private List<BriefElement> mBriefElements;
    // 已播放过的单词素材 id, 全部播完后开始下一步引导
    private Set<Long> mStudyRecordSet;
    /**
     * Index into mBriefElements of the word last selected or played; the delayed autoplay step and
     * the rotation end listener read it.
     */
    private int mCurrentPlayIndex;
    /**
     * Cleared by any user tap and set again only by reSetContent, so a tap stops automatic
     * advancing until the page is prepared again.
     */
    private boolean isAutoPlay = true;
    /**
     * URI of the most recently started audio, passed along with the finished audio's URI to
     * findWordElement.
     */
    private String mCurrentPlayUrl;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fg_lesson_word;
    }

    @Override
    protected String getJumpType() {
        return "jump_type_word";
    }

    /**
     * With no words it shows the empty state and returns before mStudyRecordSet is created;
     * reSetContent null-checks the set and endPlayer returns on an empty list, so neither touches
     * it.
     */
    @Override
    public void setUpData() {
        super.setUpData();
        if (getActivity() == null) {
            return;
        }
        mLessonWordVM.loadWordContent();
        mBriefElements = mLessonWordVM.getBriefElements();
        if (CollectionUtil.collectionIsEmpty(mBriefElements)) {
            showEmpty("");
            return;
        }
        mStudyRecordSet = new HashSet<>();
        initContentPreparedState();
    }

    /**
     * Both ids are bound here, but only word_container acts: it stops autoplay and replays the
     * current word.
     */
    @OnClick({R.id.iv_word_eye, R.id.word_container})
    public void onClick(View view) {
        if (view.getId() == R.id.word_container) {
            // 中断自动播放
            interrupAutoPlayState();
            playWordAudio(mCurrentPlayIndex);
        }
    }

    private void resetAutoPlayState() {
        isAutoPlay = true;
    }

    private void interrupAutoPlayState() {
        isAutoPlay = false;
    }

    private boolean isAudoPlay() {
        return isAutoPlay;
    }

    /**
     * Records the word's voice material id; because ids go into a set, replaying a word does not
     * raise the count compared in endPlayer. An index out of range, or a word without voice
     * material, adds nothing.
     */
    private void addStudyRecord(int index) {
        if (CollectionUtil.collectionIsEmpty(mBriefElements)) {
            return;
        }
        if (index < 0 || index >= mBriefElements.size()) {
            return;
        }
        BriefElement briefElement = mBriefElements.get(index);
        MaterialConfig.MaterialBean voiceIdItem = LessonUtils.getVoiceIdMaterial(briefElement);
        if (voiceIdItem != null) {
            mStudyRecordSet.add(voiceIdItem.getMaterialId());
        }
    }

    /**
     * Resets the page, then starts word 0 only when playLeadAudio reports false.
     */
    private void initContentPreparedState() {
        reSetContent();
        boolean autoMe = playLeadAudio(mLessonWordVM.getLeadElement());
        if (!autoMe && DEFAULT_WORD_PLAY) {
            playWordAudio(0);
        }
    }

    /**
     * Shows word 0 without the fade and clears the played ids and any autoplay interruption, so
     * the completion count starts over each time the page is prepared.
     */
    private void reSetContent() {
        mCurrentPlayUrl = "";
        resetAutoPlayState();
        if (mStudyRecordSet != null) {
            mStudyRecordSet.clear();
        }
        setExplainContent(0, false);
        mCurrentPlayIndex = 0;
    }

    @Override
    protected Element getLeadAudioElement() {
        if (mLessonWordVM != null) {
            return mLessonWordVM.getLeadElement();
        }
        return null;
    }

    @Override
    public void setUpView(View rootView) {
        super.setUpView(rootView);
        ButterKnife.bind(this, rootView);
        mLessonWordVM = new WordPresenter((RxAppCompatActivity) getActivity(), this, bindingView);
        bindingView.turnPlate.setOnTurnPlateClickListener(this);

        // 容器高度为屏幕宽度的 0.65 倍
        int width = (int) (0.65f * SPUtils.getInt(context, "screen_width", 0));
        // For example, a stored screen width of 1080 gives a height of 702; with no stored value
        // the height becomes 0.
        ViewGroup.LayoutParams layoutParams = bindingView.rightContainer.getLayoutParams();
        layoutParams.height = width;
        bindingView.rightContainer.setLayoutParams(layoutParams);
    }

    /**
     * With animated false the texts and image are set at once; otherwise the footer fades out, the
     * content changes when the fade ends, and the footer fades back in. An index out of range
     * changes nothing.
     */
    private void setExplainContent(int index, boolean animated) {

        if (CollectionUtil.collectionIsEmpty(mBriefElements)) {
            return;
        }
        if (index < 0 || index >= mBriefElements.size()) {
            return;
        }
        BriefElement briefElement = mBriefElements.get(index);
        String imgUrl = briefElement.getEntity().getImgUrl();
        final String english = briefElement.getEntity().getEnglish();
        final String chinese = briefElement.getEntity().getChinese();

        if (!animated) {
            bindingView.setSubtitle(english);
            bindingView.setTitle(chinese);
            // The image request uses the icon's current width, which is 0 before the view has been
            // laid out.
            ImageLoader.loadImageCenterInside(getActivity(), bindingView.leftIcon, imgUrl, bindingView.leftIcon.getWidth(), 0);
            return;
        }

        LessonAnimator.startAlphaAnim(bindingView.footer, 1.0f, 0.0f, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bindingView.setSubtitle(english);
                bindingView.setTitle(chinese);
                ImageLoader.loadImageCenterInside(getActivity(), bindingView.leftIcon, imgUrl, bindingView.leftIcon.getWidth(), 0);
                LessonAnimator.startAlphaAnim(bindingView.footer, 0.0f, 1.0f, null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Position 2 is handled as this page: entering it stores the start time, and leaving it logs
     * the stay in whole seconds under two event names.
     */
    @Subscribe
    public void onPageVisibilityChanged(LessonPageEvent event) {
        if (event.position == 2) {
            mStartTime = System.currentTimeMillis();
            Map<String, String> properties = new HashMap<>();
            properties.put("screen_name", "单词");
            StatisticManager.getInstance().logEvent("screen_lesson_brief_enter", properties);
        } else if (event.lastPosition == 2) {
            // Integer division truncates, so 65400 ms gives a du of 65.
            int du = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
            Map<String, String> properties = new HashMap<>();
            properties.put("screen_name", "单词");
            properties.put("du", String.valueOf(du));
            StatisticManager.getInstance().logEvent("screen_lesson_brief", properties);
            StatisticManager.getInstance().logEvent("screen_lesson_brief_exit", properties);
        }

    }

    @Override
    public void onTurnPlateClick(View view, int index) {
        // An index of -1 means no area was hit.
        if (index == -1) {
            return;
        }
        // Autoplay stops before the check for a running turn, so a tap during a turn still ends
        // autoplay even though the selection itself is ignored.
        interrupAutoPlayState();
        if (mRotateAnimator != null && mRotateAnimator.isRunning()) {
            return;
        }
        mCurrentPlayIndex = index;
        setSelectAreaNum(index);
        setExplainContent(index, true);
        playWordAudio(index);
    }

    /**
     * Created on the first turn and reused afterwards; its end listener scales the area at
     * mCurrentPlayIndex as it stands when the turn finishes.
     */
    private ObjectAnimator mRotateAnimator;

    private void setSelectAreaNum(int selectAreaNum) {
        // 计算所需要的旋转角度
        float needRotation = LessonAnimator.getRotateAngle(bindingView.turnPlate.getRotation(), selectAreaNum);
        if (needRotation == -1) {
            // 无需旋转, 进行放大缩小动画
            LessonAnimator.newScaleAnimator(bindingView.turnPlate.getAreaView(selectAreaNum)).start();
        } else {
            startTurnAnim(needRotation);
        }
    }

    private void startTurnAnim(float toAngle) {

        if (bindingView.turnPlate.getAreaViews() != null) {
            // 重置各区域的缩放
            for (View view : bindingView.turnPlate.getAreaViews()) {
                view.setScaleY(1);
                view.setScaleX(1);
            }
        }

        if (mRotateAnimator == null) {
            mRotateAnimator = LessonAnimator.newTurnAnim(bindingView.turnPlate, toAngle, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mBriefElements == null) {
                        return;
                    }
                    // The modulo maps the index into 0 to size minus 1; with 5 words, index 7
                    // would select area 2.
                    View turnPlateCurrentView = bindingView.turnPlate.getAreaView(mCurrentPlayIndex % mBriefElements.size());
                    if (turnPlateCurrentView != null) {
                        LessonAnimator.newScaleAnimator(turnPlateCurrentView).start();
                    }
                }
            });
        } else {
            // With a single value, ObjectAnimator takes the current property value as the start,
            // so each later turn goes from the plate's present angle to toAngle.
            mRotateAnimator.setFloatValues(toAngle);
        }
        mRotateAnimator.start();
    }

    /**
     * Stops lead audio first, then plays the word's HLS voice resource. A word with no material
     * config or no voice item only shows a toast; a null list, a missing activity or an index out
     * of range does nothing.
     */
    private void playWordAudio(int index) {
        if (mBriefElements == null || getActivity() == null) {
            return;
        }
        if (index < 0 || index >= mBriefElements.size()) {
            return;
        }

        // 先结束引导词音频
        stopLeadAudio();

        BriefElement element = mBriefElements.get(index);
        boolean hasMaterialConfig = LessonUtils.hasMaterialConfig(element);
        if (hasMaterialConfig) {
            MaterialConfig.MaterialBean voiceIdItem = element.getParsed().getMaterialConfig().getVoiceIdItem();
            if (voiceIdItem == null) {
                ToastUtil.showShortToast(getActivity(), "该条目无音频资源");
                return;
            }
            playAudioRes(voiceIdItem.getHls(), voiceIdItem.getShortId());
            return;
        }
        ToastUtil.showShortToast(getActivity(), "该条目无音频资源");

    }

    /**
     * Each time the page becomes visible it is reset, and playback starts again from the lead
     * audio or from word 0.
     */
    @Override
    public void onVisible(String tag) {
        Logger.log("LessonFragment", "onVisible: " + LessonWordFragment.class.getSimpleName());
        mIsVisible = true;
        initContentPreparedState();
    }

    @Override
    public void onInVisible(String tag) {
        mIsVisible = false;
        // The rotation goes back to 0, so the next visit starts from the unrotated plate.
        bindingView.turnPlate.setRotation(0);
        stopLeadAudio();
    }

    @Override
    public void startPlaying(int pluginId, ResourceModel model) {
        super.startPlaying(pluginId, model);
        mCurrentPlayUrl = model.getResourceUri();
    }

    @Override
    public void endPlayer(int pluginId, final ResourceModel model) {
        super.endPlayer(pluginId, model);
        // Only a finished model with a non-empty URI counts. The word recorded is
        // mCurrentPlayIndex, the one last selected, not a word looked up from the model.
        if (model != null && !StringUtils.isEmpty(model.getResourceUri())) {
            if (CollectionUtil.collectionIsEmpty(mBriefElements)) {
                return;
            }
            addStudyRecord(mCurrentPlayIndex);
            // Fires once the number of distinct recorded voice ids equals the word count, and
            // again on every later ending while that stays true.
            if (mBriefElements != null && mStudyRecordSet.size() == mBriefElements.size()) {
                if (getActivity() != null) {
                    ((LessonActivity) getActivity()).startNextGuideEffect();
                }
            }
            if (!isAudoPlay()) {
                return;
            }
            // 自动播放下一个单词
            bindingView.turnPlate.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs 500 ms later, by which time the page may have been hidden or detached,
                    // or autoplay interrupted, so these are checked again.
                    if (getActivity() != null && mIsVisible && isAudoPlay()) {
                        // The presenter picks the next index from the finished URI, the visibility
                        // and the latest started URI; a result outside the list stops advancing.
                        int index = mLessonWordVM.findWordElement(model.getResourceUri(), mIsVisible, mCurrentPlayUrl);
                        if (index < 0 || index > mBriefElements.size() - 1) {
                            return;
                        }
                        mCurrentPlayIndex = index;
                        setSelectAreaNum(index);
                        setExplainContent(index, true);
                        playWordAudio(index);
                    }
                }
            }, 500);
        }
    }
}
