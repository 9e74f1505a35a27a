/*
 * Collects lead Element values plus four lists of BriefElement, named learnWords, learnPhrases,
 * learnSentences and learnSentencePatterns. Each list is independent: a setter replaces only its
 * own list, keeps the reference as passed and returns this for chaining.
 */
package cn.gallelia.android.model.bean.lesson.blocks;

import java.io.Serializable;
import java.util.List;

public class BriefWordsSentenceDetail implements Serializable {
    private List<Element> leadAudioOrVideoElements;
    /**
     * The four BriefElement lists share one element type, so nothing here stops the same
     * BriefElement from appearing in several of them. A list that was never set reads as null, not
     * as empty, so callers iterating over it must check for null first.
     */
    private List<BriefElement> learnPhrases;
    private List<BriefElement> learnSentencePatterns;
    private List<BriefElement> learnSentences;
    private List<BriefElement> learnWords;

    public List<Element> getLeadAudioOrVideoElements() {
        return leadAudioOrVideoElements;
    }

    public List<BriefElement> getLearnPhrases() {
        return learnPhrases;
    }

    public List<BriefElement> getLearnSentencePatterns() {
        return learnSentencePatterns;
    }

    public List<BriefElement> getLearnSentences() {
        return learnSentences;
    }

    public List<BriefElement> getLearnWords() {
        return learnWords;
    }

    public BriefWordsSentenceDetail setLeadAudioOrVideoElements(List<Element> leadAudioOrVideoElements) {
        this.leadAudioOrVideoElements = leadAudioOrVideoElements;
        return this;
    }

    public BriefWordsSentenceDetail setLearnPhrases(List<BriefElement> learnPhrases) {
        this.learnPhrases = learnPhrases;
        return this;
    }

    public BriefWordsSentenceDetail setLearnSentencePatterns(List<BriefElement> learnSentencePatterns) {
        this.learnSentencePatterns = learnSentencePatterns;
        return this;
    }

    public BriefWordsSentenceDetail setLearnSentences(List<BriefElement> learnSentences) {
        this.learnSentences = learnSentences;
        return this;
    }

    public BriefWordsSentenceDetail setLearnWords(List<BriefElement> learnWords) {
        this.learnWords = learnWords;
        return this;
    }
}
