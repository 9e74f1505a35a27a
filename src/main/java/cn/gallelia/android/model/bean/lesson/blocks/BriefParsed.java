/*
 * Carries three arrays of long ids (egSentenceIds, phraseIds, wordIds), a MaterialConfig and a
 * String origin, with chainable setters. The arrays are stored and returned by reference, so
 * editing a returned array changes this object's contents as well.
 */
package cn.gallelia.android.model.bean.lesson.blocks;

import java.io.Serializable;

public class BriefParsed implements Serializable {
    /**
     * Any array may be null if it was never set. An empty array and null are distinct states, so a
     * caller must handle both.
     */
    private long[] egSentenceIds;
    private MaterialConfig materialConfig;
    private String origin;
    private long[] phraseIds;
    private long[] wordIds;

    public long[] getEgSentenceIds() {
        return egSentenceIds;
    }

    public MaterialConfig getMaterialConfig() {
        return materialConfig;
    }

    public String getOrigin() {
        return origin;
    }

    public long[] getPhraseIds() {
        return phraseIds;
    }

    public long[] getWordIds() {
        return wordIds;
    }

    public BriefParsed setEgSentenceIds(long[] egSentenceIds) {
        this.egSentenceIds = egSentenceIds;
        return this;
    }

    public BriefParsed setMaterialConfig(MaterialConfig materialConfig) {
        this.materialConfig = materialConfig;
        return this;
    }

    public BriefParsed setOrigin(String origin) {
        this.origin = origin;
        return this;
    }

    public BriefParsed setPhraseIds(long[] phraseIds) {
        this.phraseIds = phraseIds;
        return this;
    }

    public BriefParsed setWordIds(long[] wordIds) {
        this.wordIds = wordIds;
        return this;
    }
}
