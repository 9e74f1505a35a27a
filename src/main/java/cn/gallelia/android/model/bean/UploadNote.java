/*
 * Holds a note being prepared for upload and carries it between Android components as a
 * Parcelable. It stores a title, content, type, topic, display flag, video, photo list and an
 * attachments string. Instances come from the nested Builder, which copies every field except
 * attachments; attachments is set afterwards with setAttachments or restored from a parcel.
 * writeToParcel and the Parcel constructor form a pair that must handle the fields in exactly the
 * same order, and CREATOR is how the platform reaches that constructor.
 */
package cn.gallelia.android.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.gallelia.photopicker.Photo;
import cn.gallelia.photopicker.Video;

import java.util.List;

public class UploadNote implements Parcelable {
    /**
     * Required by the Parcelable contract: the platform calls createFromParcel when unmarshalling
     * and newArray when it needs a typed array.
     */
    public static final Creator<UploadNote> CREATOR = new Creator<UploadNote>() {
        @Override
        public UploadNote createFromParcel(Parcel in) {
            return new UploadNote(in);
        }

        @Override
        public UploadNote[] newArray(int size) {
            return new UploadNote[size];
        }
    };
    private String title;
    private String content;
    private int type;
    private NoteTopic noteTopic;
    private boolean display;
    private Video video;
    private List<Photo> photos;
    /**
     * The Builder does not fill this, so a freshly built note holds null here until setAttachments
     * is called.
     */
    private String attachments;

    public String getAttachments() {
        return attachments;
    }

    public String getContent() {
        return content;
    }

    public NoteTopic getNoteTopic() {
        return noteTopic;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public Video getVideo() {
        return video;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }

    @Override
    public int describeContents() {
        // Zero means no special objects such as file descriptors are flattened into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.type);
        // writeParcelable records the class name before the object, which is why the reader passes
        // a class loader. A null topic or video is written as a null marker and is read back as
        // null.
        dest.writeParcelable(this.noteTopic, flags);
        // The boolean goes out as one byte, 1 or 0, and the reader treats any non-zero byte as
        // true.
        dest.writeByte(this.display ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.video, flags);
        // A null list is written as a length of -1 and comes back from createTypedArrayList as
        // null, not as an empty list.
        dest.writeTypedList(this.photos);
        dest.writeString(this.attachments);
    }

    private UploadNote(Builder builder) {
        title = builder.title;
        content = builder.content;
        type = builder.type;
        noteTopic = builder.noteTopic;
        display = builder.display;
        video = builder.video;
        photos = builder.photos;
    }

    protected UploadNote(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.type = in.readInt();
        this.noteTopic = in.readParcelable(NoteTopic.class.getClassLoader());
        this.display = in.readByte() != 0;
        this.video = in.readParcelable(Video.class.getClassLoader());
        this.photos = in.createTypedArrayList(Photo.CREATOR);
        this.attachments = in.readString();
    }

    public static class Builder {
        private String title;
        private String content;
        private int type;
        private NoteTopic noteTopic;
        private boolean display;
        private Video video;
        private List<Photo> photos;

        public UploadNote build() {
            return new UploadNote(this);
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setDisplay(boolean display) {
            this.display = display;
            return this;
        }

        public Builder setNoteTopic(NoteTopic noteTopic) {
            this.noteTopic = noteTopic;
            return this;
        }

        public Builder setPhotos(List<Photo> photos) {
            this.photos = photos;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setVideo(Video video) {
            this.video = video;
            return this;
        }
    }
}
