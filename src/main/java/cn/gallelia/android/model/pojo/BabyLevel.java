/*
 * Maps the first child's age to one of three fruit levels, and also acts as a small value object
 * pairing a level type with a class name.
 */
package cn.gallelia.android.model.pojo;

import android.text.TextUtils;

import cn.gallelia.android.model.bean.BabyBean;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.utils.TimeUtils;

import java.util.Date;
import java.util.List;

public class BabyLevel {
    public final static int CHERRY = 0; // 樱桃
    public final static int STRAWBERRY = 1; // 草莓
    public final static int APPLE = 2; // 苹果
    private int type;
    private String className;

    /**
     * Reads the baby list from the AppUserInfo singleton and returns Integer.MIN_VALUE when it is
     * null or empty, so callers must check for that before using the result as a level. Only the
     * first child counts, and a missing birthday gives CHERRY.
     */
    public static int getBabyLevel() {
        List<BabyBean> babyList = AppUserInfo.getInstance().getBabyList();
        if (babyList == null || babyList.size() <= 0) {
            return Integer.MIN_VALUE;
        }
        BabyBean babyBean = babyList.get(0); // 只考虑第一个孩子
        String birthDay = babyBean.getBirthday();
        if (TextUtils.isEmpty(birthDay)) {
            return CHERRY;
        }
        Date birthDayDate = TimeUtils.getDate("yyyy-MM-dd", birthDay);
        int age = TimeUtils.getAgeByBirthday(birthDayDate);
        int level;
        // Ages up to 2 give CHERRY, 3 and 4 give STRAWBERRY, 5 and above give APPLE. For example,
        // age 3 fails the first test and passes the second.
        if (age <= 2) {
            level = CHERRY;
        } else if (age > 2 && age <= 4) {
            level = STRAWBERRY;
        } else {
            level = APPLE;
        }
        return level;
    }

    public BabyLevel() {
    }


    public BabyLevel(int type, String className) {
        this.type = type;
        this.className = className;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BabyLevel)) {
            return false;
        }
        BabyLevel other = (BabyLevel) obj;
        // Equal only when type and className both match, with two null names counting as equal.
        return other.type == this.type && (other.className != null ? other.className.equals(className) : className == null);
    }

    public String getClassName() {
        return className;
    }

    public int getType() {
        return type;
    }

    /**
     * Hashing on type alone agrees with equals, since equal objects always share a type.
     */
    @Override
    public int hashCode() {
        return type;
    }

    public BabyLevel setClassName(String className) {
        this.className = className;
        return this;
    }

    public BabyLevel setType(int type) {
        this.type = type;
        return this;
    }
}
