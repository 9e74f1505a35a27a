package app.common.lesson.listener;

import cn.gallelia.android.model.bean.LessonCatalogues;

/**
 * A tap on a lesson of the course catalogue.
 */
public interface LessonClickListener {
    void onItemClick(LessonCatalogues data);
}
