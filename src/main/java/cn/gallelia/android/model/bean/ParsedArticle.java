package cn.gallelia.android.model.bean;

import java.io.Serializable;

/**
 * An article page (`m/cms/article`): the article and its page settings.
 */
public class ParsedArticle implements Serializable {
    private Article entity;
    private ArticleConf conf;

    public Article getEntity() {
        return entity;
    }

    public ArticleConf getConf() {
        return conf;
    }

    public void setEntity(Article entity) {
        this.entity = entity;
    }

    public void setConf(ArticleConf conf) {
        this.conf = conf;
    }
}
