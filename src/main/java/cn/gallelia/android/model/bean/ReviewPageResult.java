package cn.gallelia.android.model.bean;

import java.util.List;

/**
 * One page of the review list: lessons with their review elements.
 */
public class ReviewPageResult {

    private List<ReviewLession> items;

    public List<ReviewLession> getItems() {
        return items;
    }

    public void setItems(List<ReviewLession> items) {
        this.items = items;
    }
}
