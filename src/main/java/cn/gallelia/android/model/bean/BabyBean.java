/*
 * Room entity for a child profile: the fields map to columns of BABY_BEAN, with id stored under
 * _id as the primary key, and the getters and setters let Room read and fill rows.
 */
package cn.gallelia.android.model.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A child profile of the user: one row of BABY_BEAN.
 */
@Entity(tableName = "BABY_BEAN")
public class BabyBean {
    /**
     * Boxed Long so a profile can be held with no key yet; null stays null through both setId
     * overloads.
     */
    @PrimaryKey
    @ColumnInfo(name = "_id")
    private Long id;
    private String name;
    private String enName;
    private int gender;
    private String photo;
    private String birthday;
    private int siblingOrder;

    public BabyBean() {
    }

    /**
     * Leaves siblingOrder at its default 0, since this constructor takes no value for it.
     */
    public BabyBean(Long id, String name, String enName, int gender, String photo, String birthday) {
        this.id = id;
        this.name = name;
        this.enName = enName;
        this.gender = gender;
        this.photo = photo;
        this.birthday = birthday;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** The Room DAO reads the key as an Integer. */
    public void setId(Integer id) {
        // Widens a non-null Integer to Long, e.g. 7 becomes 7L, and maps null to null instead of
        // failing on unboxing.
        this.id = id == null ? null : id.longValue();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getSiblingOrder() {
        return siblingOrder;
    }

    public void setSiblingOrder(int siblingOrder) {
        this.siblingOrder = siblingOrder;
    }
}
