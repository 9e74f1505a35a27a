/*
 * Holds start-up data in one object: a list of splash-screen ads, the version update info, and a
 * nested type for a grey-release version read from remote config. InitResult and all three nested
 * classes implement Serializable, so the whole result can travel as one Serializable value as long
 * as the List put in splashScreenList is itself serializable, such as an ArrayList. Each class is
 * a plain holder of getters and setters with no validation and no logic tying the fields together.
 */
package cn.gallelia.framework.model;

import java.io.Serializable;
import java.util.List;

/**
 * 启动初始化数据：闪屏广告和版本更新信息
 */
public class InitResult implements Serializable {
    /**
     * May hold several ads; nothing in this class orders or filters them by startTime or endTime.
     */
    private List<SplashScreenBean> splashScreenList;
    private VersionBean version;

    public List<SplashScreenBean> getSplashScreenList() {
        return splashScreenList;
    }

    public void setSplashScreenList(List<SplashScreenBean> splashScreenList) {
        this.splashScreenList = splashScreenList;
    }

    public VersionBean getVersion() {
        return version;
    }

    public void setVersion(VersionBean version) {
        this.version = version;
    }

    /**
     * 闪屏广告；localSavePath 为下载到本地的图片
     */
    public static class SplashScreenBean implements Serializable {
        private long id;
        private String imageUrl;
        /**
         * Null until setLocalSavePath is called; no code here ties it to imageUrl.
         */
        private String localSavePath;
        private int durationTime;
        private String redirectLink;
        private boolean skip;
        private boolean stat;
        /**
         * startTime and endTime are plain longs with no unit or ordering enforced here; nothing
         * checks that startTime comes before endTime.
         */
        private long startTime;
        private long endTime;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getLocalSavePath() {
            return localSavePath;
        }

        public void setLocalSavePath(String localSavePath) {
            this.localSavePath = localSavePath;
        }

        public int getDurationTime() {
            return durationTime;
        }

        public void setDurationTime(int durationTime) {
            this.durationTime = durationTime;
        }

        public String getRedirectLink() {
            return redirectLink;
        }

        public void setRedirectLink(String redirectLink) {
            this.redirectLink = redirectLink;
        }

        public boolean isSkip() {
            return skip;
        }

        public void setSkip(boolean skip) {
            this.skip = skip;
        }

        public boolean isStat() {
            return stat;
        }

        public void setStat(boolean stat) {
            this.stat = stat;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * 版本信息；updateType 1 可选更新，2 强制更新
     */
    public static class VersionBean implements Serializable {
        private String name;
        private String description;
        private String downloadUrl;
        /**
         * Kept as a String, so any comparison between versions is left to the caller.
         */
        private String versionNum;
        /**
         * Only 1 and 2 are named by the class comment; any other int passes through the setter
         * unchanged.
         */
        private int updateType;
        /**
         * grey is a separate flag from updateType, and this class does not derive either one from
         * the other.
         */
        private boolean grey;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getVersionNum() {
            return versionNum;
        }

        public void setVersionNum(String versionNum) {
            this.versionNum = versionNum;
        }

        public int getUpdateType() {
            return updateType;
        }

        public void setUpdateType(int updateType) {
            this.updateType = updateType;
        }

        public boolean isGrey() {
            return grey;
        }

        public void setGrey(boolean grey) {
            this.grey = grey;
        }
    }

    /**
     * 远程配置里的灰度版本（t 更新类型，v 版本号）
     */
    public static class GreyReleaseVersion implements Serializable {
        /**
         * Carries the same kinds of data as VersionBean under shorter field names; no method here
         * converts between the two classes.
         */
        private String desc;
        private String url;
        private int t;
        private String v;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getT() {
            return t;
        }

        public void setT(int t) {
            this.t = t;
        }

        public String getV() {
            return v;
        }

        public void setV(String v) {
            this.v = v;
        }
    }
}
