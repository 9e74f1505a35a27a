/*
 * Plain data holder for a word category with no logic. It stores an id, name, description, cover
 * image, sort weight, status, word count, creation and update times, and the operator's id and
 * name, each behind a getter and setter.
 */
package cn.gallelia.android.model.bean;

/**
 * 词汇分类（专辑）
 */
public class WordCategory {

    /**
     * Unlike Word, this class is not Serializable, so it cannot be passed where
     * java.io.Serializable is required.
     */
    private int id;
    private String name;
    private String description;
    private String coverImg;
    /**
     * Stored as given; nothing in this class sorts categories by it.
     */
    private int sortWeight;
    private int stat;
    /**
     * This is a stored count, not derived from any word list held here, so it can differ from the
     * number of words actually loaded.
     */
    private int wordCount;
    /**
     * Times are kept as long values; this class never converts or compares them.
     */
    private long createTime;
    private long updateTime;
    private int operateId;
    private String operateName;

    public String getCoverImg() {
        return coverImg;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getOperateId() {
        return operateId;
    }

    public String getOperateName() {
        return operateName;
    }

    public int getSortWeight() {
        return sortWeight;
    }

    public int getStat() {
        return stat;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperateId(int operateId) {
        this.operateId = operateId;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public void setSortWeight(int sortWeight) {
        this.sortWeight = sortWeight;
    }

    public void setStat(int stat) {
        this.stat = stat;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }
}
