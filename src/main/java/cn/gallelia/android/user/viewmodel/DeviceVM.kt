/*
 * Fetches the user's devices through the user repository, removes the device this app runs on, and
 * posts the remaining list. unbindDevice posts the given id once the repository's
 * fetchUserNickname call for it succeeds. Both calls report through callbacks with postValue, and
 * their onError bodies are empty, so observers only see successes.
 */
package cn.gallelia.android.user.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import cn.gallelia.android.model.bean.DeviceInfo
import cn.gallelia.android.user.model.UserModel as UserDataRepo
import cn.gallelia.framework.ui.base.FrameworkApplication
import cn.gallelia.utils.PhoneUtils

class DeviceVM : ViewModel() {
    private val mUserRepo: UserDataRepo by lazy {
        UserDataRepo.getInstance()
    }

    /**
     * 设备列表信息
     */
    val deviceInfoLiveData = MutableLiveData<DeviceInfo>()


    /**
     * 解绑成功后数据刷新
     */
    val unbindLiveData = MutableLiveData<String>()

    /**
     * Set from each non-null DeviceInfo; 0 until the first one arrives.
     */
    var removeRemainingTime = 0

    // 从列表中移除本机设备
    private fun removeOwnDevice(userDeviceList: MutableList<DeviceInfo.Device>?) {
        if (userDeviceList == null) {
            return
        }
        for ((index, value) in userDeviceList.withIndex()) {
            // Only the first entry matching this phone's id is removed, and the loop breaks right
            // after removeAt, so it never keeps iterating over the changed list.
            if (PhoneUtils.id(FrameworkApplication.getInstance()) == value.deviceId) {
                userDeviceList.removeAt(index)
                break
            }
        }
    }

    fun unbindDevice(deviceId: String?) {
        if (deviceId == null) {
            return
        }
        mUserRepo.fetchUserNickname(deviceId, object : UserDataRepo.UserCallback<String?> {
            override fun onSuccess(info: String?) {
                unbindLiveData.postValue(deviceId)
            }

            override fun onError(throwable: Throwable?) {

            }
        })
    }

    fun fetchDeviceInfo(): MutableLiveData<DeviceInfo> {
        mUserRepo.fetchDeviceInfo(object : UserDataRepo.UserCallback<DeviceInfo?> {
            override fun onSuccess(info: DeviceInfo?) {
                if (info == null) {
                    return
                }
                removeRemainingTime = info.removeRemainingTime.toInt()
                removeOwnDevice(info.userDeviceList)
                deviceInfoLiveData.postValue(info)
            }


            override fun onError(throwable: Throwable?) {

            }
        })
        // Returned at once; the value arrives later when the callback posts it.
        return deviceInfoLiveData
    }
}
