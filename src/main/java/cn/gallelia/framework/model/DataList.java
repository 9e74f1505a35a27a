/*
 * Generic holder for one page of a paged list: the items of type T, the page number they came from
 * and the total page count, all set through plain setters with no checks linking them.
 */
package cn.gallelia.framework.model;

import java.util.List;

/**
 * 分页列表数据
 */
public class DataList<T> {
    private List<T> items;
    private int page;
    private int totalPage;

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
