/*
 * Serializable description of one course menu. It holds the course id, name, type codes, progress
 * indexes, review-list visibility flags and three catalogue lists: the regular units, the
 * plan-give units and the music lessons. Apart from getUnitCount, which combines two of these
 * lists, every member is a plain accessor, and the list getters return the stored list itself
 * rather than a copy.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.android.model.bean.LessonCatalogues;
import cn.gallelia.android.model.bean.UnitCatalogues;

import java.io.Serializable;
import java.util.List;

public class CourseMenu implements Serializable {

    private int courseId;//课程目录id
    private String courseName;//课程目录名
    //课程目录类型
    private int type;
    /**
     * A second type code next to type; this class does not define or check its values.
     */
    private int subType;
    /**
     * Stored next to progressIndex, but nothing here relates the two values or checks them against
     * the size of any list.
     */
    private int realIndex;
    private int progressIndex;//单元进度
    /**
     * Only cv and musicLessonCatalogues have setters that return this for chaining.
     */
    private int cv;
    /**
     * Regular units; getUnitCount adds these to planGiveUnitCatalogues.
     */
    private List<UnitCatalogues> unitCatalogues;
    /**
     * Not counted by getUnitCount.
     */
    private List<LessonCatalogues> musicLessonCatalogues;
    private List<UnitCatalogues> planGiveUnitCatalogues;
    //是否显示 视频回顾
    private boolean hasVideoReviewList;
    //是否显示 玩具回顾
    private boolean hasToolsVideoReviewList;
    //是否显示 音频回顾
    private boolean hasAudioReviewList;
    //是否显示 考卷回顾
    private boolean hasExamReviewList;
    //是否青课课程
    private boolean showInQingKe;

    public int getCourseId() {
        return this.courseId;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public int getCv() {
        return this.cv;
    }

    public CourseMenu setCv(int cv) {
        this.cv = cv;
        return this;
    }

    public List<LessonCatalogues> getMusicLessonCatalogues() {
        // Returns the stored reference, so a caller that edits the list also changes this menu.
        return this.musicLessonCatalogues;
    }

    public CourseMenu setMusicLessonCatalogues(List<LessonCatalogues> musicLessonCatalogues) {
        this.musicLessonCatalogues = musicLessonCatalogues;
        return this;
    }

    public List<UnitCatalogues> getPlanGiveUnitCatalogues() {
        return planGiveUnitCatalogues;
    }

    public int getProgressIndex() {
        return progressIndex;
    }

    public int getRealIndex() {
        return realIndex;
    }

    public int getSubType() {
        return this.subType;
    }

    public int getType() {
        return this.type;
    }

    public List<UnitCatalogues> getUnitCatalogues() {
        return this.unitCatalogues;
    }

    /**
     * Adds the sizes of planGiveUnitCatalogues and unitCatalogues and treats a null list as empty;
     * for example 2 plan-give units and 5 regular units give 7, and two null lists give 0. Music
     * lesson catalogues are never included.
     */
    public int getUnitCount() {
        int res = 0;
        if (null != planGiveUnitCatalogues) {
            res += planGiveUnitCatalogues.size();
        }
        if (null != unitCatalogues) {
            res += unitCatalogues.size();
        }
        return res;
    }

    public boolean isHasAudioReviewList() {
        return hasAudioReviewList;
    }

    public boolean isHasExamReviewList() {
        return hasExamReviewList;
    }

    public boolean isHasToolsVideoReviewList() {
        return hasToolsVideoReviewList;
    }

    public boolean isHasVideoReviewList() {
        return hasVideoReviewList;
    }

    public boolean isShowInQingKe() {
        return showInQingKe;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setHasAudioReviewList(boolean hasAudioReviewList) {
        this.hasAudioReviewList = hasAudioReviewList;
    }

    public void setHasExamReviewList(boolean hasExamReviewList) {
        this.hasExamReviewList = hasExamReviewList;
    }

    public void setHasToolsVideoReviewList(boolean hasToolsVideoReviewList) {
        this.hasToolsVideoReviewList = hasToolsVideoReviewList;
    }

    public void setHasVideoReviewList(boolean hasVideoReviewList) {
        this.hasVideoReviewList = hasVideoReviewList;
    }

    public void setPlanGiveUnitCatalogues(List<UnitCatalogues> planGiveUnitCatalogues) {
        this.planGiveUnitCatalogues = planGiveUnitCatalogues;
    }

    public void setProgressIndex(int progressIndex) {
        this.progressIndex = progressIndex;
    }

    public void setRealIndex(int realIndex) {
        this.realIndex = realIndex;
    }

    public void setShowInQingKe(boolean showInQingKe) {
        this.showInQingKe = showInQingKe;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnitCatalogues(List<UnitCatalogues> unitCatalogues) {
        this.unitCatalogues = unitCatalogues;
    }
}
