/*
 * Grid list item with the fixed view type ALLLESSON and a span size of 2, carrying only a flag for
 * whether to show all tips.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

public class AllLessonMultiple extends BwBaseMultple {
    public static final int ALLLESSON = 2;
    private boolean isShowAllTips;

    public boolean isShowAllTips() {
        return isShowAllTips;
    }

    public void setShowAllTips(boolean showAllTips) {
        isShowAllTips = showAllTips;
    }

    @Override
    public int getItemType() {
        return ALLLESSON;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
