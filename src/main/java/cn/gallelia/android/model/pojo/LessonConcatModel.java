/*
 * Mutable holder that bundles a lesson model, its course-level progress, its progress status and
 * an error message into one object. It has no constructor arguments and no validation. Every field
 * starts null until its setter is called, so readers must null-check any part that may not have
 * been set.
 */
package cn.gallelia.android.model.pojo;

import cn.gallelia.android.model.bean.LessonProgressStatusBean;
import cn.gallelia.android.model.bean.OneCourseLessonProgress;
import cn.gallelia.android.model.bean.lesson.LessonModel;

public class LessonConcatModel {
    private LessonModel lessonModel;
    private OneCourseLessonProgress oneCourseLessonProgress;
    private LessonProgressStatusBean lessonProgressStatusBean;
    private String errorMsg;

    public String getErrorMsg() {
        return errorMsg;
    }

    public LessonModel getLessonModel() {
        return lessonModel;
    }

    public LessonProgressStatusBean getLessonProgressStatusBean() {
        return lessonProgressStatusBean;
    }

    public OneCourseLessonProgress getOneCourseLessonProgress() {
        return oneCourseLessonProgress;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setLessonModel(LessonModel lessonModel) {
        this.lessonModel = lessonModel;
    }

    public void setLessonProgressStatusBean(LessonProgressStatusBean lessonProgressStatusBean) {
        this.lessonProgressStatusBean = lessonProgressStatusBean;
    }

    public void setOneCourseLessonProgress(OneCourseLessonProgress oneCourseLessonProgress) {
        this.oneCourseLessonProgress = oneCourseLessonProgress;
    }
}
