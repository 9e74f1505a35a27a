/*
 * Reads feature switches and links from the Bugtags remote configuration and turns them into
 * booleans or strings for the rest of the app. Most getters do a fresh remote-config lookup on
 * every call and keep no state of their own, and sync() asks Bugtags to refresh those values.
 * Integer switches follow two conventions: some are on only when the value equals C_OPEN (1),
 * while others are on unless the value is 2, so a zero value gives opposite results under the two
 * styles. String getters mostly return the raw value, though a few map a sentinel to empty or fall
 * back to a built-in default.
 */
package cn.gallelia.framework.constants;

import android.text.TextUtils;

import com.bugtags.library.Bugtags;

import app.net.ApiConfig;
import cn.dortatro.utils.log.Logger;

public class RemoteConfig {
    public static final String AB_COURSE_CLOCK_IN = "ab_course_clock_in";
    private static final String AB_ENROLL_BIND_TYPE = "ab_enroll_bind_type";
    public static final String AB_MY_COURSES = "ab_my_courses";
    private static final String C_AB_ENROLL_MINIPROGRAM_LINK = "ab_enroll_miniprogram_link";
    private static final String C_LESSON_OFFLINE = "c_lesson_offline";
    public static final String GREY_RELEASE = "grey_release";
    public static final String GREY_RELEASE_MONITOR = "grey_release_monitor";
    private static final String C_USERTASK = "c_usertask";
    private static final String C_MYTUTOR_LINK = "c_mytutor_link";
    private static final String C_SMART_RECORD = "c_smart_record";
    private static final String C_QRCODE_TYPE = "c_qrcode_type";
    private static final String C_AV_TOKEN = "c_av_token";
    public static final String C_WEBKIT = "c_webkit";
    private static final String C_HOMEWORK_REFACTORING = "c_homework_refactoring";
    private static final String C_TRAINCAMP_SIGNUP_LINK = "c_traincamp_signup_link";
    private static final String C_TRAINCAMP_CLASS_LINK = "c_traincamp_class_link";
    public static final String C_PUSH_PROGRESS_INTERVAL = "c_push_progress_interval";
    public static final String C_CS = "c_cs";
    public static final String C_DNS = "c_dns";
    private static final String C_UNREGISTER_LINK = "c_unregister_link";
    public static final String VERSION_CAPS = "version_caps";
    public static final String C_PRELOAD_GAME = "c_preload_game";
    /**
     * Only C_OPEN takes part in comparisons below; a switch tested with == C_OPEN is on for
     * exactly 1, so 0, 2 or any other value reads as off.
     */
    public static final int C_CLOSE = 0;
    public static final int C_OPEN = 1;
    public static final String C_SHOPPING_MALL =  "c_shopping_mall";
    public static final String C_STORE = "c_store";
    public static final String C_INVITATION_CASHBACK = "c_invitation_cashback";
    public static final String C_IM = "c_im";
    /**
     * A remote link may hold this sentinel to mean the feature is switched off; getUnRegisterLink
     * turns it into an empty string so callers only need an emptiness check.
     */
    public static final String REMOTE_CLOSE = "none";
    private static final String C_STUDY_REPORT = "c_study_report";
    private static final String C_COURSE_MODE_SETTING = "c_course_mode_setting";

    public static String configNewCourse() {
        // Gives the raw integer as text, for example "1" or "0", whereas isNewCourse reduces the
        // same key to a boolean.
        return String.valueOf(Bugtags.remoteConfig().getInteger(AB_MY_COURSES));
    }

    public static boolean isNewCourse() {
        return Bugtags.remoteConfig().getInteger(AB_MY_COURSES) == 1;
    }

    /**
     * 退课链接地址
     */
    public static String getUnRegisterLink() {
        String link = Bugtags.remoteConfig().getString(C_UNREGISTER_LINK);
        // Calling equals on the constant means a null link gives false, so null is returned
        // unchanged rather than throwing.
        if (REMOTE_CLOSE.equals(link)) {
            return "";
        } else {
            return link;
        }
    }

    /**
     * 获取绑定方式
     */
    public static int getEnrollBindType() {
        return Bugtags.remoteConfig().getInteger(AB_ENROLL_BIND_TYPE);
    }

    /**
     * 报名小程序链接，未配置时返回默认链接
     */
    public static String getEnrollMiniProgramLink() {
        String link = Bugtags.remoteConfig().getString(C_AB_ENROLL_MINIPROGRAM_LINK);
        // TextUtils.isEmpty counts both null and "" as unset, so either one falls back to the
        // built-in deep link below.
        if (TextUtils.isEmpty(link)) {
            return "learnapp://open_mini_program?user=MINI_PROGRAM_ID&path=p%2Fc%2Fi&type=0";
        }
        return link;
    }

    /**
     * 获取灰度链接
     */
    public static String getGreyRelease() {
        return Bugtags.remoteConfig().getString(GREY_RELEASE);
    }

    /**
     * 获取灰度链接监控
     */
    public static String getGreyReleaseMonitor() {
        return Bugtags.remoteConfig().getString(GREY_RELEASE_MONITOR);
    }

    /**
     * 是否显示学习福利
     */
    public static boolean isShowStudyWelfare() {
        // A strict switch: only exactly 1 shows the welfare entry, and 0 or 2 both hide it.
        return Bugtags.remoteConfig().getInteger(C_USERTASK) == C_OPEN;
    }

    /**
     * 获取店铺信息
     */
    public static String getStoreInfo() {
        return Bugtags.remoteConfig().getString(C_STORE);
    }

    /**
     * 答疑室 微信好友
     */
    public static String getTutorLink() {
        return Bugtags.remoteConfig().getString(C_MYTUTOR_LINK);
    }

    /**
     * 离线课程
     */
    public static Boolean enableOffline() {
        return Bugtags.remoteConfig().getInteger(C_LESSON_OFFLINE) == C_OPEN;
    }

    /**
     * 同步
     */
    public static void sync() {
        // Later calls to the getters read whatever values Bugtags holds once this sync has taken
        // effect.
        Bugtags.sync(true);
    }

    /**
     * 是否开启声音结点
     */
    public static boolean enableVAD() {
        int flag = Bugtags.remoteConfig().getInteger(C_SMART_RECORD);
        // Logs the raw flag at error level under the key name on every call, then applies the
        // usual == C_OPEN test.
        Logger.e(C_SMART_RECORD, "flag=" + flag);
        return flag == C_OPEN;
    }

    /**
     * 是否推送小程序二维码
     */
    public static boolean useMiniQR() {
        return Bugtags.remoteConfig().getInteger(C_QRCODE_TYPE) == C_OPEN;
    }

    /**
     * 获取token 开关
     */
    public static boolean enableAVToken() {
        // This is an inverted switch where only 2 turns the token off. For example, 0 gives true,
        // 1 gives true and 2 gives false.
        return Bugtags.remoteConfig().getInteger(C_AV_TOKEN) != 2;
    }

    /**
     * disable x5webview
     */
    public static boolean disableX5Webkit() {
        // The value 2 disables the X5 webkit, and any other value, including 0 and 1, keeps it
        // enabled.
        return Bugtags.remoteConfig().getInteger(C_WEBKIT) == 2;
    }

    /**
     * 作业重构
     */
    public static boolean isHomeworkRefactoring() {
        return Bugtags.remoteConfig().getInteger(C_HOMEWORK_REFACTORING) == C_OPEN;
    }

    /**
     * 特训班报名地址
     */
    public static String getTrainCampSignUpUrl() {
        return Bugtags.remoteConfig().getString(C_TRAINCAMP_SIGNUP_LINK);
    }

    /**
     * 特训班 班级信息
     */
    public static String getTrainCampClassUrl() {
        return Bugtags.remoteConfig().getString(C_TRAINCAMP_CLASS_LINK);
    }


    /**
     * 配置发送进度的时间间隔
     */
    public static  final int getPushProgressInterval(){
        // Returns the configured interval as is, with no range check, so a zero or negative value
        // reaches the caller unchanged.
        return Bugtags.remoteConfig().getInteger(C_PUSH_PROGRESS_INTERVAL);
    }

    /**
     * 是否启用CS
     */
    public static boolean isCSAvailable() {
        // Like enableAVToken, CS counts as available for every value except 2.
        return Bugtags.remoteConfig().getInteger(C_CS) != 2;
    }

    /**
     * 是否启用自定义DNS
     */
    public static boolean useCustomDns() {
        return Bugtags.remoteConfig().getInteger(C_DNS) ==  C_OPEN;
    }

    /**
     * 是否启用预下载game
     */
    public static boolean isPreloadGame() {
        return Bugtags.remoteConfig().getInteger(C_PRELOAD_GAME) ==  C_OPEN;
    }


    /**
     * 积分商城
     */
    public static String getShoppingMallInfo() {
        // This value comes from ApiConfig rather than remote config, and a null or empty string is
        // replaced by a JSON object with a title and a url.
        String mallInfo = ApiConfig.integralMallJson;
        if (TextUtils.isEmpty(mallInfo)) {
            mallInfo = "{\"title\": \"积分兑换\", \"url\":\"https://m.learnapp.example/mall/?source=app\"}";
        }
        return mallInfo;
    }

    /**
     * 是否开启分享返佣
     */
    public static boolean isShowInvitationCashback() {
        return Bugtags.remoteConfig().getInteger(C_INVITATION_CASHBACK) != 2;
    }

    public static boolean isImAvailable() {
        // Returns false regardless of any remote value.
        return false;
    }


    /**
     * 是否显示学习报告
     */
    public static boolean isShowStudyReport() {
        return Bugtags.remoteConfig().getInteger(C_STUDY_REPORT) == C_OPEN;
    }

    /**
     * 是否显示打卡词汇课程
     * 不是进行打卡，而是词汇课程是否显示
     */
    public static boolean showClockIn() {
        // Uses the literal key, which equals AB_COURSE_CLOCK_IN. Any value other than 2 shows the
        // vocabulary course.
        return Bugtags.remoteConfig().getInteger("ab_course_clock_in") != 2;
    }


    /**
     * 是否显示课程模式
     */
    public static boolean isShowCourseMode() {
        // A strict switch: the course mode setting is shown only when the value is exactly 1.
        return Bugtags.remoteConfig().getInteger(C_COURSE_MODE_SETTING) == C_OPEN;
    }
}
