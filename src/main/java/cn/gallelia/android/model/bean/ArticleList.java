/*
 * One page of a tag's article list, with the page index and the total page count beside the items;
 * it holds no logic, so each field is exactly what was set or parsed.
 */
package cn.gallelia.android.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the articles of a tag (`tag/article/list`).
 */
public class ArticleList implements Serializable {
    /**
     * No list is assigned by default, so this stays null until something sets it.
     */
    private List<Article> items;
    private int page;
    private int totalPage;

    public List<Article> getItems() {
        return items;
    }

    public int getPage() {
        return page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setItems(List<Article> items) {
        this.items = items;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
