/*
 * Extends ResourceModel with catalogue fields so a playable item can carry them through a Parcel
 * or Java serialization. The fields are lyric text, source type and id, English name, short id,
 * list position, component and audio ids, and a type. The Parcelable form writes the superclass
 * state first and then these fields in a fixed order, and the Parcel constructor reads them back
 * in that same order through CREATOR. Setters for the source fields return this, so they can be
 * chained after construction.
 */
package cn.gallelia.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.gallelia.player.audio.ResourceModel;

import com.google.android.exoplayer2.util.Util;

import java.io.Serializable;

/**
 * 类描述：资源
 */

public class BwSourceModel extends ResourceModel implements Parcelable, Serializable {

    /**
     * This class's own lyric field, separate from the lrc argument that the seven-argument
     * constructor passes to ResourceModel. getLrc and setLrc touch only this field.
     */
    private String lrc;

    // 资源类别
    private int sourceType;

    private long sourceId;

    private String enName;

    private String shortId;

    /**
     * Stays -1 until a caller assigns a position; Course3Song sets it to the song's index in its
     * song list.
     */
    private int positionInList = -1;

    private long componentId;

    private long audioId;

    /**
     * Also -1 by default, and separate from the type argument the constructors pass to the
     * superclass; no constructor sets this field.
     */
    private int type = -1;

    public BwSourceModel() {
    }

    public long getAudioId() {
        return audioId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public long getComponentId() {
        return componentId;
    }

    public void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    public String getEnName() {
        return enName;
    }

    public BwSourceModel setEnName(String enName) {
        this.enName = enName;
        return this;
    }

    public String getLrc() {
        return lrc;
    }

    public BwSourceModel setLrc(String lrc) {
        this.lrc = lrc;
        return this;
    }

    public int getPositionInList() {
        return positionInList;
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    public String getShortId() {
        return shortId;
    }

    public BwSourceModel setShortId(String shortId) {
        this.shortId = shortId;
        return this;
    }

    public long getSourceId() {
        return sourceId;
    }

    public BwSourceModel setSourceId(long sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    public int getSourceType() {
        return sourceType;
    }

    public BwSourceModel setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BwSourceModel(String uri) {
        // ExoPlayer's Util.inferContentType picks the content type from the form of the URI, such
        // as its file extension.
        super(Util.inferContentType(uri), uri);
    }

    public BwSourceModel(int type, String uri) {
        // Title and description are null, and duration is 0.
        super(type, uri, null, null, 0D);
    }

    public BwSourceModel(int type, String uri, String title, String desc, double duration) {
        super(type, uri, title, null, desc, null, null, duration);
    }

    public BwSourceModel(int type, String uri, String album, String artist, String artwork, String genre, String lrc) {
        super(type, uri, album, artist, artwork, genre, lrc, 0D);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass state must come first because the Parcel constructor calls super(parcel)
        // before reading these fields. Any new field has to be written here and read there at the
        // same position.
        super.writeToParcel(dest, flags);
        dest.writeString(lrc);
        dest.writeInt(sourceType);
        dest.writeLong(sourceId);
        dest.writeString(enName);
        dest.writeString(shortId);
        dest.writeInt(positionInList);
        dest.writeLong(componentId);
        dest.writeLong(audioId);
        dest.writeInt(type);
    }

    protected BwSourceModel(Parcel parcel) {
        super(parcel);
        lrc = parcel.readString();
        sourceType = parcel.readInt();
        sourceId = parcel.readLong();
        enName = parcel.readString();
        shortId = parcel.readString();
        positionInList = parcel.readInt();
        componentId = parcel.readLong();
        audioId = parcel.readLong();
        type = parcel.readInt();
    }

    public final static Creator<BwSourceModel> CREATOR = new Creator<BwSourceModel>() {

        @Override
        public BwSourceModel createFromParcel(Parcel parcel) {
            return new BwSourceModel(parcel);
        }

        @Override
        public BwSourceModel[] newArray(int i) {
            return new BwSourceModel[i];
        }
    };
}
