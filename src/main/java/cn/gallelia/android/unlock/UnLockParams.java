/*
 * Immutable bundle of everything a strategy needs, built only through the nested Builder. The
 * constructor copies each builder field and rejects a missing callback. Activity and resource type
 * are checked later by the strategy constructor, and the ids by the share strategy. Setting a type
 * code also fills in the unlock label.
 */
package cn.gallelia.android.unlock;

import android.content.DialogInterface;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public final class UnLockParams {
    /**
     * Selects the strategy in UnLockManager: 0 default, 1 WeChat bind, 2 share, 3 page, 4 login, 5
     * VIP; any other value behaves as default.
     */
    private int mode;
    private RxAppCompatActivity activity; // 当前页
    private ResourceUnLockType resourceType; // 单词，课程，电影，音乐
    private String shareImageUrl; //分享图片的url
    private String title;
    /**
     * Lesson and course ids default to 0, which the share strategy rejects as missing.
     */
    private long lessonId;
    private long courseId;
    private DialogInterface.OnDismissListener dismissListener;
    private UnLockCallback callback;
    private String coverUrl;
    private String subtitle;
    private String description;
    private String unlockTitle;
    /**
     * Passed into the share data as its type, and also used by Builder.setTypeCode to pick the
     * unlock label.
     */
    private int typeCode;
    /**
     * The share strategy hands this label to the share helper.
     */
    private String unlockLabel;

    public RxAppCompatActivity getActivity() {
        return activity;
    }

    public String getTitle() {
        return title;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public DialogInterface.OnDismissListener getDismissListener() {
        return dismissListener;
    }

    public ResourceUnLockType getResourceType() {
        return resourceType;
    }

    public UnLockCallback getCallback() {
        return callback;
    }

    public long getLessonId() {
        return lessonId;
    }

    public long getCourseId() {
        return courseId;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public String getDescription() {
        return description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getUnlockTitle() {
        return unlockTitle;
    }

    public int getMode() {
        return mode;
    }

    public String getUnlockLabel() {
        return unlockLabel;
    }

    /**
     * Only the callback is checked at build time; the other required fields are validated when a
     * strategy is created.
     */
    private void checkCallback() {
        if (callback == null) {
            throw new IllegalArgumentException("解锁回调不能为空");
        }
    }

    private UnLockParams(Builder builder) {
        this.mode = builder.mode;
        resourceType = builder.resourceType;
        activity = builder.activity;
        callback = builder.callback;
        coverUrl = builder.coverUrl;
        subtitle = builder.subtitle;
        description = builder.description;
        shareImageUrl = builder.shareImageUrl;
        title = builder.title;
        lessonId = builder.lessonId;
        courseId = builder.courseId;
        dismissListener = builder.dismissListener;
        unlockTitle = builder.unlockTitle;
        typeCode = builder.typeCode;
        unlockLabel = builder.unlockLabel;
        // Runs last, after every field is copied, so build throws IllegalArgumentException when
        // setCallback was never called or was given null.
        this.checkCallback();
    }

    /**
     * Shown code tells only LessonUnLock apart: it sends 1 to the server unlock request, and any
     * other value sends 2.
     */
    public enum ResourceUnLockType {
        LessonUnLock, //课程
        WordUnLock, //单词
        VideoUnlock,//电影
        MUSICUnlock,//音乐
    }

    /**
     * Fluent builder whose setters return this so calls chain; build can be called repeatedly, and
     * each call produces a new params object.
     */
    public static class Builder {

        /**
         * Defaults to 0, so a builder without setMode yields the immediate default strategy.
         */
        private int mode;
        private String unlockLabel;

        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        private RxAppCompatActivity activity; // 当前页
        private ResourceUnLockType resourceType; // 单词，课程，电影，音乐
        private String shareImageUrl; //分享图片的url
        private String title;
        private long lessonId;
        private long courseId;
        private DialogInterface.OnDismissListener dismissListener;
        private UnLockCallback callback;
        private String coverUrl;
        private String subtitle;
        private String description;
        private int typeCode;
        private String unlockTitle;

        public Builder setUnlockTitle(String unlockTitle) {
            this.unlockTitle = unlockTitle;
            return this;
        }

        /**
         * Writes the same field as setTypeCode, so whichever of the two is called last wins.
         */
        public Builder setUnlockLabel(String unlockLabel) {
            this.unlockLabel = unlockLabel;
            return this;
        }

        public UnLockParams build() {
            return new UnLockParams(this);
        }

        public Builder setActivity(RxAppCompatActivity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setShareImageUrl(String shareImageUrl) {
            this.shareImageUrl = shareImageUrl;
            return this;
        }

        public Builder setResourceType(ResourceUnLockType resourceType) {
            this.resourceType = resourceType;
            return this;
        }

        /**
         * Argument order is course id first, then lesson id.
         */
        public Builder setIds(long courseId, long lessonId) {
            this.lessonId = lessonId;
            this.courseId = courseId;
            return this;
        }

        /**
         * Codes 1 to 4 set a label, and any other code keeps whatever label was already there. For
         * example, setTypeCode(2) followed by setUnlockLabel(x) leaves x, while the reverse order
         * leaves the code-2 label.
         */
        public Builder setTypeCode(int typeCode) {
            this.typeCode = typeCode;
            switch (typeCode) {
                case 1:
                    setUnlockLabel("动画课");
                    break;
                case 2:
                    setUnlockLabel("音乐课");

                    break;
                case 3:
                    setUnlockLabel("视频");
                    break;
                case 4:
                    setUnlockLabel("单词");
                    break;
            }
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        /**
         * Required, because build fails without it.
         */
        public Builder setCallback(UnLockCallback callback) {
            this.callback = callback;
            return this;

        }
    }
}
