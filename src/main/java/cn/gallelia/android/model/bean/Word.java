/*
 * Holds one vocabulary word: an id, English and Chinese text, type codes, images, a phonogram,
 * usages, tags, an unlock type and a set of media references. It is a plain Serializable bean with
 * a getter and setter for each field and no logic of its own, so every value is whatever the code
 * that fills it provides.
 */
package cn.gallelia.android.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Word implements Serializable {

    /**
     * The integer type codes are stored as given; nothing here checks them against a range.
     */
    private int id;
    private String english;
    private String chinese;
    private int type;
    private int subType;
    private int natureType;
    private String imgUrl;
    private String bigImgUrl;
    private String phonogram;
    /**
     * The media references come in id and image pairs. mouthShape, voice, voiceExplain,
     * voiceSlowly and mouthShapeSlowly each have an int id and a String image, while voiceUrl has
     * no id partner.
     */
    private int mouthShapeId;
    private int voiceId;
    private int voiceExplainId;
    private int voiceSlowlyId;
    private int mouthShapeSlowlyId;
    private String usages;
    private String mouthShapeImg;
    private String voiceImg;
    private String voiceExplainImg;
    private String voiceUrl;
    private String mouthShapeSlowlyImg;
    private String voiceSlowlyImg;
    /**
     * Starts as an empty list, so getTags is non-null for a new word, and only setTags(null) can
     * make it null. ArrayList is Serializable, so a word serializes together with its tags.
     */
    private ArrayList<String> tags = new ArrayList<>();
    /**
     * Defaults to 0 when never set.
     */
    private int unlockType = 0;

    /**
     * imgUrl and bigImgUrl are independent fields, and neither getter falls back to the other when
     * one is empty.
     */
    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public String getChinese() {
        return chinese;
    }

    public String getEnglish() {
        return english;
    }

    public int getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getMouthShapeId() {
        return mouthShapeId;
    }

    public String getMouthShapeImg() {
        return mouthShapeImg;
    }

    public int getMouthShapeSlowlyId() {
        return mouthShapeSlowlyId;
    }

    public String getMouthShapeSlowlyImg() {
        return mouthShapeSlowlyImg;
    }

    public int getNatureType() {
        return natureType;
    }

    public String getPhonogram() {
        return phonogram;
    }

    public int getSubType() {
        return subType;
    }

    /**
     * Returns the stored list itself, so adding to the result changes this word's tags.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public int getType() {
        return type;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public String getUsages() {
        return usages;
    }

    public int getVoiceExplainId() {
        return voiceExplainId;
    }

    public String getVoiceExplainImg() {
        return voiceExplainImg;
    }

    public int getVoiceId() {
        return voiceId;
    }

    public String getVoiceImg() {
        return voiceImg;
    }

    public int getVoiceSlowlyId() {
        return voiceSlowlyId;
    }

    public String getVoiceSlowlyImg() {
        return voiceSlowlyImg;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public void setChinese(String chinese) {
        this.chinese = chinese;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    /**
     * There is no uniqueness or sign check, and an id that is never set stays 0.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMouthShapeId(int mouthShapeId) {
        this.mouthShapeId = mouthShapeId;
    }

    public void setMouthShapeImg(String mouthShapeImg) {
        this.mouthShapeImg = mouthShapeImg;
    }

    public void setMouthShapeSlowlyId(int mouthShapeSlowlyId) {
        this.mouthShapeSlowlyId = mouthShapeSlowlyId;
    }

    public void setMouthShapeSlowlyImg(String mouthShapeSlowlyImg) {
        this.mouthShapeSlowlyImg = mouthShapeSlowlyImg;
    }

    public void setNatureType(int natureType) {
        this.natureType = natureType;
    }

    public void setPhonogram(String phonogram) {
        this.phonogram = phonogram;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show up in this word;
     * null is accepted.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }

    public void setUsages(String usages) {
        this.usages = usages;
    }

    public void setVoiceExplainId(int voiceExplainId) {
        this.voiceExplainId = voiceExplainId;
    }

    public void setVoiceExplainImg(String voiceExplainImg) {
        this.voiceExplainImg = voiceExplainImg;
    }

    public void setVoiceId(int voiceId) {
        this.voiceId = voiceId;
    }

    public void setVoiceImg(String voiceImg) {
        this.voiceImg = voiceImg;
    }

    public void setVoiceSlowlyId(int voiceSlowlyId) {
        this.voiceSlowlyId = voiceSlowlyId;
    }

    public void setVoiceSlowlyImg(String voiceSlowlyImg) {
        this.voiceSlowlyImg = voiceSlowlyImg;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
