package cn.gallelia.android.model.bean;

import java.io.Serializable;

/**
 * The page settings of an article (`m/cms/article`), handed to the page's script as JSON.
 */
public class ArticleConf implements Serializable {
    private boolean share;

    public boolean isShare() {
        return share;
    }

    public void setShare(boolean share) {
        this.share = share;
    }
}
