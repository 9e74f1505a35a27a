/*
 * Holds the playback and selection state of one media item: times, duration, progress, index,
 * type, size and text fields. It is built either through MediaStateBuilder or from a Parcel, and
 * later updated through setters. Parcel writing and reading walk the fields in one fixed order
 * that both sides must share. The string getters return "" for null or empty values, so callers
 * never receive null.
 */
package cn.gallelia.android.media.dub.modle;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public final class MediaState implements Parcelable {
    private boolean selected;
    private long startTime;
    private long endTime;
    private long duration;
    private String name;
    /**
     * A field initializer only; both constructors overwrite it.
     */
    private boolean completed = false;
    private long progress;
    private String path;
    private long lastPlayTime;
    private int index;
    private String extraInfo;

    private int type;
    private long fileSize;


    /**
     * Lets Android rebuild instances from a Parcel through the private Parcel constructor.
     */
    public static final Creator<MediaState> CREATOR = new Creator<MediaState>() {
        @Override
        public MediaState createFromParcel(Parcel source) {
            return new MediaState(source);
        }

        @Override
        public MediaState[] newArray(int size) {
            return new MediaState[size];
        }
    };

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public long getProgress() {
        return progress;
    }

    /**
     * Also covers a null stored by setPath in spite of its annotation.
     */
    @NonNull
    public String getPath() {
        if (TextUtils.isEmpty(path)) {
            return "";
        } else {
            return path;
        }
    }

    @NonNull
    public String getExtraInfo() {
        if (TextUtils.isEmpty(extraInfo)) {
            return "";
        } else {
            return extraInfo;
        }
    }

    public long getStartTime() {
        return startTime;
    }

    @NonNull
    public String getName() {
        if (TextUtils.isEmpty(name)) {
            return "";
        } else {
            return name;
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isCompleted() {
        return completed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans are written as bytes 1 or 0. The write order must match the reads in the Parcel
     * constructor exactly, so a new field has to be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeLong(this.duration);
        dest.writeString(this.name);
        dest.writeByte(this.completed ? (byte) 1 : (byte) 0);
        dest.writeLong(this.progress);
        dest.writeString(this.path);
        dest.writeLong(this.lastPlayTime);
        dest.writeInt(this.index);
        dest.writeString(this.extraInfo);
        dest.writeInt(this.type);
        dest.writeLong(this.fileSize);
    }

    public long getDuration() {
        return duration;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * Any non-zero byte counts as true. Each read follows the write order in writeToParcel.
     */
    private MediaState(Parcel in) {
        this.selected = in.readByte() != 0;
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.duration = in.readLong();
        this.name = in.readString();
        this.completed = in.readByte() != 0;
        this.progress = in.readLong();
        this.path = in.readString();
        this.lastPlayTime = in.readLong();
        this.index = in.readInt();
        this.extraInfo = in.readString();
        this.type = in.readInt();
        this.fileSize = in.readLong();
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Copies every builder field, including defaults the caller never set.
     */
    private MediaState(MediaStateBuilder builder) {
        this.selected = builder.selected;
        this.startTime = builder.startTime;
        this.endTime = builder.endTime;
        this.duration = builder.duration;
        this.name = builder.name;
        this.completed = builder.completed;
        this.progress = builder.progress;
        this.path = builder.path;
        this.lastPlayTime = builder.lastPlayTime;
        this.index = builder.index;
        this.extraInfo = builder.extraInfo;
        this.type = builder.type;
        this.fileSize = builder.fileSize;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getType() {
        return type;
    }

    public void setPath(@NonNull String path) {
        this.path = path;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public static class MediaStateBuilder {
        /**
         * New states start selected, unlike the plain field default of false.
         */
        private boolean selected = true;
        /**
         * Long.MIN_VALUE plus one; the same default is used for endTime, duration, progress and
         * lastPlayTime.
         */
        private long startTime = -9223372036854775807L;
        private long endTime = -9223372036854775807L;
        private long duration = -9223372036854775807L;
        private String name = "";
        private boolean completed = false;
        private long progress = -9223372036854775807L;
        private String path = "";
        private long lastPlayTime = -9223372036854775807L;
        private int index = 0;
        private String extraInfo = "";
        private int type = 0;
        /**
         * Left at 0 unless setFileSize is called.
         */
        private long fileSize;

        public MediaStateBuilder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public MediaStateBuilder setName(@NonNull String name) {
            this.name = name;
            return this;
        }

        public MediaStateBuilder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public MediaStateBuilder setExtraInfo(@NonNull String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public MediaStateBuilder setFileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public MediaStateBuilder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Each call returns a new state. Fields with no builder setter keep their defaults:
         * selected, startTime, completed, progress, path, lastPlayTime and index. They can only be
         * changed afterward through the state's own setters.
         */
        public MediaState build() {
            return new MediaState(this);
        }
    }
}
