/*
 * Stores app settings as key/value pairs through SPUtils. Each getter reads one key with a fixed
 * default, and each setter writes that key back. Every call gets its context from
 * FrameworkApplication.instance, so the application must be set up before any of these methods
 * run. A few settings are combined rather than read alone: the video line uses a manual key, where
 * 0 means automatic, plus a separate toggling key for the automatic line; the lock flag clears its
 * status key when switched off; and the X5 default comes from RemoteConfig.
 */
package cn.gallelia.framework.constants;

import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.utils.SPUtils;

/**
 * 类描述：应用属性
 */

public class AppPreferences {
    /**
     * Storage keys for SPUtils. Renaming any of these strings leaves values already saved under
     * the old key unread, so the getters fall back to their defaults.
     */
    private static final String PREFS_MEDIA_FORMAT = "gallelia_media_format";
    private static final String PREFS_CHANNEL = "gallelia_channel";
    private static final String PREFS_VIDEO_CODE_RATE = "gallelia_video_coderate";
    private static final String KEY_APP_FLAG = "app_flag";
    private static final String KEY_APP_SCHEME = "app_scheme";

    /**
     * The lock flag and its status use separate keys, and setVideoLock removes the status key
     * whenever the flag is turned off.
     */
    private static final String PREFS_LOCK = "sp_video_lock";
    private static final String PREFS_LOCK_STATUS = "sp_video_lock_status";
    private static final String PREFS_RECORD_LEVEL = "gallelia_record_level";

    // 启动次数
    private static final String PREFS_VIOLING_STARTUP = "gallelia_start_up";

    // 是否默认打开学习
    private static final String PREFS_POSITION_COMPONENT = "gallelia_default_study";

    private static final String PREFS_CACHE_AUTO = "gallelia_cache_auto";
    private static final String PREFS_JUMP_TYPE = "gallelia_jump_type";
    private static final String PREFS_LOCK_TYPE = "gallelia_lock_type";
    private static final String PREFS_CHILDLOCK = "gallelia_childlock";
    private static final String PREFS_FOLLOWUP_CHINESE = "gallelia_followup_chinese";
    private static final String PREFS_FOLLOWUP_VIDEO = "gallelia_followup_video";

    // 播放线路，0 表示使用自动切换的线路
    private static final String PREFS_VIDEO_LINE = "gallelia_video_channel";
    // 是否循环播放
    private static final String PREFS_VIDEO_CYCLE = "gallelia_video_cycle";

    // 是否刷新调试中心列表
    public static final String PREFS_SETTING_DEVELOPER_OPTIONS_FRESH = "setting_developer_options_fresh";
    // 是否使用X5内核
    private static final String PREFS_USE_X5_WEBKIT_CORE = "webkit_core";

    /**
     * Holds the automatic line, which autoSwitchVideoChannel sets to 1 or 2. It is kept apart from
     * PREFS_VIDEO_LINE, so switching never overwrites the manual choice of 0.
     */
    private static final String EXTRA_VIDEO_LINE = "gallelia_video_channel_auto";

    public static boolean isMediaFormat() {
        // Reads true when nothing has been stored yet.
        return SPUtils.getBoolean(FrameworkApplication.instance.getContext(), PREFS_MEDIA_FORMAT, Boolean.TRUE);
    }

    public static void setMediaFormat(boolean defLevelFlag) {
        SPUtils.putBoolean(FrameworkApplication.instance.getContext(), PREFS_MEDIA_FORMAT, Boolean.valueOf(defLevelFlag));
    }

    public static void setChannel(String channel) {
        SPUtils.putString(FrameworkApplication.instance.getContext(), PREFS_CHANNEL, channel);
    }

    public static String getChannel() {
        return SPUtils.getString(FrameworkApplication.instance.getContext(), PREFS_CHANNEL, "");
    }

    public static void setVideoCodeRate(String videoCodeRateLevel) {
        // Unlike the other string setters, this passes a trailing false to SPUtils.putString. The
        // value read back when unset is "sd".
        SPUtils.putString(FrameworkApplication.instance.getContext(), PREFS_VIDEO_CODE_RATE, videoCodeRateLevel, false);
    }

    public static String getVideoCodeRate() {
        return SPUtils.getString(FrameworkApplication.instance.getContext(), PREFS_VIDEO_CODE_RATE, "sd");
    }

    /**
     * 锁类型，默认为 1
     */
    public static int getLockType() {
        return SPUtils.getInt(FrameworkApplication.instance.getContext(), PREFS_LOCK_TYPE, 1);
    }

    public static void setAppFlag(String appType) {
        SPUtils.putString(FrameworkApplication.instance.getContext(), KEY_APP_FLAG, appType);
    }

    public static String getAppFlag() {
        return SPUtils.getString(FrameworkApplication.instance.getContext(), KEY_APP_FLAG, "gallelia");
    }

    public static void setAppScheme(String schema) {
        SPUtils.putString(FrameworkApplication.instance.getContext(), KEY_APP_SCHEME, schema);
    }

    public static String getAppScheme() {
        return SPUtils.getString(FrameworkApplication.instance.getContext(), KEY_APP_SCHEME, "gallelia");
    }

    public static int getRecordLevel() {
        return SPUtils.getInt(FrameworkApplication.instance.getContext(), PREFS_RECORD_LEVEL, 0);
    }

    public static void setRecordLevel(int recordLevel) {
        SPUtils.putInt(FrameworkApplication.instance.getContext(), PREFS_RECORD_LEVEL, recordLevel);
    }

    public static int getStartUpCount() {
        return SPUtils.getInt(FrameworkApplication.instance.getContext(), PREFS_VIOLING_STARTUP, 0);
    }

    public static void incrementStartUpCount() {
        // Reads and then writes, so the first call on a fresh install stores 1 and a second call
        // stores 2.
        int count = SPUtils.getInt(FrameworkApplication.instance.getContext(), PREFS_VIOLING_STARTUP, 0);
        SPUtils.putInt(FrameworkApplication.instance.getContext(), PREFS_VIOLING_STARTUP, ++count);
    }

    public static boolean isDefaultStudy() {
        return SPUtils.getBoolean(FrameworkApplication.instance.getContext(), PREFS_POSITION_COMPONENT, Boolean.FALSE);
    }

    public static void setDefaultStudy(boolean defStudy) {
        SPUtils.putBoolean(FrameworkApplication.instance.getContext(), PREFS_POSITION_COMPONENT, Boolean.valueOf(defStudy));
    }

    public static boolean isCacheAuto() {
        return SPUtils.getBoolean(FrameworkApplication.instance.getContext(), PREFS_CACHE_AUTO, Boolean.FALSE);
    }

    public static void setCacheAuto(boolean autoStatus) {
        SPUtils.putBoolean(FrameworkApplication.instance.getContext(), PREFS_CACHE_AUTO, Boolean.valueOf(autoStatus));
    }

    public static boolean isChildLock() {
        // Child lock is on by default when the key is unset.
        return SPUtils.getBoolean(FrameworkApplication.instance.getContext(), PREFS_CHILDLOCK, Boolean.TRUE);
    }

    public static void setChildLock(boolean autoStatus) {
        SPUtils.putBoolean(FrameworkApplication.instance.getContext(), PREFS_CHILDLOCK, Boolean.valueOf(autoStatus));
    }

    public static boolean isFollowupChinese() {
        return SPUtils.getBoolean(FrameworkApplication.instance.getContext(), PREFS_FOLLOWUP_CHINESE, Boolean.FALSE);
    }

    public static void setFollowupChinese(boolean autoStatus) {
        SPUtils.putBoolean(FrameworkApplication.instance.getContext(), PREFS_FOLLOWUP_CHINESE, Boolean.valueOf(autoStatus));
    }

    public static boolean isFollowupVideo() {
        // Reads true when unset. Its setter, like setVideoCodeRate, passes a trailing false to
        // SPUtils.
        return SPUtils.getBoolean(FrameworkApplication.instance.getContext(), PREFS_FOLLOWUP_VIDEO, Boolean.TRUE);
    }

    public static void setFollowupVideo(boolean defLevelFlag) {
        SPUtils.putBoolean(FrameworkApplication.instance.getContext(), PREFS_FOLLOWUP_VIDEO, Boolean.valueOf(defLevelFlag), false);
    }

    public static boolean isLockTypeDefault() {
        // An unset key counts as type 1, matching getLockType's default, so a fresh install
        // reports the default type.
        return SPUtils.getInt(FrameworkApplication.instance.getContext(), PREFS_LOCK_TYPE, 1) == 1;
    }

    public static void setLockType(int lockType) {
        SPUtils.putInt(FrameworkApplication.instance.getContext(), PREFS_LOCK_TYPE, lockType);
    }

    public static boolean isJumpType() {
        // Only a stored 1 gives true; the default 0 and any other value give false.
        return SPUtils.getInt(FrameworkApplication.instance.getContext(), PREFS_JUMP_TYPE, 0) == 1;
    }

    public static void setJumpType(int jumpType) {
        SPUtils.putInt(FrameworkApplication.instance.getContext(), PREFS_JUMP_TYPE, jumpType);
    }

    private static int getAutoVideoChannel() {
        return SPUtils.getInt(FrameworkApplication.instance.getContext(), EXTRA_VIDEO_LINE, 1);
    }

    public static void autoSwitchVideoChannel() {
        int currentVideoLine = getAutoVideoChannel();
        // Flips between the two automatic lines: 1 becomes 2, and 2 or any other stored value
        // becomes 1. An unset key reads as 1, so the first switch stores 2.
        int nextVideoLine = currentVideoLine == 1 ? 2 : 1;
        SPUtils.putInt(FrameworkApplication.instance.getContext(), EXTRA_VIDEO_LINE, nextVideoLine);
    }

    public static int getEffectiveVideoChannel() {
        // When the manual line is 0, the automatic line is used; for example, manual 0 with
        // automatic 2 gives 2. A manual 3 gives 3 whatever the automatic key holds.
        return isDefaultVideoChannel() ? getAutoVideoChannel() : getVideoChannel();
    }

    public static boolean isDefaultVideoChannel() {
        return getVideoChannel() == 0;
    }

    public static int getVideoChannel() {
        return SPUtils.getInt(FrameworkApplication.instance.getContext(), PREFS_VIDEO_LINE, 0);
    }

    public static void setVideoChannel(int videoChannel) {
        SPUtils.putInt(FrameworkApplication.instance.getContext(), PREFS_VIDEO_LINE, videoChannel);
    }

    public static boolean isVideoCycle() {
        return SPUtils.getBoolean(FrameworkApplication.instance.getContext(), PREFS_VIDEO_CYCLE, Boolean.FALSE);
    }

    public static void setVideoCycle(boolean defLevelFlag) {
        SPUtils.putBoolean(FrameworkApplication.instance.getContext(), PREFS_VIDEO_CYCLE, Boolean.valueOf(defLevelFlag));
    }

    public static boolean shouldRefreshHomePageData() {
        // Reads the public developer-options key. No method in this class writes it, so it reads
        // false unless a value is stored under that key elsewhere.
        return SPUtils.getBoolean(FrameworkApplication.instance.getContext(), PREFS_SETTING_DEVELOPER_OPTIONS_FRESH, Boolean.FALSE);
    }

    public static boolean isVideoLock() {
        return SPUtils.getBoolean(FrameworkApplication.instance.getContext(), PREFS_LOCK, Boolean.FALSE);
    }

    public static void setVideoLock(boolean videoLock) {
        SPUtils.putBoolean(FrameworkApplication.instance.getContext(), PREFS_LOCK, videoLock);
        // Turning the lock off drops the status key, so the next isVideoLockStatus returns its
        // default true instead of an old value.
        if (!videoLock) {
            SPUtils.remove(FrameworkApplication.instance.getContext(), PREFS_LOCK_STATUS);
        }
    }

    public static boolean isVideoLockStatus() {
        return SPUtils.getBoolean(FrameworkApplication.instance.getContext(), PREFS_LOCK_STATUS, Boolean.TRUE);
    }

    public static void setVideoLockStatus(boolean videoLockStatus) {
        SPUtils.putBoolean(FrameworkApplication.instance.getContext(), PREFS_LOCK_STATUS, videoLockStatus);
    }

    public static boolean isX5WebkitCore() {
        // The key holds an int, 1 or 0, rather than a boolean. When nothing is stored, the default
        // follows RemoteConfig: if disableX5Webkit returns true the default is 0 and this returns
        // false, otherwise the default is 1 and this returns true.
        boolean defaultValue = !RemoteConfig.disableX5Webkit();
        return SPUtils.getInt(FrameworkApplication.instance.getContext(), PREFS_USE_X5_WEBKIT_CORE, defaultValue ? 1 : 0) == 1;
    }
}
