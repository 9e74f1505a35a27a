/*
 * Groups a list of lead Element values with a list of LearnVideoConfContents entries, and each
 * entry pairs two Element values. Every setter returns its own instance for chaining and keeps the
 * passed reference without copying. Later changes to a passed list therefore show through the
 * getters.
 */
package cn.gallelia.android.model.bean.lesson.blocks;

import java.io.Serializable;
import java.util.List;

public class BriefVideoDetail implements Serializable {
    private List<Element> leadAudioOrVideoElements;
    private List<LearnVideoConfContents> learnVideoConfContents;

    public List<Element> getLeadAudioOrVideoElements() {
        return leadAudioOrVideoElements;
    }

    public List<LearnVideoConfContents> getLearnVideoConfContents() {
        return learnVideoConfContents;
    }

    public BriefVideoDetail setLeadAudioOrVideoElements(List<Element> leadAudioOrVideoElements) {
        this.leadAudioOrVideoElements = leadAudioOrVideoElements;
        return this;
    }

    public BriefVideoDetail setLearnVideoConfContents(List<LearnVideoConfContents> learnVideoConfContents) {
        this.learnVideoConfContents = learnVideoConfContents;
        return this;
    }

    /**
     * A static nested class, so it can be created without an enclosing BriefVideoDetail. Each
     * entry holds one learnVideoElement and one explainAudioOrVideoElement, and either may be null
     * if it was not set.
     */
    public static class LearnVideoConfContents implements Serializable {
        private Element explainAudioOrVideoElement;
        private Element learnVideoElement;

        public Element getExplainAudioOrVideoElement() {
            return explainAudioOrVideoElement;
        }

        public Element getLearnVideoElement() {
            return learnVideoElement;
        }

        public LearnVideoConfContents setExplainAudioOrVideoElement(Element explainAudioOrVideoElement) {
            this.explainAudioOrVideoElement = explainAudioOrVideoElement;
            return this;
        }

        public LearnVideoConfContents setLearnVideoElement(Element learnVideoElement) {
            this.learnVideoElement = learnVideoElement;
            return this;
        }
    }
}
