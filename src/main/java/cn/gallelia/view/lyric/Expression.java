/*
 * Holds the texts and short ids of one lesson card as strings that start empty rather than null.
 * Most fields have a getter and a setter, while the slow voice and mouth-shape ids have only
 * setters. The class is Serializable, so a card can be serialized whole.
 */
package cn.gallelia.view.lyric;

import java.io.Serializable;

/**
 * A word or phrase card of a music lesson. Texts start empty, so a blank expression can stand in
 * for a word without a card.
 */
public class Expression implements Serializable {

    /**
     * The empty defaults hold only until a setter runs. Setters store null as given, so a getter
     * can still return null after one.
     */
    private String english = "";
    private String chinese = "";
    private String phonogram = "";
    private String imgUrl = "";
    private String voiceShortId = "";
    private String voiceSlowlyShortId = "";
    private String mouthShapeShortId = "";
    private String mouthShapeSlowlyShortId = "";

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getChinese() {
        return chinese;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public String getPhonogram() {
        return phonogram;
    }

    public void setPhonogram(String phonogram) {
        this.phonogram = phonogram;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVoiceShortId() {
        return voiceShortId;
    }

    public void setVoiceShortId(String voiceShortId) {
        this.voiceShortId = voiceShortId;
    }

    public void setVoiceSlowlyShortId(String voiceSlowlyShortId) {
        this.voiceSlowlyShortId = voiceSlowlyShortId;
    }

    public void setMouthShapeShortId(String mouthShapeShortId) {
        this.mouthShapeShortId = mouthShapeShortId;
    }

    public void setMouthShapeSlowlyShortId(String mouthShapeSlowlyShortId) {
        this.mouthShapeSlowlyShortId = mouthShapeSlowlyShortId;
    }
}
