/*
 * Serializable detail record of one song: audio and cover URLs, Chinese and English names,
 * description, lyrics, a duration, a collect flag, a display area and two ids. Every setter
 * returns this so calls can be chained, as in new SceneSongDetail().setId(5).setCollect(true).
 * Only the default constructor exists.
 */
package cn.gallelia.android.model.bean;

import java.io.Serializable;

public class SceneSongDetail implements Serializable {
    private String audioUrl;
    private String chineseName;
    /**
     * False until setCollect(true); the getter is named isCollect because the field is a boolean.
     */
    private boolean collect;
    private String coverPicUrl;
    private String description;
    /**
     * The array is stored and returned by reference, so changing an element through
     * getDisplayArea() changes this object; its length is never checked.
     */
    private int[] displayArea;
    /**
     * A double kept as given; for example 182.5 is stored without rounding.
     */
    private double durationTime;
    private String englishName;
    private long id;
    private String lyrics;
    /**
     * A separate long from id; nothing here links the two.
     */
    private long materialId;


    public String getAudioUrl() {
        return audioUrl;
    }

    public String getChineseName() {
        return chineseName;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public String getDescription() {
        return description;
    }

    public int[] getDisplayArea() {
        return displayArea;
    }

    public double getDurationTime() {
        return durationTime;
    }

    public String getEnglishName() {
        return englishName;
    }

    public long getId() {
        return id;
    }

    public String getLyrics() {
        return lyrics;
    }

    public long getMaterialId() {
        return materialId;
    }


    public boolean isCollect() {
        return collect;
    }

    public SceneSongDetail setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
        return this;
    }

    public SceneSongDetail setChineseName(String chineseName) {
        this.chineseName = chineseName;
        return this;
    }

    public SceneSongDetail setCollect(boolean collect) {
        this.collect = collect;
        return this;
    }

    public SceneSongDetail setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
        return this;
    }

    public SceneSongDetail setDescription(String description) {
        this.description = description;
        return this;
    }

    public SceneSongDetail setDisplayArea(int[] displayArea) {
        this.displayArea = displayArea;
        return this;
    }

    public SceneSongDetail setDurationTime(double durationTime) {
        this.durationTime = durationTime;
        return this;
    }

    public SceneSongDetail setEnglishName(String englishName) {
        this.englishName = englishName;
        return this;
    }

    public SceneSongDetail setId(long id) {
        this.id = id;
        return this;
    }

    public SceneSongDetail setLyrics(String lyrics) {
        this.lyrics = lyrics;
        return this;
    }

    public SceneSongDetail setMaterialId(long materialId) {
        this.materialId = materialId;
        return this;
    }

}
