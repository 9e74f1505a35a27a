/*
 * Loads the word block (type 5) of the lesson held by LessonActivity into a list of brief elements
 * and an optional lead audio or video element. It also lets the word fragment look up the next
 * material index through LessonUtils. loadWordContent fills both fields, and until it runs the
 * getters return null.
 */
package cn.gallelia.android.lesson.viewmodel;

import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.base.BaseViewModel;
import cn.gallelia.android.databinding.TurnPlateBinding;
import cn.gallelia.android.lesson.LessonUtils;
import cn.gallelia.android.lesson.view.LessonActivity;
import cn.gallelia.android.lesson.view.LessonWordFragment;
import cn.gallelia.android.model.bean.lesson.Blocks;
import cn.gallelia.android.model.bean.lesson.blocks.BriefElement;
import cn.gallelia.android.model.bean.lesson.blocks.BriefWordsSentenceDetail;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.utils.CollectionUtil;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.List;

public class WordPresenter extends BaseViewModel<TurnPlateBinding> {

    private LessonWordFragment wordFragment;

    private List<BriefElement> briefElements;
    private Element leadElement;

    /**
     * f must be a LessonWordFragment because it is cast here. The hosting activity must be a
     * LessonActivity for the cast in loadWordContent.
     */
    public WordPresenter(RxAppCompatActivity a, BaseAppFragment f, TurnPlateBinding binding) {
        super(a, f, binding);
        wordFragment = (LessonWordFragment) f;
    }

    public List<BriefElement> getBriefElements() {
        return briefElements;
    }

    public Element getLeadElement() {
        return leadElement;
    }

    /**
     * Passes the lead element and list filled by loadWordContent to
     * LessonUtils.findNextMaterialIndex.
     */
    public int findWordElement(String current, boolean swipeToLeft, String lastCheckedVideoPos) {
        return LessonUtils.findNextMaterialIndex(leadElement, briefElements, current, swipeToLeft, lastCheckedVideoPos);
    }

    public void loadWordContent() {
        LessonActivity activity = (LessonActivity) this.activity;
        // A missing block, block content or word detail each show the empty view and leave both
        // fields unchanged.
        Blocks briefContent = (Blocks) activity.getBriefContent(5);
        if (briefContent == null) {
            wordFragment.showEmpty("");
            return;
        }

        Blocks.BriefBlockContent briefBlockContent = briefContent.getBriefBlockContent();
        if (briefBlockContent == null) {
            wordFragment.showEmpty("");
            return;
        }
        BriefWordsSentenceDetail wordsSentenceDetail = briefBlockContent.getLearnWordDetail();
        if (wordsSentenceDetail == null) {
            wordFragment.showEmpty("");
            return;
        }

        // Built from the phrases and words of the same detail, replacing any earlier list.
        briefElements = LessonUtils.buildBriefElementList(
                briefContent, wordsSentenceDetail.getLearnPhrases(),
                wordsSentenceDetail.getLearnWords(),
                2,
                1,
                true);

        List<Element> lAvLs = wordsSentenceDetail.getLeadAudioOrVideoElements();
        // Only the first lead element is kept, and only while the fragment is attached to a
        // context. Otherwise leadElement keeps its earlier value.
        if (!CollectionUtil.collectionIsEmpty(lAvLs) && fragment != null && fragment.getContext() != null) {
            leadElement = lAvLs.get(0);
        }
    }

}
