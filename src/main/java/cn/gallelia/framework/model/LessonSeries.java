/*
 * Groups consecutive same-named lessons of a unit into one series: lessons are appended in call
 * order to a list that always exists, and the cover image is stored separately.
 */
package cn.gallelia.framework.model;

import cn.gallelia.android.model.bean.LessonCatalogues;

import java.util.ArrayList;
import java.util.List;

/**
 * 单元内同名连续课程组成的系列
 */
public class LessonSeries {
    /**
     * Created empty and final, so getLessonCatalogues never returns null and hands back the live
     * list itself, not a copy.
     */
    private final List<LessonCatalogues> lessonCatalogues = new ArrayList<>();
    // 系列封面，取第一个有图标的课
    private String seriesImage;

    public List<LessonCatalogues> getLessonCatalogues() {
        return lessonCatalogues;
    }

    public void addLessonCatalogues(LessonCatalogues lesson) {
        lessonCatalogues.add(lesson);
    }

    public String getSeriesImage() {
        return seriesImage;
    }

    public void setSeriesImage(String seriesImage) {
        // Not computed from the lessons here; whoever builds the series must set it.
        this.seriesImage = seriesImage;
    }
}
