/*
 * Mutable, serializable record of one element's flat attributes: text Strings, int type codes, and
 * several pairs of a long id with a String image value for mouthShape, mouthShapeSlowly,
 * voiceExplain, voice and voiceSlowly media. Every getter returns the stored field unchanged, and
 * every setter assigns its argument and returns this, so a record can be filled in one chained
 * expression. Nothing is validated here. An unset String reads as null and an unset number reads
 * as zero.
 */
package cn.gallelia.android.model.bean.lesson.blocks;

import java.io.Serializable;

public class BriefElementEntity implements Serializable {
    /**
     * bigImgUrl and imgUrl are stored independently. Neither is derived from the other, so a
     * caller who wants both must set both.
     */
    private String bigImgUrl;
    private String chinese;
    private String conf;
    /**
     * The int codes cusDetailType, natureType, subType and type are not range-checked. Any int is
     * kept as given, and zero is also what an unset field reports.
     */
    private int cusDetailType;
    private String english;
    private String hls;
    /**
     * A primitive long, so an entity whose id was never set reports 0 rather than null. A caller
     * cannot tell an unset id from an id of 0.
     */
    private long id;
    private String imgUrl;
    /**
     * Each media id has a String partner with the same stem, such as mouthShapeId and
     * mouthShapeImg. The two members are set separately, so nothing here keeps a pair consistent
     * or requires both to be present.
     */
    private long mouthShapeId;
    private String mouthShapeImg;
    private long mouthShapeSlowlyId;
    private String mouthShapeSlowlyImg;
    private int natureType;
    private String phonogram;
    /**
     * A byte holds only -128 to 127. A caller that casts a larger int status, for example (byte)
     * 200, stores -56.
     */
    private byte stat;
    private int subType;
    /**
     * tags and usages are kept as single raw Strings. This class does no splitting or parsing of
     * them.
     */
    private String tags;
    private int type;
    private String usages;
    private long voiceExplainId;
    private String voiceExplainImg;
    private long voiceId;
    private String voiceImg;
    private long voiceSlowlyId;
    private String voiceSlowlyImg;

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public String getChinese() {
        return chinese;
    }

    public String getConf() {
        return conf;
    }

    public int getCusDetailType() {
        return cusDetailType;
    }

    public String getEnglish() {
        return english;
    }

    public String getHls() {
        return hls;
    }

    public long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public long getMouthShapeId() {
        return mouthShapeId;
    }

    public String getMouthShapeImg() {
        return mouthShapeImg;
    }

    public long getMouthShapeSlowlyId() {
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

    public byte getStat() {
        return stat;
    }

    public int getSubType() {
        return subType;
    }

    public String getTags() {
        return tags;
    }

    public int getType() {
        return type;
    }

    public String getUsages() {
        return usages;
    }

    public long getVoiceExplainId() {
        return voiceExplainId;
    }

    public String getVoiceExplainImg() {
        return voiceExplainImg;
    }

    public long getVoiceId() {
        return voiceId;
    }

    public String getVoiceImg() {
        return voiceImg;
    }

    public long getVoiceSlowlyId() {
        return voiceSlowlyId;
    }

    public String getVoiceSlowlyImg() {
        return voiceSlowlyImg;
    }

    /**
     * Setters return this rather than void. For example, new
     * BriefElementEntity().setId(7).setType(2) yields id 7 and type 2, with every other field left
     * at its default.
     */
    public BriefElementEntity setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
        return this;
    }

    public BriefElementEntity setChinese(String chinese) {
        this.chinese = chinese;
        return this;
    }

    public BriefElementEntity setConf(String conf) {
        this.conf = conf;
        return this;
    }

    public BriefElementEntity setCusDetailType(int cusDetailType) {
        this.cusDetailType = cusDetailType;
        return this;
    }

    public BriefElementEntity setEnglish(String english) {
        this.english = english;
        return this;
    }

    public BriefElementEntity setHls(String hls) {
        this.hls = hls;
        return this;
    }

    public BriefElementEntity setId(long id) {
        this.id = id;
        return this;
    }

    public BriefElementEntity setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public BriefElementEntity setMouthShapeId(long mouthShapeId) {
        this.mouthShapeId = mouthShapeId;
        return this;
    }

    public BriefElementEntity setMouthShapeImg(String mouthShapeImg) {
        this.mouthShapeImg = mouthShapeImg;
        return this;
    }

    public BriefElementEntity setMouthShapeSlowlyId(long mouthShapeSlowlyId) {
        this.mouthShapeSlowlyId = mouthShapeSlowlyId;
        return this;
    }

    public BriefElementEntity setMouthShapeSlowlyImg(String mouthShapeSlowlyImg) {
        this.mouthShapeSlowlyImg = mouthShapeSlowlyImg;
        return this;
    }

    public BriefElementEntity setNatureType(int natureType) {
        this.natureType = natureType;
        return this;
    }

    public BriefElementEntity setPhonogram(String phonogram) {
        this.phonogram = phonogram;
        return this;
    }

    /**
     * Takes a byte, so an int argument needs an explicit cast at the call site. The cast keeps
     * only the low 8 bits of that int.
     */
    public BriefElementEntity setStat(byte stat) {
        this.stat = stat;
        return this;
    }

    public BriefElementEntity setSubType(int subType) {
        this.subType = subType;
        return this;
    }

    public BriefElementEntity setTags(String tags) {
        this.tags = tags;
        return this;
    }

    public BriefElementEntity setType(int type) {
        this.type = type;
        return this;
    }

    public BriefElementEntity setUsages(String usages) {
        this.usages = usages;
        return this;
    }

    public BriefElementEntity setVoiceExplainId(long voiceExplainId) {
        this.voiceExplainId = voiceExplainId;
        return this;
    }

    public BriefElementEntity setVoiceExplainImg(String voiceExplainImg) {
        this.voiceExplainImg = voiceExplainImg;
        return this;
    }

    public BriefElementEntity setVoiceId(long voiceId) {
        this.voiceId = voiceId;
        return this;
    }

    public BriefElementEntity setVoiceImg(String voiceImg) {
        this.voiceImg = voiceImg;
        return this;
    }

    public BriefElementEntity setVoiceSlowlyId(long voiceSlowlyId) {
        this.voiceSlowlyId = voiceSlowlyId;
        return this;
    }

    public BriefElementEntity setVoiceSlowlyImg(String voiceSlowlyImg) {
        this.voiceSlowlyImg = voiceSlowlyImg;
        return this;
    }
}
