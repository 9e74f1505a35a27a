/*
 * One page of ReviewElement items with the paging counters limit, page, totalCount and totalPage,
 * each set through a chained setter.
 */
package cn.gallelia.android.model.bean;

import java.util.List;

public class TagVideo {
    private List<ReviewElement> items;
    /**
     * The counters are stored as received and none is computed here. For example, 45 items at
     * limit 20 is not turned into 3 pages by this class.
     */
    private int limit;
    private int page;
    private int totalCount;
    private int totalPage;

    public List<ReviewElement> getItems() {
        return items;
    }

    public int getLimit() {
        return limit;
    }

    public int getPage() {
        return page;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public TagVideo setItems(List<ReviewElement> items) {
        this.items = items;
        return this;
    }

    public TagVideo setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public TagVideo setPage(int page) {
        this.page = page;
        return this;
    }

    public TagVideo setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        return this;
    }

    public TagVideo setTotalPage(int totalPage) {
        this.totalPage = totalPage;
        return this;
    }

}
