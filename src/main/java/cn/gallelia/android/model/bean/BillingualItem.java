/*
 * Picture-book entry that can be shown in song lists through AbsSongListItem, which makes it
 * Serializable, and can also be passed between Android components as a Parcelable. The list-facing
 * methods map onto its own fields: the cover is posterUrl, the music duration is duration, and the
 * subtitle is duration passed through DurationFormat. Its view type is TYPE_BILLINGUAL with span
 * size 1.
 */
package cn.gallelia.android.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.gallelia.android.jsbridge.DurationFormat;

/**
 * 精品绘本项目
 */

public class BillingualItem extends AbsSongListItem implements Parcelable {
    /**
     * Returned by getItemType; AnimList and AllLessonMultiple also report the value 2.
     */
    public static final int TYPE_BILLINGUAL = 2;
    private String content;
    private double duration;
    private String englishTitle;
    private long id;
    private String posterUrl;
    private String title;
    private String url;
    private String description;
    private int num;
    private int unlockType;
    private int unlockCount;

    /**
     * Declared explicitly because the Parcel constructor below removes the implicit no-argument
     * constructor.
     */
    public BillingualItem() {

    }

    public String getContent() {
        return content;
    }

    @Override
    public String getCoverImgUrl() {
        return posterUrl;
    }

    public String getDescription() {
        return description;
    }

    public double getDuration() {
        return duration;
    }

    public String getEnglishTitle() {
        return englishTitle;
    }

    public long getId() {
        return id;
    }

    @Override
    public double getMusicDuration() {
        return duration;
    }

    public int getNum() {
        return num;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    @Override
    public String getSubTitle() {
        return DurationFormat.formatDuration(duration);
    }

    @Override
    public String getTitle() {
        return title;
    }

    public int getUnlockCount() {
        return unlockCount;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public String getUrl() {
        return url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Only setDescription and setNum return this for chaining; the other setters return void.
     */
    public BillingualItem setDescription(String description) {
        this.description = description;
        return this;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setEnglishTitle(String englishTitle) {
        this.englishTitle = englishTitle;
    }

    public void setId(long id) {
        this.id = id;
    }

    public BillingualItem setNum(int num) {
        this.num = num;
        return this;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnlockCount(int unlockCount) {
        this.unlockCount = unlockCount;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "BillingualItem{" +
                "content='" + content + '\'' +
                ", duration=" + duration +
                ", englishTitle='" + englishTitle + '\'' +
                ", id=" + id +
                ", posterUrl='" + posterUrl + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", description='" + description + '\'' +
                ", num=" + num +
                '}';
    }

    @Override
    public int getItemType() {
        return TYPE_BILLINGUAL;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeDouble(this.duration);
        dest.writeString(this.englishTitle);
        dest.writeLong(this.id);
        dest.writeString(this.posterUrl);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.description);
        dest.writeInt(this.num);
        dest.writeInt(this.unlockType);
        dest.writeInt(this.unlockCount);

    }

    /**
     * Used only by CREATOR; each read must follow the same sequence and types as writeToParcel.
     */
    protected BillingualItem(Parcel in) {
        this.content = in.readString();
        this.duration = in.readDouble();
        this.englishTitle = in.readString();
        this.id = in.readLong();
        this.posterUrl = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.description = in.readString();
        this.num = in.readInt();
        this.unlockType = in.readInt();
        this.unlockCount = in.readInt();
    }

    /**
     * Android locates this factory through the static field named CREATOR when it rebuilds
     * BillingualItem objects or arrays from a parcel.
     */
    public static final Creator<BillingualItem> CREATOR = new Creator<BillingualItem>() {
        @Override
        public BillingualItem createFromParcel(Parcel source) {
            return new BillingualItem(source);
        }

        @Override
        public BillingualItem[] newArray(int size) {
            return new BillingualItem[size];
        }
    };
}
