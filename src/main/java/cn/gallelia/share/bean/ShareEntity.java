/*
 * Carries one share's data from the caller to the share screen, for example when BitmapCompressor
 * passes it to ShareHandlerActivity. Builder collects the fields, with several aliases per field.
 * build passes the Builder to the private constructor, which copies every field, and after that
 * the entity offers only getters. The Parcel constructor and writeToParcel move the same fields in
 * the same order, and CREATOR ties them together so the entity can be sent through a Parcel and
 * rebuilt.
 */
package cn.gallelia.share.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Everything a share needs. Callers were written against several builder versions, so Builder
 * accepts each field under all of its names: the description is also the summary, subtitle and
 * text content, the link is also the url/web url, the note id is set through setId and the unlock
 * type is the share action type.
 */
public class ShareEntity implements Parcelable {
    /**
     * Content kind: BitmapCompressor sets "img" for image files and "webpage" for links.
     */
    private String type;
    private String title;
    private String description;
    private String imageUrl;
    private String imagePath;
    /**
     * True when the image is the file at imagePath, as BitmapCompressor sets it for saved bitmaps.
     */
    private boolean localImage;
    private boolean imageOnly;
    private String link;
    private String source;
    private String tag;
    private boolean showWatermark;
    /**
     * Filled only by Builder.setId.
     */
    private String noteId;
    private String courseId;
    private String lessonId;
    private String posterId;
    private String channelId;
    /**
     * Read back through getUnlockType, not a getter of its own name.
     */
    private String actionType;
    private String miniId;
    private String miniPath;
    /**
     * 0 unless the builder sets it.
     */
    private int miniType;
    /**
     * Null when the builder never sets it, and the Parcel round trip keeps that null.
     */
    private ArrayList<ShareSlogan> slogans;

    /**
     * Copies each builder field once, so later builder calls don't change this entity. The
     * exception is the slogans list, whose reference is shared rather than copied.
     */
    private ShareEntity(Builder builder) {
        type = builder.type;
        title = builder.title;
        description = builder.description;
        imageUrl = builder.imageUrl;
        imagePath = builder.imagePath;
        localImage = builder.localImage;
        imageOnly = builder.imageOnly;
        link = builder.link;
        source = builder.source;
        tag = builder.tag;
        showWatermark = builder.showWatermark;
        noteId = builder.noteId;
        courseId = builder.courseId;
        lessonId = builder.lessonId;
        posterId = builder.posterId;
        channelId = builder.channelId;
        actionType = builder.actionType;
        miniId = builder.miniId;
        miniPath = builder.miniPath;
        miniType = builder.miniType;
        slogans = builder.slogans;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no field names, so
     * any mismatch shifts every later value.
     */
    protected ShareEntity(Parcel in) {
        type = in.readString();
        title = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        imagePath = in.readString();
        // Booleans travel as one byte, and any non-zero byte reads as true.
        localImage = in.readByte() != 0;
        imageOnly = in.readByte() != 0;
        link = in.readString();
        source = in.readString();
        tag = in.readString();
        showWatermark = in.readByte() != 0;
        noteId = in.readString();
        courseId = in.readString();
        lessonId = in.readString();
        posterId = in.readString();
        channelId = in.readString();
        actionType = in.readString();
        miniId = in.readString();
        miniPath = in.readString();
        // Read as an int because it was written with writeInt, not as a string.
        miniType = in.readInt();
        // Rebuilds each slogan with ShareSlogan.CREATOR, and a list written as null comes back as
        // null.
        slogans = in.createTypedArrayList(ShareSlogan.CREATOR);
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isLocalImage() {
        return localImage;
    }

    public boolean isImageOnly() {
        return imageOnly;
    }

    public String getLink() {
        return link;
    }

    public String getSource() {
        return source;
    }

    public String getTag() {
        return tag;
    }

    public boolean isShowWatermark() {
        return showWatermark;
    }

    public String getNoteId() {
        return noteId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getPosterId() {
        return posterId;
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * The unlock type is the value set through Builder.setActionType.
     */
    public String getUnlockType() {
        return actionType;
    }

    public String getMiniId() {
        return miniId;
    }

    public String getMiniPath() {
        return miniPath;
    }

    public int getMiniType() {
        return miniType;
    }

    /**
     * Returns the stored list itself, so changes to it affect this entity.
     */
    public ArrayList<ShareSlogan> getSlogans() {
        return slogans;
    }

    /**
     * Must stay the mirror of the Parcel constructor. A new field is written and read at the same
     * position in both, e.g. a field added after miniType here goes after readInt there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(imagePath);
        // true becomes 1 and false becomes 0, matching the non-zero check when reading.
        dest.writeByte((byte) (localImage ? 1 : 0));
        dest.writeByte((byte) (imageOnly ? 1 : 0));
        dest.writeString(link);
        dest.writeString(source);
        dest.writeString(tag);
        dest.writeByte((byte) (showWatermark ? 1 : 0));
        dest.writeString(noteId);
        dest.writeString(courseId);
        dest.writeString(lessonId);
        dest.writeString(posterId);
        dest.writeString(channelId);
        dest.writeString(actionType);
        dest.writeString(miniId);
        dest.writeString(miniPath);
        dest.writeInt(miniType);
        // Writes a null list as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(slogans);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * Used by Parcel and Bundle reads to rebuild the entity, and newArray supplies typed arrays
     * for parcelable array reads.
     */
    public static final Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel in) {
            return new ShareEntity(in);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };

    /**
     * Holds the values until build. Unset strings stay null, booleans false and miniType 0, and
     * build checks nothing, so an empty builder yields an entity with all fields unset. Aliases of
     * one field overwrite each other, so the last call wins: setSummary("a").setContent("b")
     * leaves description "b".
     */
    public static class Builder {
        private String type;
        private String title;
        private String description;
        private String imageUrl;
        private String imagePath;
        private boolean localImage;
        private boolean imageOnly;
        private String link;
        private String source;
        private String tag;
        private boolean showWatermark;
        private String noteId;
        private String courseId;
        private String lessonId;
        private String posterId;
        private String channelId;
        private String actionType;
        private String miniId;
        private String miniPath;
        private int miniType;
        private ArrayList<ShareSlogan> slogans;

        /**
         * setType, type and contentType all set the one type field.
         */
        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder contentType(String type) {
            this.type = type;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Six names write description: setDesc, setDescription, setSummary, setSubtitle,
         * setContent and content.
         */
        public Builder setDesc(String description) {
            this.description = description;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setSummary(String description) {
            this.description = description;
            return this;
        }

        public Builder setSubtitle(String description) {
            this.description = description;
            return this;
        }

        public Builder setContent(String description) {
            this.description = description;
            return this;
        }

        public Builder content(String description) {
            this.description = description;
            return this;
        }

        /**
         * setImgUrl, setImageUrl and setImage all write imageUrl, which is separate from the local
         * imagePath.
         */
        public Builder setImgUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setImage(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setImgPath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public Builder setImagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        public Builder imagePath(String imagePath) {
            this.imagePath = imagePath;
            return this;
        }

        /**
         * setLocalImage and localImage write the same flag.
         */
        public Builder setLocalImage(boolean localImage) {
            this.localImage = localImage;
            return this;
        }

        public Builder localImage(boolean localImage) {
            this.localImage = localImage;
            return this;
        }

        public Builder setImageOnly(boolean imageOnly) {
            this.imageOnly = imageOnly;
            return this;
        }

        /**
         * Writes imageOnly, the field setImageOnly also writes.
         */
        public Builder setHasImage(boolean imageOnly) {
            this.imageOnly = imageOnly;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        /**
         * setLink, setLinkUrl, setUrl and setWebUrl all write link.
         */
        public Builder setLinkUrl(String link) {
            this.link = link;
            return this;
        }

        public Builder setUrl(String link) {
            this.link = link;
            return this;
        }

        public Builder setWebUrl(String link) {
            this.link = link;
            return this;
        }

        public Builder setSource(String source) {
            this.source = source;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setShowWatermark(boolean showWatermark) {
            this.showWatermark = showWatermark;
            return this;
        }

        /**
         * The only setter for noteId.
         */
        public Builder setId(String noteId) {
            this.noteId = noteId;
            return this;
        }

        public Builder setCourseId(String courseId) {
            this.courseId = courseId;
            return this;
        }

        public Builder setLessonId(String lessonId) {
            this.lessonId = lessonId;
            return this;
        }

        public Builder setPosterId(String posterId) {
            this.posterId = posterId;
            return this;
        }

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        /**
         * Stores the value getUnlockType returns.
         */
        public Builder setActionType(String actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder setMiniId(String miniId) {
            this.miniId = miniId;
            return this;
        }

        /**
         * Alias of setMiniId. The mini program setters below pair up the same way for path and
         * type.
         */
        public Builder setMiniProgramId(String miniId) {
            this.miniId = miniId;
            return this;
        }

        public Builder setMiniPath(String miniPath) {
            this.miniPath = miniPath;
            return this;
        }

        public Builder setMiniProgramPath(String miniPath) {
            this.miniPath = miniPath;
            return this;
        }

        public Builder setMiniType(int miniType) {
            this.miniType = miniType;
            return this;
        }

        public Builder setMiniProgramType(int miniType) {
            this.miniType = miniType;
            return this;
        }

        /**
         * setSlogan and setSlogans both keep the caller's list itself, not a copy.
         */
        public Builder setSlogan(ArrayList<ShareSlogan> slogans) {
            this.slogans = slogans;
            return this;
        }

        public Builder setSlogans(ArrayList<ShareSlogan> slogans) {
            this.slogans = slogans;
            return this;
        }

        /**
         * Each call makes a new entity from the current values, so one builder can produce several
         * entities, all sharing the same slogans list.
         */
        public ShareEntity build() {
            return new ShareEntity(this);
        }
    }
}
