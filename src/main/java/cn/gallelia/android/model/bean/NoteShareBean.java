/*
 * Share payload for a note: title, text, link and thumbnail, held as plain mutable strings.
 */
package cn.gallelia.android.model.bean;

/**
 * 笔记分享信息（share/get_info）
 */
public class NoteShareBean {

    private String title;

    private String content;

    /**
     * Address that the share points to.
     */
    private String link;

    /**
     * Image shown with the share, kept as text.
     */
    private String thumbnail;

    public String getTitle() {
        return title;
    }


    public void setTitle(String title) {

        this.title = title;

    }

    public String getContent() {
        return content;
    }


    public void setContent(String content) {

        this.content = content;

    }

    public String getLink() {
        return link;
    }


    public void setLink(String link) {

        this.link = link;

    }

    public String getThumbnail() {
        return thumbnail;
    }


    public void setThumbnail(String thumbnail) {

        this.thumbnail = thumbnail;

    }
}
