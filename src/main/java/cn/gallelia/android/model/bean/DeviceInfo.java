/*
 * Holds the account's logged-in devices as a list of id, name and login time, alongside a single
 * long counter for device removals.
 */
package cn.gallelia.android.model.bean;

import java.util.List;

/**
 * The devices logged in to the account (user/device_list) and how many may still be removed this month.
 */
public class DeviceInfo {
    /**
     * Stored as a long and defaulting to 0 when absent; no logic here checks or lowers it after a
     * removal.
     */
    private long removeRemainingTime;
    private List<Device> userDeviceList;

    public long getRemoveRemainingTime() {
        return removeRemainingTime;
    }

    public void setRemoveRemainingTime(long removeRemainingTime) {
        this.removeRemainingTime = removeRemainingTime;
    }

    public List<Device> getUserDeviceList() {
        return userDeviceList;
    }

    public void setUserDeviceList(List<Device> userDeviceList) {
        this.userDeviceList = userDeviceList;
    }

    public static class Device {
        private String deviceId;
        private String deviceName;
        /**
         * Login time is kept as the raw text sent, with no parsing or format check here.
         */
        private String loginTime;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getLoginTime() {
            return loginTime;
        }

        public void setLoginTime(String loginTime) {
            this.loginTime = loginTime;
        }
    }
}
