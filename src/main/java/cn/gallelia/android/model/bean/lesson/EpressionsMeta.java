/*
 * Groups the parsed expressions of a lesson into four BriefElement lists by kind: phrases,
 * sentence patterns, sentences and words. Each list is stored and returned by reference, so
 * callers share the same list object.
 */
package cn.gallelia.android.model.bean.lesson;

import cn.gallelia.android.model.bean.lesson.blocks.BriefElement;

import java.io.Serializable;
import java.util.List;

public class EpressionsMeta implements Serializable {
    /**
     * Each of the four lists stays null until its setter is called, so readers must check for
     * null.
     */
    private List<BriefElement> phrasesParsed;
    private List<BriefElement> sentencePatternsParsed;
    private List<BriefElement> sentencesParsed;
    private List<BriefElement> wordsParsed;

    public List<BriefElement> getPhrasesParsed() {
        return phrasesParsed;
    }

    public List<BriefElement> getSentencePatternsParsed() {
        return sentencePatternsParsed;
    }

    public List<BriefElement> getSentencesParsed() {
        return sentencesParsed;
    }

    public List<BriefElement> getWordsParsed() {
        return wordsParsed;
    }

    /**
     * The setters return this, so all four lists can be filled in one chained expression.
     */
    public EpressionsMeta setPhrasesParsed(List<BriefElement> phrasesParsed) {
        this.phrasesParsed = phrasesParsed;
        return this;
    }

    public EpressionsMeta setSentencePatternsParsed(List<BriefElement> sentencePatternsParsed) {
        this.sentencePatternsParsed = sentencePatternsParsed;
        return this;
    }

    public EpressionsMeta setSentencesParsed(List<BriefElement> sentencesParsed) {
        this.sentencesParsed = sentencesParsed;
        return this;
    }

    public EpressionsMeta setWordsParsed(List<BriefElement> wordsParsed) {
        this.wordsParsed = wordsParsed;
        return this;
    }
}
