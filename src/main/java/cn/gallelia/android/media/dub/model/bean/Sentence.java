/*
 * A plain mutable row of the sentence table, read and written through SentenceDao and the draft
 * methods of DubbingRepository. parentId ties the sentence to its dubbing, so deleteByParentId and
 * getByParentId act on a whole dubbing at once. num picks one sentence within that dubbing for
 * getByParentIdAndNum. The score is stored raw, and DubbingCommon turns it into what is shown and
 * averaged.
 */
package cn.gallelia.android.media.dub.model.bean;

/**
 * One sentence of a dubbing (table d_sentence): its text, its span of the video (ms), the take recorded for it and its score.
 */
public class Sentence {
    private long id;
    /**
     * Id of the owning dubbing; saveDubbing clears every row with this value before it inserts the
     * new list.
     */
    private long parentId;
    private int num;
    private String english;
    private String chinese;
    private long startPosition;
    private long endPosition;
    /**
     * Null or empty means no take yet: calculateProgress counts only the sentences where this is
     * non-empty.
     */
    private String recordUrl;
    /**
     * Raw value. DubbingCommon.convertScore clamps it to 0..100, so -1 for an unscored sentence is
     * shown and averaged as 0, and 130 would show as 100.
     */
    private int score;
    private int lowScore;
    private long offset;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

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

    public long getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public long getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(long endPosition) {
        this.endPosition = endPosition;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getLowScore() {
        return lowScore;
    }

    public void setLowScore(int lowScore) {
        this.lowScore = lowScore;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

}
