package cn.gallelia.android.model.bean;

import java.io.Serializable;

/**
 * An article: an item of the tag article list and the entity of an article page, whose template
 * renders its fields.
 */
public class Article implements Serializable {
    private long id;
    private String title;
    private String subTitle;
    private String imageUrl;
    private String content;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
