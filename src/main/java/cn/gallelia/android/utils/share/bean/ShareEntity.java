/*
 * Holds the content of one share (text, links, image fields and a type) and carries it between
 * activities as a Parcelable. Instances are made through the nested Builder, or rebuilt from a
 * Parcel through CREATOR. `writeToParcel` and the Parcel constructor must keep the same field
 * order and the same encodings. No setters exist after construction, so an entity stays as it was
 * built.
 */
package cn.gallelia.android.utils.share.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

public class ShareEntity implements Parcelable {
    private String imgUrl = "";
    private String title = "";
    private String description = "";
    private String url = "";
    private String mediaUrl = "";
    private String type = "";
    private boolean isImg;
    private String imgPath = "";

    /**
     * Copies every builder field, so the empty-string initializers above are replaced by the
     * builder's values, including its `webpage` type default.
     */
    private ShareEntity(Builder builder) {
        imgUrl = builder.imgUrl;
        title = builder.title;
        description = builder.description;
        url = builder.url;
        mediaUrl = builder.mediaUrl;
        type = builder.type;
        isImg = builder.isImg;
        imgPath = builder.imgPath;
    }

    @NonNull
    public String getImgUrl() {
        return imgUrl;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @NonNull
    public String getDescription() {
        return description;
    }

    @NonNull
    public String getUrl() {
        return url;
    }


    @NonNull
    public String getMediaUrl() {
        return mediaUrl;
    }

    @NonNull
    public String getType() {
        return type;
    }

    public boolean isImg() {
        return isImg;
    }

    @NonNull
    public String getImgPath() {
        return imgPath;
    }

    @Override
    public String toString() {
        return "ShareEntity{" +
                "imgUrl='" + imgUrl + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", url='" + url + '\'' +
                ", mediaUrl='" + mediaUrl + '\'' +
                ", type='" + type + '\'' +
                ", isImg=" + isImg +
                ", imgPath='" + imgPath + '\'' +
                '}';
    }

    /**
     * Reads fields in exactly the order `writeToParcel` writes them; reordering either side
     * without the other shifts every later value.
     */
    private ShareEntity(Parcel in) {
        imgUrl = in.readString();
        title = in.readString();
        description = in.readString();
        url = in.readString();
        mediaUrl = in.readString();
        type = in.readString();
        // The boolean travels as one byte: 1 for true, 0 for false, and any non-zero byte reads
        // back as true.
        isImg = in.readByte() != 0;
        imgPath = in.readString();
    }

    /**
     * `getParcelableExtra` in the share activity rebuilds entities through this creator.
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

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors; every field is a string or a byte.
        return 0;
    }

    /**
     * Writes seven strings and one byte; `flags` is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(mediaUrl);
        dest.writeString(type);
        dest.writeByte((byte) (isImg ? 1 : 0));
        dest.writeString(imgPath);
    }

    /**
     * Starts from empty strings, type `webpage` and false. Only image URL, title, description, URL
     * and type have setters, so media URL, the image flag and the image path keep their defaults
     * on built entities.
     */
    public static class Builder {
        private String imgUrl = "";
        private String title = "";
        private String description = "";
        private String url = "";
        private String mediaUrl = "";
        private String type = "webpage";
        private boolean isImg;
        private String imgPath = "";

        public Builder setImgUrl(@NonNull String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public Builder setTitle(@NonNull String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(@NonNull String description) {
            this.description = description;
            return this;
        }

        public Builder setUrl(@NonNull String url) {
            this.url = url;
            return this;
        }

        public Builder setType(@NonNull String type) {
            this.type = type;
            return this;
        }


        /**
         * Each call returns a new entity from the builder's current values, so one builder can
         * produce several entities.
         */
        public ShareEntity build() {
            return new ShareEntity(this);
        }
    }
}
