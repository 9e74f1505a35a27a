/*
 * Runs the lesson's sentence page. It loads brief sentence elements through the presenter, shows
 * one at a time with an image plus English and Chinese text, and plays each sentence's voice
 * audio. Playback forms a loop: endPlayer maps the finished audio to an index, and showSentence
 * fades the container out. ShowSentenceListener then fills in that index and fades the container
 * back in, and FadeInListener calls playSentenceAudio, whose completion re-enters endPlayer.
 * mCycled stops this automatic advance once the list has ended or the user has pressed previous or
 * next, and it is cleared when the page becomes invisible. Page events also bracket the enter and
 * exit statistics.
 */
package cn.gallelia.android.lesson.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.SentenceLayoutBinding;
import cn.gallelia.android.lesson.view.listener.OnFgVisibleChangeListener;
import cn.gallelia.android.lesson.viewmodel.LessonSentencePresenter;
import cn.gallelia.android.model.bean.lesson.blocks.BriefElement;
import cn.gallelia.android.model.bean.lesson.blocks.BriefParsed;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.android.model.bean.lesson.blocks.MaterialConfig;
import cn.gallelia.android.model.pojo.LessonPageEvent;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.StringUtils;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import cn.dortatro.utils.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

/**
 * 句子页
 */
public class LessonSentenceFragment extends LessonFragment<SentenceLayoutBinding> implements OnFgVisibleChangeListener {

    private LessonSentencePresenter mLessonVM;
    /**
     * URL of the audio most recently started, recorded by startPlaying and passed to matchSentence
     * from endPlayer and from the previous and next buttons.
     */
    private String mCurrentPlayUrl;
    private List<BriefElement> mBriefElements;
    /**
     * Index of the sentence being shown or played; it stays -1 until a sentence is chosen and
     * returns to -1 after reSetContent.
     */
    private int mCurrentPlayIndex = -1;
    /**
     * Set once the last sentence has finished or a previous or next button was used. While it is
     * set, endPlayer no longer auto-advances to sentences after the first.
     */
    private boolean mCycled = false;

    @Override
    public void setUpView(View rootView) {
        super.setUpView(rootView);
        ButterKnife.bind(this, rootView);
        mLessonVM = new LessonSentencePresenter((RxAppCompatActivity) getActivity(), this, bindingView);
    }

    @Override
    public void startPlaying(int type, ResourceModel resModel) {
        super.startPlaying(type, resModel);
        mCurrentPlayUrl = resModel.getResourceUri();
    }

    @Override
    public void endPlayer(int type, ResourceModel resModel) {
        super.endPlayer(type, resModel);
        if (CollectionUtil.collectionIsEmpty(mBriefElements)) return;
        if (resModel == null || StringUtils.isEmpty(resModel.getResourceUri())) return;
        // A matched index of 0 shows and replays the first sentence in place. An index inside the
        // list fades to that sentence unless mCycled is set. An index equal to the list size means
        // the sentences have run out, so the activity starts its next guide effect. Any other
        // value is ignored.
        mCurrentPlayIndex = mLessonVM.matchSentence(resModel.getResourceUri(), mIsVisible, mCurrentPlayUrl);
        if (mCurrentPlayIndex >= 0 && mCurrentPlayIndex <= mBriefElements.size() - 1) {
            if (mCurrentPlayIndex == 0) {
                setExplainContent(mCurrentPlayIndex);
                playSentenceAudio(mCurrentPlayIndex);
            } else {
                if (!mCycled) {
                    showSentence(mCurrentPlayIndex);
                }
            }
        } else if (mCurrentPlayIndex == mBriefElements.size()) { // 例句播放结束
            mCycled = true;
            if (getActivity() != null)
                ((LessonActivity) getActivity()).startNextGuideEffect();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fg_lesson_sentence;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    protected String getJumpType() {
        return "jump_type_sentence";
    }

    @Override
    public void setUpData() {
        super.setUpData();
        // Loading needs the activity. With no sentences, the empty view is shown and no audio
        // starts.
        if (getActivity() == null) return;
        mLessonVM.loadSentences();
        mBriefElements = mLessonVM.getBriefElements();
        if (CollectionUtil.collectionIsEmpty(mBriefElements)) {
            showEmpty("");
            return;
        }
        onLessonPageSelected();
        setExplainContent(0);
    }

    @Override
    protected void onLessonPageSelected() {
        // When no lead audio is played, sentence 0 is shown and its audio starts directly.
        if (!playLeadAudio(mLessonVM.getLeadElement())) {
            mCurrentPlayIndex = 0;
            setExplainContent(0);
            playSentenceAudio(mCurrentPlayIndex);
        }
    }

    @Override
    protected Element getLeadAudioElement() {
        return mLessonVM != null ? mLessonVM.getLeadElement() : null;
    }

    @OnClick({R.id.sentence_container, R.id.sentence_previous, R.id.sentence_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sentence_container:
                performContainerClick(view.getTag());
                break;
            case R.id.sentence_previous: {
                mCycled = true;
                // Example: a matched value of 3 shows sentence 1, while values 0 and 1 do nothing.
                int index = mLessonVM.matchSentence(mCurrentPlayUrl, mIsVisible, mCurrentPlayUrl);
                if (index > 1) {
                    index -= 2;
                    showSentence(index);
                }
                break;
            }
            case R.id.sentence_next: {
                mCycled = true;
                int index = mLessonVM.matchSentence(mCurrentPlayUrl, mIsVisible, mCurrentPlayUrl);
                // Example: a matched value of 0 becomes 1. Any value up to size minus one is shown
                // as it is, and a value equal to the size is ignored.
                if (index == 0) index += 1;
                if (index < mBriefElements.size()) showSentence(index);
                break;
            }
        }
    }

    private void reSetContent() {
        mCurrentPlayUrl = "";
        mCurrentPlayIndex = -1;
        setExplainContent(0);
    }

    @Override
    public void onInVisible(String name) {
        mIsVisible = false;
        // Clearing mCycled lets the next visit auto-advance again.
        mCycled = false;
        stopLeadAudio();
    }

    @Override
    public void onVisible(String name) {
        Logger.debug(LessonFragment.class.getSimpleName(), "onVisible: " + LessonSentenceFragment.class.getSimpleName());
        mIsVisible = true;
        // Every visit restarts from sentence 0 with no remembered URL.
        reSetContent();
        onLessonPageSelected();
    }

    private boolean isDataAvailable() {
        return !CollectionUtil.collectionIsEmpty(mBriefElements);
    }

    /**
     * The tag is the BriefElement set by setExplainContent. Its voice short id is searched for in
     * the list: the last match wins, and no match leaves index 0. The index is then clamped into
     * 0..size-1 before the player is stopped and that sentence is shown and replayed.
     */
    private void performContainerClick(Object itemView) {
        if (!isDataAvailable()) return;
        if (itemView == null) return;
        if (itemView instanceof BriefElement) {
            BriefParsed parsed = ((BriefElement) itemView).getParsed();
            if (parsed == null || parsed.getMaterialConfig() == null) return;
            mCurrentPlayIndex = 0;
            String sentenceShortId = parsed.getMaterialConfig().getVoiceIdItem().getShortId();
            for (int index = 0; index < mBriefElements.size(); index++) {
                BriefParsed innerParsed = mBriefElements.get(index).getParsed();
                if (innerParsed == null || innerParsed.getMaterialConfig() == null) continue;
                String innerShortId = innerParsed.getMaterialConfig().getVoiceIdItem().getShortId();
                if (sentenceShortId != null && sentenceShortId.equals(innerShortId)) {
                    mCurrentPlayIndex = index;
                }
            }
            LessonActivity activity = (LessonActivity) getActivity();
            if (activity == null) return;
            activity.stopPlayer();
            mCurrentPlayIndex = Math.max(0, mCurrentPlayIndex);
            mCurrentPlayIndex = Math.min(mCurrentPlayIndex, mBriefElements.size() - 1);
            setExplainContent(mCurrentPlayIndex);
            playSentenceAudio(mCurrentPlayIndex);
        }
    }

    /**
     * Out-of-range indexes are ignored. Lead audio is stopped first. A sentence without a material
     * config makes the activity move to its next page instead of playing anything.
     */
    final void playSentenceAudio(final int index) {
        if (getActivity() == null) return;
        if (CollectionUtil.collectionIsEmpty(mBriefElements)) return;
        if (index >= 0 && index < mBriefElements.size()) {
            stopLeadAudio();
            BriefParsed entity = mBriefElements.get(index).getParsed();
            MaterialConfig config = entity == null ? null : entity.getMaterialConfig();
            if (config == null) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    ((LessonActivity) activity).nextPage();
                }
                return;
            }
            MaterialConfig.MaterialBean voiceItem = config.getVoiceIdItem();
            playAudioRes(voiceItem.getHls(), voiceItem.getShortId());
        }
    }

    /**
     * Fills the container for the given sentence and tags it with the element, so container clicks
     * know which sentence was tapped. The previous button is hidden on the first sentence and the
     * next button on the last, so a one-sentence list hides both. The image load uses the image
     * view's current width, and any exception from it is only printed, so the text still updates.
     */
    final void setExplainContent(int index) {
        if (CollectionUtil.collectionIsEmpty(mBriefElements)) return;
        if (index < 0 || index >= mBriefElements.size()) return;
        BriefElement element = mBriefElements.get(index);
        if (element == null) return;
        String imgUrl = element.getEntity().getImgUrl();
        try {
            ImageLoader.loadImageCenterInside(getActivity(), bindingView.sentenceImage,
                    imgUrl, bindingView.sentenceImage.getWidth(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindingView.setEnglish(element.getEntity().getEnglish());
        bindingView.setChinese(element.getEntity().getChinese());
        bindingView.sentenceContainer.setTag(element);
        if (index == 0) {
            bindingView.previousButton.setVisibility(View.GONE);
        } else {
            bindingView.previousButton.setVisibility(View.VISIBLE);
        }
        if (index == mBriefElements.size() - 1) {
            bindingView.nextButton.setVisibility(View.GONE);
        } else {
            bindingView.nextButton.setVisibility(View.VISIBLE);
        }
    }

    private void showSentence(final int position) {
        // Fades the container from alpha 1 to 0; ShowSentenceListener continues the change when
        // that fade ends.
        LessonAnimator.startAlphaAnim(bindingView.sentenceContainer,
                1, 0, new ShowSentenceListener(this, position));
    }

    @Subscribe
    public void onPageVisibilityChanged(LessonPageEvent event) {
        // Position 4 is reported as the sentence screen. Entering it stores the start time.
        // Leaving it reports whole seconds, so 95,400 ms gives 95, in two events that share one
        // map.
        if (event.position == 4) {
            mStartTime = System.currentTimeMillis();
            Map<String, String> map = new HashMap<>();
            map.put("screen_name", "句子");
            StatisticManager.getInstance().onEvent("screen_lesson_brief_enter", map);
        } else if (event.lastPosition == 4) {
            int duration = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
            Map<String, String> map = new HashMap<>();
            map.put("screen_name", "句子");
            map.put("du", String.valueOf(duration));
            StatisticManager.getInstance().onEvent("screen_lesson_brief", map);
            StatisticManager.getInstance().onEvent("screen_lesson_brief_exit", map);
        }
    }

    /**
     * Used by ShowSentenceListener to fade the container back in.
     */
    View getSentenceContainer() {
        return bindingView.sentenceContainer;
    }
}
