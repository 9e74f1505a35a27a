/*
 * Parcelable and Serializable value object for a note topic, holding its id, name, type, icon,
 * text fields and numeric limit settings. Numeric and boolean getters map null to 0 or false, and
 * writeToParcel writes those defaulted values. After a Parcel round trip, every numeric field and
 * the read-only flag are therefore non-null, while string fields keep null.
 */
package cn.gallelia.android.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 笔记话题
 */
public class NoteTopic implements Serializable, Parcelable {

    /**
     * Fixed serialization version, which Java serialization checks when it reads a stored
     * NoteTopic back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * ID
     */
    private Integer id;

    /**
     * 名称
     */
    private String name;

    /**
     * 类型
     */
    private Integer type;

    /**
     * 话题icon
     */
    private String appIcon;

    /**
     * 话题摘要
     */
    private String summary;
    /**
     * 话题背景图
     */
    private String mixPic;

    /**
     * 入口是否只读
     */
    private Boolean portalReadOnly = false;

    /**
     * 限制规则
     */
    private Integer limitRule;

    /**
     * 限制视频最小长度
     */
    private Integer limitMinVideoLength;

    /**
     * 限制视频最大长度
     */
    private Integer limitMaxVideoLength;

    /**
     * 提示语
     */
    private String placeholder;

    public String getAppIcon() {
        return appIcon;
    }

    public Integer getId() {
        return id == null ? 0 : id;
    }

    public Integer getLimitMaxVideoLength() {
        return limitMaxVideoLength == null ? 0 : limitMaxVideoLength;
    }

    public Integer getLimitMinVideoLength() {
        return limitMinVideoLength == null ? 0 : limitMinVideoLength;
    }

    public Integer getLimitRule() {
        return limitRule == null ? 0 : limitRule;
    }

    public String getMixPic() {
        return mixPic;
    }

    public String getName() {
        return name;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getSummary() {
        return summary;
    }

    public Integer getType() {
        return type == null ? 0 : type;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLimitMaxVideoLength(Integer limitMaxVideoLength) {
        this.limitMaxVideoLength = limitMaxVideoLength;
    }

    public void setLimitMinVideoLength(Integer limitMinVideoLength) {
        this.limitMinVideoLength = limitMinVideoLength;
    }

    public void setLimitRule(Integer limitRule) {
        this.limitRule = limitRule;
    }

    /**
     * Unlike the other setters, this one returns this, so calls can be chained.
     */
    public NoteTopic setMixPic(String mixPic) {
        this.mixPic = mixPic;
        return this;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    /**
     * The field starts as false, but the setter accepts null, which this getter maps back to
     * false.
     */
    public Boolean isPortalReadOnly() {
        return portalReadOnly == null ? false : portalReadOnly;
    }

    public void setPortalReadOnly(Boolean portalReadOnly) {
        this.portalReadOnly = portalReadOnly;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order, and the Parcel constructor must read them in
        // exactly the same order. A new field has to be added at the same position in both.
        dest.writeValue(this.getId());
        dest.writeString(this.name);
        // writeValue is used for id and type, tagging the value's type. Because the getters
        // already default to 0, it never writes null here.
        dest.writeValue(this.getType());
        dest.writeString(this.appIcon);
        dest.writeByte(this.isPortalReadOnly() ? (byte) 1 : (byte) 0);
        // writeInt needs a primitive, so the defaulted getters are used, and a null limit is
        // written as 0.
        dest.writeInt(this.getLimitRule());
        dest.writeInt(this.getLimitMinVideoLength());
        dest.writeInt(this.getLimitMaxVideoLength());
        dest.writeString(this.placeholder);
        dest.writeString(this.summary);
        dest.writeString(this.mixPic);
    }

    public NoteTopic() {
    }

    protected NoteTopic(Parcel in) {
        // readValue with the Integer class loader matches the writeValue calls made for id and
        // type.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.appIcon = in.readString();
        // The byte written as 1 or 0 is turned back into a boolean.
        this.portalReadOnly = in.readByte() != 0;
        this.limitRule = in.readInt();
        this.limitMinVideoLength = in.readInt();
        this.limitMaxVideoLength = in.readInt();
        this.placeholder = in.readString();
        this.summary = in.readString();
        this.mixPic = in.readString();
    }

    /**
     * CREATOR is the static factory the Android Parcel mechanism uses to rebuild NoteTopic objects
     * and arrays.
     */
    public static final Parcelable.Creator<NoteTopic> CREATOR = new Parcelable.Creator<NoteTopic>() {
        @Override
        public NoteTopic createFromParcel(Parcel source) {
            return new NoteTopic(source);
        }

        @Override
        public NoteTopic[] newArray(int size) {
            return new NoteTopic[size];
        }
    };
}
