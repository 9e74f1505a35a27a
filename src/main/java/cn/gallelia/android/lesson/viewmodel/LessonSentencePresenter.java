/*
 * Prepares the sentence list and an optional lead audio or video element for a
 * LessonSentenceFragment, reading brief content from the hosting LessonActivity. loadSentences
 * fills briefElements and leadElement, and getBriefElements, getLeadElement and matchSentence only
 * read those fields, so they see null until it has run. When any level of the content is missing,
 * loadSentences asks the fragment to show an empty state with "" and leaves both fields unchanged.
 */
package cn.gallelia.android.lesson.viewmodel;

import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.base.BaseViewModel;
import cn.gallelia.android.databinding.SentenceLayoutBinding;
import cn.gallelia.android.lesson.LessonUtils;
import cn.gallelia.android.lesson.view.LessonActivity;
import cn.gallelia.android.lesson.view.LessonSentenceFragment;
import cn.gallelia.android.model.bean.lesson.Blocks;
import cn.gallelia.android.model.bean.lesson.blocks.BriefElement;
import cn.gallelia.android.model.bean.lesson.blocks.BriefWordsSentenceDetail;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.utils.CollectionUtil;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

public class LessonSentencePresenter extends BaseViewModel<SentenceLayoutBinding> {
    private LessonSentenceFragment sentenceFragment;
    private List<BriefElement> briefElements;
    private Element leadElement;

    public LessonSentencePresenter(RxAppCompatActivity activity, BaseAppFragment fragment, SentenceLayoutBinding binding) {
        super(activity, fragment, binding);
        // The fragment passed in must be a LessonSentenceFragment, or this cast throws
        // ClassCastException.
        sentenceFragment = (LessonSentenceFragment) fragment;
    }

    public List<BriefElement> getBriefElements() {
        return briefElements;
    }

    public Element getLeadElement() {
        return leadElement;
    }

    /**
     * 在句子列表中查找匹配的下标
     */
    public int matchSentence(String chinese, boolean isWakeUp, String sentences) {
        // Delegates to LessonUtils with the current lead element and sentence list, which are null
        // until loadSentences has built them.
        return LessonUtils.findNextMaterialIndex(leadElement, briefElements, chinese, isWakeUp, sentences);
    }

    /**
     * 加载句子
     */
    public void loadSentences() {
        // The activity must be a LessonActivity, and the returned content must be a Blocks. Each
        // of the three null checks below ends the load with an empty state.
        Blocks blocks = (Blocks) ((LessonActivity) activity).getBriefContent(6);
        if (blocks == null) {
            sentenceFragment.showEmpty("");
            return;
        }
        Blocks.BriefBlockContent briefBlockContent = blocks.getBriefBlockContent();
        if (briefBlockContent == null) {
            sentenceFragment.showEmpty("");
            return;
        }
        BriefWordsSentenceDetail briefWordsSentenceDetail = briefBlockContent.getLearnSentenceDetail();
        if (briefWordsSentenceDetail == null) {
            sentenceFragment.showEmpty("");
            return;
        }

        // Sentences and sentence patterns are combined into one list by LessonUtils, using the
        // fixed arguments shown.
        briefElements = LessonUtils.buildBriefElementList(blocks, briefWordsSentenceDetail.getLearnSentences(),
            briefWordsSentenceDetail.getLearnSentencePatterns(), 3, 4, false);

        List<Element> leadAudioOrVideo = briefWordsSentenceDetail.getLeadAudioOrVideoElements();
        // Only the first lead element is used. It is stored only while the fragment exists and has
        // a context; otherwise leadElement keeps its previous value, which is null on a first
        // load.
        if (!CollectionUtil.collectionIsEmpty(leadAudioOrVideo) && fragment != null && fragment.getContext() != null) {
            leadElement = leadAudioOrVideo.get(0);
        }
    }
}
