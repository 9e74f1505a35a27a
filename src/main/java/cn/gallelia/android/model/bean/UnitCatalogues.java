package cn.gallelia.android.model.bean;

import cn.gallelia.android.base.ListItem;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One unit in a course catalogue, holding its lessons. lessonCatalogues stays null until set.
 */
public class UnitCatalogues extends ListItem implements MultiItemEntity {

    /*
       单元
     */

    private String name;

    private String subName;

    private String coverImage;

    private String unitIconUrl;

    private String unitSubname;//副标题



    private int unitId;
    private String unitName;


    private List<LessonCatalogues> lessonCatalogues;

    private boolean isCurrent;//此单元是否正在被学习


    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getSubName() {
        return subName;
    }

    /**
     * Returns this for chaining. The other setters in this class return void.
     */
    public UnitCatalogues setSubName(String subName) {
        this.subName = subName;
        return this;
    }

    public void setUnitIconUrl(String unitIconUrl) {
        this.unitIconUrl = unitIconUrl;
    }

    public String getUnitIconUrl() {
        return unitIconUrl;
    }

    public String getUnitSubname() {
        return unitSubname;
    }

    public void setUnitSubname(String unitSubname) {
        this.unitSubname = unitSubname;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    /**
     * Reads unitName, so getName and getUnitName always return the same value.
     */
    public String getName() {
        return unitName;
    }

    /**
     * Writes unitName. Whichever of setName and setUnitName runs last wins.
     */
    public void setName(String name) {
        this.unitName = name;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public List<LessonCatalogues> getLessonCatalogues() {
        return lessonCatalogues;
    }

    public void setLessonCatalogues(List<LessonCatalogues> lessonCatalogues) {
        this.lessonCatalogues = lessonCatalogues;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean current) {
        isCurrent = current;
    }

    @Override
    public int getItemType() {
        // Shares constants with LessonCatalogues: units report TYPE_UNIT, 1, and lessons report
        // TYPE_LESSION, 2.
        return LessonCatalogues.TYPE_UNIT;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
