/*
 * Holds a user's profile as one object and mirrors its flags into shared preferences, so later
 * code can read them through static methods without keeping the object. saveSelf is the entry
 * point: it saves the user, then writes the flags with saveUserProfileState, then replaces the
 * stored baby list. The static getters read the same keys and return false or 0 when a key is
 * absent. clearUserProfile removes every key and blanks the token and user id. The plan id and the
 * xuankuang flag are written only by their own save methods, never by saveUserProfileState.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.preference.PreferenceUtils;

import java.io.Serializable;

public class UserProfile implements Serializable {
    /**
     * These preference keys are shared by the static save, read and clear methods; renaming one
     * leaves values already stored under the old name unreachable.
     */
    private static final String USER_MODE_TYPE = "user_mode_type";
    private static final String USER_HAS_XUANKUANG = "user_has_xuankuang";
    private static final String USER_HAS_COMMENT = "user_has_comment";
    private static final String USER_PRO = "user_pro";
    private static final String HAS_PRO = "has_pro";
    private static final String USER_VIP = "user_vip";
    private static final String USER_MONITOR = "user_monitor";
    private static final String USER_COURSE_STATE = "user_course_state";
    private static final String USER_PLAN_ID = "user_plan_id";
    private static final String SP_USERID = "userId";
    private static final String ISVREVISION = "ISVREVISION";
    private static final String ISCLASSIC = "isClassic";
    private static final String USER_ENABLE = "user_enable";

    private BabyList baby;
    private boolean success;
    private UserBean user;
    private boolean monitor;
    /**
     * Persisted as USER_COURSE_STATE by saveUserProfileState.
     */
    private int bizStatus;
    private int unReadComment;
    private int unRead;
    private boolean pro;
    private boolean isHavePro;
    private boolean isClassic;
    private boolean isHaveComment;
    private boolean ambPlus;
    private boolean vip;
    private int userModeType;
    private boolean isV2;
    private boolean mustBindWeChatNew;
    private boolean enableCourse;

    /**
     * Removes each profile key, but sets the token and user id to empty strings instead of
     * removing them. Readers then see "" for those two and the default for every flag, for example
     * isMonitorState false and getUserCourseState 0.
     */
    public static void clearUserProfile() {
        SPUtils.remove(FrameworkApplication.Companion.getContext(), USER_MONITOR);
        SPUtils.remove(FrameworkApplication.Companion.getContext(), USER_PRO);
        SPUtils.remove(FrameworkApplication.Companion.getContext(), USER_HAS_COMMENT);
        SPUtils.remove(FrameworkApplication.Companion.getContext(), HAS_PRO);
        SPUtils.remove(FrameworkApplication.Companion.getContext(), USER_VIP);
        SPUtils.remove(FrameworkApplication.Companion.getContext(), USER_COURSE_STATE);
        SPUtils.remove(FrameworkApplication.Companion.getContext(), USER_PLAN_ID);
        PreferenceUtils.getInstance(FrameworkApplication.Companion.getContext()).putSecurityString("X-Auth-Token", "", false);
        SPUtils.putString(FrameworkApplication.Companion.getContext(), SP_USERID, "", false);
        SPUtils.remove(FrameworkApplication.Companion.getContext(), USER_MODE_TYPE);
        SPUtils.remove(FrameworkApplication.Companion.getContext(), USER_HAS_XUANKUANG);
        SPUtils.remove(FrameworkApplication.Companion.getContext(), ISVREVISION);
        SPUtils.remove(FrameworkApplication.Companion.getContext(), ISCLASSIC);
        SPUtils.remove(FrameworkApplication.Companion.getContext(), USER_ENABLE);

    }

    /**
     * Reads the value that saveUserProfileState copied from bizStatus, or 0 if it was never saved.
     */
    public static int getUserCourseState() {
        return SPUtils.getInt(FrameworkApplication.Companion.getContext(), USER_COURSE_STATE, 0);
    }

    public static int getUserPlanID() {
        return SPUtils.getInt(FrameworkApplication.Companion.getContext(), USER_PLAN_ID, 0);
    }

    public static boolean hasComment() {
        return SPUtils.getBoolean(FrameworkApplication.Companion.getContext(), USER_HAS_COMMENT, false);
    }

    public static boolean hasPro() {
        return SPUtils.getBoolean(FrameworkApplication.Companion.getContext(), HAS_PRO, false);
    }

    public static boolean hasXuank() {
        return SPUtils.getBoolean(FrameworkApplication.Companion.getContext(), USER_HAS_XUANKUANG, false);
    }

    public static boolean isClassic() {
        return SPUtils.getBoolean(FrameworkApplication.Companion.getContext(), ISCLASSIC, false);
    }

    public static boolean isEnable() {
        return SPUtils.getBoolean(FrameworkApplication.Companion.getContext(), USER_ENABLE, false);
    }

    /**
     * The monitor flag is stored as an int, so only a stored 1 reads as true; a missing key gives
     * 0 and therefore false.
     */
    public static boolean isMonitorState() {
        return SPUtils.getInt(FrameworkApplication.Companion.getContext(), USER_MONITOR, 0) == 1;
    }

    /**
     * True only when the stored mode type is exactly 1; a profile saved with userModeType 2 reads
     * back as false here.
     */
    public static boolean isNewUser() {
        return SPUtils.getInt(FrameworkApplication.Companion.getContext(), USER_MODE_TYPE, 0) == 1;
    }

    public static boolean isProState() {
        return SPUtils.getBoolean(FrameworkApplication.Companion.getContext(), USER_PRO, false);
    }

    public static boolean isV2() {
        return SPUtils.getBoolean(FrameworkApplication.Companion.getContext(), ISVREVISION, false);
    }

    public static boolean isVIPState() {
        return SPUtils.getBoolean(FrameworkApplication.Companion.getContext(), USER_VIP, false);
    }

    /**
     * This is the only writer of USER_PLAN_ID, so getUserPlanID returns 0 until it is called and
     * again after clearUserProfile.
     */
    public static void saveUserPlanID(int planId) {
        SPUtils.putInt(FrameworkApplication.Companion.getContext(), USER_PLAN_ID, planId);
    }

    /**
     * Copies a fixed subset of fields. success, unRead, unReadComment, ambPlus, mustBindWeChatNew,
     * user and baby are not written here. Each call overwrites the earlier values under the same
     * keys.
     */
    public static void saveUserProfileState(UserProfile profile) {
        SPUtils.putInt(FrameworkApplication.Companion.getContext(), USER_COURSE_STATE, profile.getBizStatus());
        SPUtils.putInt(FrameworkApplication.Companion.getContext(), USER_MONITOR, profile.isMonitor() ? 1 : 0);
        SPUtils.putBoolean(FrameworkApplication.Companion.getContext(), USER_PRO, profile.isPro());
        SPUtils.putBoolean(FrameworkApplication.Companion.getContext(), HAS_PRO, profile.isHavePro());
        SPUtils.putBoolean(FrameworkApplication.Companion.getContext(), USER_HAS_COMMENT, profile.isHaveComment());
        SPUtils.putBoolean(FrameworkApplication.Companion.getContext(), USER_VIP, profile.isVip());
        // Stored as the raw int so that isNewUser can compare it with 1.
        SPUtils.putInt(FrameworkApplication.Companion.getContext(), USER_MODE_TYPE, profile.userModeType);
        // The instance getters for these two flags are isV2V and isClassIC, because the static
        // isV2() and isClassic() already use those names with the same empty parameter list, and
        // Java does not allow both in one class.
        SPUtils.putBoolean(FrameworkApplication.Companion.getContext(), ISVREVISION, profile.isV2V());
        SPUtils.putBoolean(FrameworkApplication.Companion.getContext(), ISCLASSIC, profile.isClassIC());
        SPUtils.putBoolean(FrameworkApplication.Companion.getContext(), USER_ENABLE, profile.isEnableCourse());

    }

    /**
     * This is the only writer of USER_HAS_XUANKUANG; saveSelf never touches it, so the value
     * survives profile saves until clearUserProfile.
     */
    public static void saveXuank(boolean hasXuankuang) {
        SPUtils.putBoolean(FrameworkApplication.Companion.getContext(), USER_HAS_XUANKUANG, hasXuankuang);
    }

    public BabyList getBaby() {
        return baby;
    }

    public int getBizStatus() {
        return bizStatus;
    }

    public int getUnRead() {
        return unRead;
    }

    public int getUnReadComment() {
        return unReadComment;
    }

    public UserBean getUser() {
        return user;
    }

    public int getUserModeType() {
        return userModeType;
    }

    public boolean isAmbPlus() {
        return ambPlus;
    }

    public boolean isClassIC() {
        return isClassic;
    }

    public boolean isEnableCourse() {
        return enableCourse;
    }

    public boolean isHaveComment() {
        return isHaveComment;
    }

    public boolean isHavePro() {
        return isHavePro;
    }

    public boolean isMonitor() {
        return monitor;
    }

    public boolean isMustBindWeChatNew() {
        return mustBindWeChatNew;
    }

    public boolean isPro() {
        return pro;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isV2V() {
        return isV2;
    }

    public boolean isVip() {
        return vip;
    }

    /**
     * Saves the user only when one is present, then always writes the flags. The stored baby list
     * is cleared and rewritten only when both baby and its items are non-null; a profile without
     * baby data leaves the previously stored babies untouched.
     */
    public void saveSelf() {
        if (user != null) {
            user.saveSelf();
        }
        saveUserProfileState(this);
        if (baby != null && baby.getItems() != null) {
            BabyList.clearLocalBabies();
            BabyList.saveBabiesToLocal(this.baby.getItems());
        }

    }

    public void setAmbPlus(boolean ambPlus) {
        this.ambPlus = ambPlus;
    }

    /**
     * Some setters return this for chaining and others return void, so a chain cannot continue
     * past setters such as setBizStatus or setPro.
     */
    public UserProfile setBaby(BabyList baby) {
        this.baby = baby;
        return this;
    }

    public void setBizStatus(int bizStatus) {
        this.bizStatus = bizStatus;
    }

    public UserProfile setEnableCourse(boolean enableCourse) {
        this.enableCourse = enableCourse;
        return this;
    }

    public void setHaveComment(boolean haveComment) {
        isHaveComment = haveComment;
    }

    public void setHavePro(boolean havePro) {
        isHavePro = havePro;
    }

    /**
     * setIsclassic and setV2Revision fill isClassic and isV2, the fields read by isClassIC and
     * isV2V.
     */
    public void setIsclassic(boolean isClassic) {
        this.isClassic = isClassic;
    }

    public void setMonitor(boolean monitor) {
        this.monitor = monitor;
    }

    public UserProfile setMustBindWeChatNew(boolean mustBindWeChatNew) {
        this.mustBindWeChatNew = mustBindWeChatNew;
        return this;
    }

    public void setPro(boolean pro) {
        this.pro = pro;
    }

    public UserProfile setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public UserProfile setUnRead(int unRead) {
        this.unRead = unRead;
        return this;
    }

    public UserProfile setUnReadComment(int unReadComment) {
        this.unReadComment = unReadComment;
        return this;
    }

    public UserProfile setUser(UserBean user) {
        this.user = user;
        return this;
    }

    public void setUserModeType(int userModeType) {
        this.userModeType = userModeType;
    }

    public void setV2Revision(boolean v2Revision) {
        isV2 = v2Revision;
    }

    public UserProfile setVip(boolean vip) {
        this.vip = vip;
        return this;
    }

}
