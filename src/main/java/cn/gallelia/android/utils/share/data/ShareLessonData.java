/*
 * Lesson share card data. The text fields and type come from Builder, while the two bitmaps are
 * attached afterwards through setters because the builder carries no images. The text fields have
 * no setters, so they stay as built. ShareLessonView reads all of it, using type to choose between
 * a rectangular and a square picture layout and which QR border to show.
 */
package cn.gallelia.android.utils.share.data;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 分享课程的数据构造类
 */
public final class ShareLessonData {
    private Bitmap avatar;
    private Bitmap rectImage;

    private String desc;
    private String tag;
    private String name;
    private String title;
    private String subtitle;
    private String footer;
    private String content;
    /**
     * 1, 2 and 3 select the rectangular layout in ShareLessonView, and any other value the square
     * one. 1 to 4 each also pick a QR border image.
     */
    private int type;


    @NonNull
    public String getTag() {
        return tag;
    }

    /**
     * 头像
     *
     * @return 头像
     */
    @Nullable
    public Bitmap getAvatar() {
        return avatar;
    }

    /**
     * 微语描述
     *
     * @return 微语描述
     */
    @NonNull
    public String getContent() {
        return content;
    }

    @Nullable
    public Bitmap getRectImage() {
        return rectImage;
    }

    /**
     * obtin footer
     *
     * @return footer
     */
    @NonNull
    public String getFooter() {
        return footer;
    }

    /**
     * 姓名
     *
     * @return 姓名
     */
    @NonNull
    public String getName() {
        return name;
    }


    /**
     * 副标题
     *
     * @return 副标题
     */
    public String getSubtitle() {
        return subtitle;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 课程名称
     *
     * @return 课程名称
     */
    @NonNull
    public String getTitle() {
        return title;
    }

    /**
     * 获取数据类型
     *
     * @return 数据类型
     */
    public int getType() {
        return type;
    }


    public void setAvatar(@Nullable Bitmap avatar) {
        this.avatar = avatar;
    }

    public void setRectImage(@Nullable Bitmap rectImage) {
        this.rectImage = rectImage;
    }

    /**
     * Private, so instances only come from Builder.build(). It copies the builder's current
     * values, so later builder calls do not change an object already built.
     */
    private ShareLessonData(Builder builder) {
        this.desc = builder.desc;
        this.tag = builder.tag;
        this.name = builder.name;
        this.title = builder.title;
        this.footer = builder.footer;
        this.content = builder.content;
        String extraOne = builder.extraOne;
        String extraTwo = builder.extraTwo;
        this.type = builder.type;
        this.subtitle = builder.subtitle;
    }

    // Builder Class
    public static class Builder {

        private String desc = "";
        private String tag = "";
        private String name = "";
        private String title = "";
        private String subtitle;
        private String footer = "";
        private String content = "";
        /**
         * Defaults to 0, which ShareLessonView treats as the square layout with no QR border
         * change.
         */
        private int type;
        private String extraOne = "";
        private String extraTwo = "";


        public Builder setTag(@NonNull String tag) {
            this.tag = tag;
            return this;
        }


        /**
         * Can be called more than once; each call returns a new instance built from the current
         * values.
         */
        public ShareLessonData build() {
            return new ShareLessonData(this);
        }


        public Builder setContent(@NonNull String content) {
            this.content = content;
            return this;
        }

        public Builder setFooter(@NonNull String footer) {
            this.footer = footer;
            return this;
        }

        public Builder setName(@NonNull String name) {
            this.name = name;
            return this;
        }

        public Builder setSubtitle(@NonNull String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setDesc(@NonNull String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setTitle(@NonNull String title) {
            this.title = title;
            return this;
        }

        public Builder setType(@NonNull int type) {
            this.type = type;
            return this;
        }
    }
}
