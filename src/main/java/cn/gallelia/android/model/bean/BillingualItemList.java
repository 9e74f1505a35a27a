/*
 * One page of bilingual items with the page index and total page count, a plain holder filled by
 * its setters or by parsing the answer.
 */
package cn.gallelia.android.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of bilingual items (`m/cms/bilingual`, `m/cms/bilingual_albums`).
 */
public class BillingualItemList implements Serializable {
    /**
     * No list is assigned by default, so this is null until set.
     */
    private List<BillingualItem> items;
    private int page;
    private int totalPage;

    public List<BillingualItem> getItems() {
        return items;
    }

    public int getPage() {
        return page;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setItems(List<BillingualItem> items) {
        this.items = items;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
