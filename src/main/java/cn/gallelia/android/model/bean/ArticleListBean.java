/*
 * Carries one page of category articles, where each row wraps an article entity together with a
 * view type for a multi-type list.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the articles of a category (`m/cms/category`); each item wraps its article.
 */
public class ArticleListBean implements Serializable {
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Has no setters, so only field-level deserialization fills type and entity; each row reports
     * the server type as its view type and takes one column.
     */
    public static class ItemsBean extends BwBaseMultple implements Serializable {
        private int type;
        private Article entity;

        public Article getEntity() {
            return entity;
        }

        @Override
        public int getItemType() {
            return type;
        }

        @Override
        public int getSpanSize() {
            return 1;
        }
    }
}
