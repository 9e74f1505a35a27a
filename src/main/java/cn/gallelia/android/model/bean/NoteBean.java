/*
 * A note shown as a row of a multi-type list. UserInfo holds the author, and NoteDetails holds the
 * body with its Attachment list. Alongside them sit comment and like counts, a liked flag, a share
 * link and a list of comments. Every type here is Serializable with serialVersionUID fixed at 1,
 * so objects can travel through Java serialization. getItemType always returns 1 and getSpanSize
 * always returns 1.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

import java.io.Serializable;
import java.util.List;

/**
 * 笔记：作者、笔记详情和点赞/评论数
 */
public class NoteBean extends BwBaseMultple implements Serializable {

    /**
     * Fixed at 1 so that serialized notes stay readable after compatible edits. Changing it makes
     * data serialized with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private UserInfo userInfo;

    private NoteDetails note;

    /**
     * Taken as given in the data. Nothing here ties it to the size of comments.
     */
    private int totalComments;

    private int totalLikes;

    /**
     * Primitive, so a note whose data lacks the flag reads false.
     */
    private boolean liked;

    private String miniShareLink;

    /**
     * Elements are NoteCommentItem.NoteCommentBean. The list is null when never set.
     */
    private List<NoteCommentItem.NoteCommentBean> comments;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public NoteDetails getNote() {
        return note;
    }

    public void setNote(NoteDetails note) {
        this.note = note;
    }

    public int getTotalComments() {
        return totalComments;
    }

    public void setTotalComments(int totalComments) {
        this.totalComments = totalComments;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public boolean getLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getMiniShareLink() {
        return miniShareLink;
    }


    public void setMiniShareLink(String miniShareLink) {

        this.miniShareLink = miniShareLink;

    }

    public List<NoteCommentItem.NoteCommentBean> getComments() {
        return comments;
    }


    public void setComments(List<NoteCommentItem.NoteCommentBean> comments) {

        this.comments = comments;

    }

    /**
     * 笔记行的类型为 1（评论标题 4、评论 3、话题列表 2）
     */
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getSpanSize() {
        // One span, so a note never stretches across several columns of a grid.
        return 1;
    }

    /**
     * 笔记作者
     */
    public static class UserInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Primitive long; reads 0 when absent.
         */
        private long id;

        private String name;

        private String photo;

        private String summary;

        private int userNoteStatus;

        private boolean isOfficial;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhoto() {
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public int getUserNoteStatus() {
            return userNoteStatus;
        }

        public void setUserNoteStatus(int userNoteStatus) {
            this.userNoteStatus = userNoteStatus;
        }

        public boolean getIsOfficial() {
            return isOfficial;
        }

        public void setIsOfficial(boolean isOfficial) {
            this.isOfficial = isOfficial;
        }
    }

    /**
     * 笔记详情
     */
    public static class NoteDetails implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Primitive long; reads 0 when absent.
         */
        private long id;

        /**
         * Items are Attachment objects, each with a full URL and a thumbnail URL. The list may be
         * null.
         */
        private List<Attachment> attachments;

        /**
         * 附件类型：3 为视频
         */
        private int attachmentType;

        private int auditStatus;

        private String city;

        private String content;

        private String country;

        private long createTime;

        private boolean display;

        /**
         * Latitude and longitude are primitives, so a note without a location reads 0.0 for both.
         */
        private double latitude;

        private double longitude;

        /**
         * The sub type is a NoteTopic object, not a numeric code.
         */
        private NoteTopic noteSubType;

        private boolean overReported;

        private int recommend;

        /**
         * 1 为直播/视频笔记
         */
        private int type;

        private long userId;

        private String videoLiveUrl;

        private String videoReplayUrl;

        private long liveStartTime;

        private long liveEndTime;

        private String imgJumpLinkUrl;

        private boolean topping;

        /**
         * Compared with System.currentTimeMillis in isToppingState, so this is in milliseconds
         * since the epoch. A value of 0 opens the window from the start.
         */
        private long toppingStartTime;

        /**
         * Also in milliseconds. A value of 0 means pinning has no end time.
         */
        private long toppingEndTime;

        /**
         * Boxed so the data can leave it unset. isSubTypeTopping reads null as false.
         */
        private Boolean subTypeTopping;

        private String courseName;

        private String unitName;

        private String lessonName;

        private boolean deleted;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public List<Attachment> getAttachments() {
            return attachments;
        }

        public void setAttachments(List<Attachment> attachments) {
            this.attachments = attachments;
        }

        public int getAttachmentType() {
            return attachmentType;
        }


        public void setAttachmentType(int attachmentType) {

            this.attachmentType = attachmentType;

        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(int auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public boolean getDisplay() {
            return display;
        }

        public void setDisplay(boolean display) {
            this.display = display;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public NoteTopic getNoteSubType() {
            return noteSubType;
        }

        public void setNoteSubType(NoteTopic noteSubType) {
            this.noteSubType = noteSubType;
        }

        public boolean getOverReported() {
            return overReported;
        }

        public void setOverReported(boolean overReported) {
            this.overReported = overReported;
        }

        public int getRecommend() {
            return recommend;
        }

        public void setRecommend(int recommend) {
            this.recommend = recommend;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getVideoLiveUrl() {
            return videoLiveUrl;
        }

        public void setVideoLiveUrl(String videoLiveUrl) {
            this.videoLiveUrl = videoLiveUrl;
        }

        public String getVideoReplayUrl() {
            return videoReplayUrl;
        }

        public void setVideoReplayUrl(String videoReplayUrl) {
            this.videoReplayUrl = videoReplayUrl;
        }

        public long getLiveStartTime() {
            return liveStartTime;
        }

        public void setLiveStartTime(long liveStartTime) {
            this.liveStartTime = liveStartTime;
        }

        public long getLiveEndTime() {
            return liveEndTime;
        }

        public void setLiveEndTime(long liveEndTime) {
            this.liveEndTime = liveEndTime;
        }

        public String getImgJumpLinkUrl() {
            return imgJumpLinkUrl;
        }

        public void setImgJumpLinkUrl(String imgJumpLinkUrl) {
            this.imgJumpLinkUrl = imgJumpLinkUrl;
        }

        public boolean isTopping() {
            return topping;
        }

        public void setTopping(boolean topping) {
            this.topping = topping;
        }

        /**
         * 置顶且当前时间在置顶时段内
         */
        public boolean isToppingState() {
            // Reads the clock once so both bounds are checked against the same instant.
            long now = System.currentTimeMillis();
            // Both bounds are inclusive. With topping true, start 1000 and end 0, any now of at
            // least 1000 gives true. With end 5000, a now of 6000 gives false. With topping false
            // the times are ignored.
            return topping && now >= toppingStartTime && (toppingEndTime == 0 || now <= toppingEndTime);
        }

        public long getToppingStartTime() {
            return toppingStartTime;
        }

        public void setToppingStartTime(long toppingStartTime) {
            this.toppingStartTime = toppingStartTime;
        }

        public long getToppingEndTime() {
            return toppingEndTime;
        }

        public void setToppingEndTime(long toppingEndTime) {
            this.toppingEndTime = toppingEndTime;
        }

        public boolean isSubTypeTopping() {
            // Unboxes only after the null check, so an unset value yields false instead of a
            // NullPointerException.
            return subTypeTopping != null && subTypeTopping;
        }

        public void setSubTypeTopping(Boolean subTypeTopping) {
            this.subTypeTopping = subTypeTopping;
        }

        public String getCourseName() {
            return courseName;
        }


        public void setCourseName(String courseName) {

            this.courseName = courseName;

        }

        public String getUnitName() {
            return unitName;
        }


        public void setUnitName(String unitName) {

            this.unitName = unitName;

        }

        public String getLessonName() {
            return lessonName;
        }


        public void setLessonName(String lessonName) {

            this.lessonName = lessonName;

        }

        public boolean getDeleted() {
            return deleted;
        }


        public void setDeleted(boolean deleted) {

            this.deleted = deleted;

        }

        /**
         * 笔记附件（图片或视频）
         */
        public static class Attachment implements Serializable {

            private static final long serialVersionUID = 1L;

            /**
             * Address of the full image or video.
             */
            private String url;

            private String thumbnailUrl;

            public String getUrl() {
                return url;
            }


            public void setUrl(String url) {

                this.url = url;

            }

            public String getThumbnailUrl() {
                return thumbnailUrl;
            }


            public void setThumbnailUrl(String thumbnailUrl) {

                this.thumbnailUrl = thumbnailUrl;

            }
        }
    }
}
