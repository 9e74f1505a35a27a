package cn.gallelia.android.model.bean;

/**
 * 笔记分享信息（share/get_info）
 */
public class NoteShareBean {

    private String title;

    private String content;

    private String link;

    private String thumbnail;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
