/*
 * One answer option carrying an image URL, a flag resource id, an entry id and whether it is the
 * right answer.
 */
package cn.gallelia.android.model.pojo;

public class ChoiceEntry {
    private String imgUrl;
    private int flagResId;
    private long entryId;
    /**
     * isRight has no setter, so correctness is fixed at construction. The other fields change
     * through setters that return this for chaining.
     */
    private boolean isRight;

    public ChoiceEntry(String imgUrl, int flagResId, long entryId, boolean isRight) {
        this.imgUrl = imgUrl;
        this.flagResId = flagResId;
        this.entryId = entryId;
        this.isRight = isRight;
    }

    public long getEntryId() {
        return entryId;
    }

    public int getFlagResId() {
        return flagResId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isRight() {
        return isRight;
    }

    public ChoiceEntry setEntryId(long entryId) {
        this.entryId = entryId;
        return this;
    }

    public ChoiceEntry setFlagResId(int flagResId) {
        this.flagResId = flagResId;
        return this;
    }

    public ChoiceEntry setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

}
