/*
 * Group heading entry for a multi-type list, carrying a lesson name, a title and an index. Like
 * ReviewThumDivider, it has fixed item type 2 and span size 2.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

/**
 * 回顾页面缩略图标题分组
 */
public class ReviewThumTitle extends BwBaseMultple {

    private String lessionName;
    private String lessionTitle;

    // 第几课
    private int lessonIndex;

    public String getLessionName() {
        return lessionName;
    }

    public String getLessionTitle() {
        return lessionTitle;
    }

    public int getLessonIndex() {
        return lessonIndex;
    }

    public void setLessionName(String lessionName) {
        this.lessionName = lessionName;
    }

    public void setLessionTitle(String lessionTitle) {
        this.lessionTitle = lessionTitle;
    }

    public void setLessonIndex(int lessonIndex) {
        this.lessonIndex = lessonIndex;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public int getSpanSize() {
        // A span of 2, where Poster uses 1, so the heading takes two cells of the grid.
        return 2;
    }
}
