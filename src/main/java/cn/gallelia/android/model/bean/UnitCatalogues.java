/*
 * Describes one course unit: display names, images, position, type labels, the lessons it contains
 * and the lesson series attached to it. It reports item type TYPE_UNIT (1), so it can share a list
 * with LessonCatalogues entries, which report TYPE_LESSION (2). The same getItemType also
 * satisfies the com.chad.library MultiItemEntity interface. buildUnitIndexTitle combines giveUnit,
 * typeName, typeNameEN and unitPosition into the unit's heading text.
 */
package cn.gallelia.android.model.bean;

import android.text.TextUtils;

import cn.gallelia.framework.model.BwBaseMultple;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import cn.gallelia.framework.model.LessonSeries;

import java.util.ArrayList;
import java.util.List;

public class UnitCatalogues extends BwBaseMultple implements MultiItemEntity {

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

    private ArrayList<LessonSeries> lessonSeries;
    private boolean giveUnit;
    /**
     * Used as the number in buildUnitIndexTitle exactly as stored, with no offset added, so a
     * stored 0 gives "Unit 0" when typeNameEN is empty.
     */
    private int unitPosition;
    private String typeName;
    private String typeNameEN;
    private int courseType;
    private int courseSubType;
    private int cv;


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
     * Returns this so the call can be chained, unlike most setters in this class.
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
     * Reads unitName, not the name field, so getName and getUnitName always return the same value.
     */
    public String getName() {
        return unitName;
    }

    /**
     * Also writes unitName, so setName and setUnitName overwrite each other.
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

    public ArrayList<LessonSeries> getLessonSeries() {
        return lessonSeries;
    }

    public void setLessonSeries(ArrayList<LessonSeries> lessonSeries) {
        this.lessonSeries = lessonSeries;
    }

    public boolean isGiveUnit() {
        return giveUnit;
    }

    public void setGiveUnit(boolean giveUnit) {
        this.giveUnit = giveUnit;
    }

    public int getUnitPosition() {
        return unitPosition;
    }

    public void setUnitPosition(int unitPosition) {
        this.unitPosition = unitPosition;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeNameEN() {
        return typeNameEN;
    }

    public void setTypeNameEN(String typeNameEN) {
        this.typeNameEN = typeNameEN;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getCourseSubType() {
        return courseSubType;
    }

    public void setCourseSubType(int courseSubType) {
        this.courseSubType = courseSubType;
    }

    public int getCv() {
        return cv;
    }

    public void setCv(int cv) {
        this.cv = cv;
    }

    /**
     * 单元序号标题：赠课单元用类型名（默认“赠课”），其它为“Unit 序号”
     */
    public String buildUnitIndexTitle() {
        // Units with giveUnit set skip the position entirely and show only a type label.
        if (giveUnit) {
            // TextUtils.isEmpty treats null and the empty string alike, so either one falls back
            // to "赠课".
            return TextUtils.isEmpty(typeName) ? "赠课" : typeName;
        }
        // For example, typeNameEN null and unitPosition 3 give "Unit 3", while typeNameEN "Lesson"
        // and position 2 give "Lesson 2".
        return (TextUtils.isEmpty(typeNameEN) ? "Unit" : typeNameEN) + " " + unitPosition;
    }

    /**
     * Ignores courseType and giveUnit; every unit reports TYPE_UNIT.
     */
    @Override
    public int getItemType() {
        return LessonCatalogues.TYPE_UNIT;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
