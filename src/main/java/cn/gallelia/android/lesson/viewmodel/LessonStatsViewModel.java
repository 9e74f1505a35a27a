/*
 * Derives the figures and texts shown for a music lesson. It computes distinct word, expression
 * and scene counts and the joined text of the home or explain page. It also keeps two observable
 * flags telling whether each page holds more content than the text view shows. Counts come through
 * getCountByType, which getCountText formats, and page texts come through getPageText. In both
 * updateHasContent and getPageText, whichPage 1 selects the home page and 2 the explain page.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.widget.TextView;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModel;

import cn.gallelia.android.lesson.LessonUtils;
import cn.gallelia.android.model.bean.lesson.MusicLesson;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.utils.CollectionUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LessonStatsViewModel extends ViewModel {
    /**
     * Written only by updateHasContent, for pages 1 and 2 respectively; both start false.
     */
    public final ObservableBoolean homeHasContent = new ObservableBoolean();
    public final ObservableBoolean explainHasContent = new ObservableBoolean();

    /**
     * Counts the distinct scene ids of the lesson.
     */
    private int countScenes(MusicLesson musicLesson) {
        if (musicLesson == null) {
            return 0;
        }
        List<MusicLesson.MusicScenes> scenes = musicLesson.getScenes();
        if (CollectionUtil.collectionIsEmpty(scenes)) {
            return 0;
        }
        // The set collapses repeated ids. Example: scene ids 5, 5, 9 give 2.
        Set<Object> ids = new HashSet<>();
        int size = scenes.size();
        for (int i = 0; i < size; i++) {
            ids.add(scenes.get(i).getId());
        }
        return ids.size();
    }

    /**
     * Counts the distinct word target ids over all subtitle lines of all scenes.
     */
    private int countWords(MusicLesson musicLesson) {
        if (musicLesson == null) {
            return 0;
        }
        List<MusicLesson.MusicScenes> scenes = musicLesson.getScenes();
        if (CollectionUtil.collectionIsEmpty(scenes)) {
            return 0;
        }
        // Target ids are merged across all scenes and lines, and missing scenes, audio, subtitles,
        // lines or word lists are skipped. Example: lines with target ids {1, 2} and {2, 3} give
        // 3.
        Set<Object> ids = new HashSet<>();
        int size = scenes.size();
        MusicLesson.MusicScenes mScenes;
        MusicLesson.ScenesAudio audio;
        MusicLesson.ScenesAudio.SubTitle subTitle;
        List<MusicLesson.ScenesAudio.SubTitle.Lines> lines;
        int lSize;
        for (int i = 0; i < size; i++) {
            mScenes = scenes.get(i);
            if (mScenes == null) {
                continue;
            }
            audio = mScenes.getAudio();
            if (audio == null) {
                continue;
            }
            subTitle = audio.getSubTitle();
            if (subTitle == null) {
                continue;
            }
            lines = subTitle.getLines();
            if (CollectionUtil.collectionIsEmpty(lines)) {
                continue;
            }
            lSize = lines.size();
            int wSize;
            List<MusicLesson.ScenesWords> words;
            for (int j = 0; j < lSize; j++) {
                words = lines.get(j).getWords();
                if (CollectionUtil.collectionIsEmpty(words)) {
                    continue;
                }
                wSize = words.size();
                for (int k = 0; k < wSize; k++) {
                    ids.add(words.get(k).getTargetId());
                }
            }

        }
        return ids.size();
    }

    /**
     * Joins the text content of the page's text elements (entity type 4).
     */
    private String joinPageText(MusicLesson.HomePage homePage) {
        if (homePage == null) {
            return "";
        }
        List<Element> elements = homePage.getElements();
        if (CollectionUtil.collectionIsEmpty(elements)) {
            return "";
        }
        // Strings are appended with no separator, in element order and then content order.
        // Elements of other entity types are ignored.
        StringBuilder sb = new StringBuilder();
        for (Element element : elements) {
            if (element != null && element.getEntity() != null && element.getParsed() != null
                    && element.getEntity().getType() == 4) {
                List<String> tLs = element.getParsed().getContent();
                if (CollectionUtil.collectionIsEmpty(tLs)) {
                    continue;
                }
                for (String s : tLs) {
                    sb.append(s);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Uses the size of the list LessonUtils.collectExpressionsByIds builds from the expression ids
     * and expression model; an empty or null list gives 0.
     */
    private int countExpressions(MusicLesson musicLesson) {
        if (musicLesson == null) {
            return 0;
        }
        List<MusicLesson.ExpressionsModel.Model> mLs = LessonUtils.collectExpressionsByIds(musicLesson.getExpressions(),
                musicLesson.getExpressionsModel());
        if (CollectionUtil.collectionIsEmpty(mLs)) {
            return 0;
        }
        return mLs.size();
    }

    /**
     * Marks a page as having more content when it holds a non-text element
     * or when its text is ellipsized in the given view.
     */
    public void updateHasContent(int whichPage, TextView textView, MusicLesson musicLesson) {
        ObservableBoolean ob = null;
        MusicLesson.HomePage page = null;
        // Any other page number leaves both flags untouched.
        if (whichPage == 1) {
            ob = homeHasContent;
            page = musicLesson.getHomePage();
        } else if (whichPage == 2) {
            ob = explainHasContent;
            page = musicLesson.getExplainPage();
        }
        if (ob == null) {
            return;
        }
        if (page == null) {
            ob.set(false);
            return;
        }
        List<Element> elements = page.getElements();
        if (CollectionUtil.collectionIsEmpty(elements)) {
            ob.set(false);
            return;
        }
        // The first element whose entity type is not 4 sets the flag at once.
        for (Element element : elements) {
            if (element != null && element.getEntity() != null &&
                    element.getEntity().getType() != 4) {
                ob.set(true);
                return;
            }
        }

        // Only text elements remain at this point. The flag follows whether layout line index 3,
        // the fourth line, has ellipsized characters. Without a view or layout, the flag keeps its
        // previous value.
        if (textView != null && textView.getLayout() != null) {
            int emCount = textView.getLayout().getEllipsisCount(3);
            ob.set(emCount != 0);
        }
    }

    /**
     * Type 1 counts words, 2 expressions and 3 scenes; any other type gives 0.
     */
    public int getCountByType(MusicLesson musicLesson, int type) {
        int count = 0;
        switch (type) {
            case 1:
                count = countWords(musicLesson);
                break;
            case 2:
                count = countExpressions(musicLesson);
                break;
            case 3:
                count = countScenes(musicLesson);
                break;
            default:
                break;
        }
        return count;
    }

    /**
     * Returns the count as text, padded to two digits.
     */
    public String getCountText(MusicLesson musicLesson, int type) {
        int count = getCountByType(musicLesson, type);
        // Example: 7 becomes "07", 0 becomes "00", and 12 stays "12".
        return count < 10 ? ("0" + count) : (count + "");
    }

    /**
     * A null lesson gives an empty string. So does a page number other than 1 or 2, because
     * joinPageText returns "" for a null page.
     */
    public String getPageText(MusicLesson musicLesson, int whichPage) {
        String pageText = "";
        if (musicLesson == null) {
            return pageText;
        }
        MusicLesson.HomePage page = null;
        if (whichPage == 1) {
            page = musicLesson.getHomePage();
        } else if (whichPage == 2) {
            page = musicLesson.getExplainPage();
        }
        pageText = joinPageText(page);
        return pageText;
    }
}
