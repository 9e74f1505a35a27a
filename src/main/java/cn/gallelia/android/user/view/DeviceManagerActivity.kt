/*
 * Shows the signed-in user's devices and lets them remove a device while a removal quota remains.
 * onResume asks DeviceVM to fetch; deviceInfoLiveData then fills DeviceAdapter, shows or hides the
 * list container and sets the remaining-count text. A remove button on a row, or the
 * current-device button, goes to requestRemove, which asks for confirmation before calling
 * unbindDevice. The removed id comes back through unbindLiveData. If it is this phone's id, the
 * user info is cleared; otherwise the row slides left, collapses, is dropped from the adapter, and
 * the data is fetched again.
 */
package cn.gallelia.android.user.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.lifecycle.Observer
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.model.bean.DeviceInfo
import cn.gallelia.android.model.bean.DeviceInfo.Device
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.R
import cn.gallelia.android.user.binding.ActDevicesBinding
import cn.gallelia.android.user.binding.ItemDeviceBinding
import cn.gallelia.android.user.viewmodel.DeviceVM
import cn.gallelia.common.view.dialog.BWAction
import cn.gallelia.common.view.dialog.BWDialog
import cn.gallelia.android.user.view.widget.FullListView
import cn.gallelia.framework.ui.base.FrameworkApplication
import cn.gallelia.utils.PhoneUtils
import cn.gallelia.utils.ViewUtils

class DeviceManagerActivity : BwBaseToolBarActivity<ActDevicesBinding>() {
    /**
     * Inner adapter, so getView can read mDeviceVM.removeRemainingTime and call requestRemove
     * directly.
     */
    private val mAdapter by lazy {
        DeviceAdapter(this)
    }
    private val mDeviceVM by lazy {
        DeviceVM()
    }



    private val deviceInfoObserver = Observer<DeviceInfo> {
        if (it!!.userDeviceList.isNotEmpty()) {
            mAdapter.setDevices(it.userDeviceList)
            ViewUtils.showView(bindingView.deviceListContainer)
        } else {
            ViewUtils.goneView(bindingView.deviceListContainer)
        }
        // The count goes both to the binding and to the styled text in tvTime.
        bindingView.remainingTime = it.removeRemainingTime.toInt()
        setRemainingTimeText(it.removeRemainingTime.toInt())
    }


    //注销当前设备，移除指定设备从列表中移除
    private val deviceIdObserver = Observer<String> {
        // Compared against this phone's own id, so removing the current device logs out instead of
        // animating a row.
        if (it == PhoneUtils.id(FrameworkApplication.getApp())) {
            AppUserInfo.getInstance().clearUserInfo()
        } else {
            it?.let { deviceId ->
                animateRemoveDevice(deviceId)
            }
        }
    }

    private fun animateSlideOut(view: View, listener: Animation.AnimationListener?) {
        // Height is read before any animation so the collapse phase can shrink from the full row
        // size.
        val height = view.measuredHeight
        // Sliding by the full measured width moves the row completely past the left edge.
        val animator = ObjectAnimator.ofFloat(view, "translationX", 0f, -view.measuredWidth.toFloat())
        animator.addListener(SlideOutListener(view, height, listener))
        animator.start()
    }

    private fun animateRemoveDevice(deviceId: String) {
        var removePosition = -1
        // The loop does not stop on a match, so the last matching index wins; for ids [a, b, a]
        // and deviceId a, removePosition ends as 2.
        mAdapter.deviceList?.forEachIndexed { index: Int, device: DeviceInfo.Device ->
            if (deviceId == device.deviceId) {
                removePosition = index
            }
        }
        // An id not in the list leaves -1, and nothing is animated or removed.
        if (removePosition < 0) {
            return
        }
        val listener = object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            // The item is removed only after the collapse ends, so removePosition still points at
            // the animated row until then; the refetch brings back the updated quota.
            override fun onAnimationEnd(animation: Animation) {
                mAdapter.deviceList?.apply {
                    removeAt(removePosition)
                }
                mAdapter.notifyDataSetChanged()
                //重新刷新数据
                mDeviceVM.fetchDeviceInfo()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        }
        // The list child at the same index as the adapter position is the row that is animated.
        val view = findViewById<FullListView>(R.id.deviceListView).getChildAt(removePosition)
        animateSlideOut(view, listener)
    }

    /**
     * 确认后请求移除设备
     *
     * @param deviceId 要移除的设备id
     */
    private fun requestRemove(deviceId: String) {
        val removeRemainingTime = mDeviceVM.removeRemainingTime
        // With no removals left the method returns silently and no dialog appears.
        if (removeRemainingTime == 0) {
            return
        }
        val builder = BWDialog.MessageDialogBuilder(this)
            .setTitle("温馨提示")
            .setGravity(Gravity.LEFT)
            .setMessage("移除后，该设备将会自动退出，无法继续使用付费课程，请谨慎操作\n\n您本月还有${removeRemainingTime}次移除设备的机会。")

            .addAction(BWAction(this, R.string.bw_cancel,
                    2, BWAction.ActionListener { dialog, _ -> dialog.dismiss() }))
            .addAction(BWAction(this, R.string.bw_remove,
                    0,
                    object : BWAction.ActionListener {
                        override fun onClick(dialog: BWDialog, which: Int) {
                            // Only the request is sent here; the list reacts later, when
                            // unbindLiveData delivers the id to deviceIdObserver.
                            mDeviceVM.unbindDevice(deviceId)
                            dialog.dismiss()
                        }
                    })
            )
        builder.show()
    }

    override fun onDestroy() {
        mDeviceVM.deviceInfoLiveData.removeObservers(this)
        super.onDestroy()
    }

    override fun setUpView(@LayoutRes resId: Int) {
        super.setUpView(resId)
        setTitle(R.string.bw_settings_devices)
        // Observers are attached here, and the first fetch comes from onResume, which runs
        // afterwards.
        mDeviceVM.deviceInfoLiveData.observe(this, deviceInfoObserver)
        mDeviceVM.unbindLiveData.observe(this, deviceIdObserver)
        val listView = findViewById<FullListView>(R.id.deviceListView)
        listView.adapter = mAdapter
        bindingView.vm = mDeviceVM
        val deviceName = findViewById<TextView>(R.id.tv_device_current)
        // Falls back to the phone id when the model string is null.
        deviceName.text = if (Build.MODEL == null) PhoneUtils.id(this) else Build.MODEL
        bindingView.btnRemoveCurrent.setOnClickListener {
            // Passes this phone's id, which deviceIdObserver recognises as the current device.
            requestRemove(PhoneUtils.id(FrameworkApplication.getApp()))
        }
    }

    @LayoutRes
    override fun getContentViewLayoutID(): Int {
        return R.layout.act_devices
    }

    private fun setRemainingTimeText(removeRemainingTime: Int) {
        // For 3 this gives "3 次"; the bold span covers index 0 to 1, the first character, and the
        // rest is drawn at 0.4 size.
        val remainTip = "%s 次".format(removeRemainingTime)
        val stringBuilder = SpannableStringBuilder(remainTip)
        stringBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val timeSpan = RelativeSizeSpan(0.4f)
        stringBuilder.setSpan(timeSpan, 1, remainTip.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        bindingView.tvTime.text = stringBuilder
    }

    override fun onResume() {
        super.onResume()
        mDeviceVM.fetchDeviceInfo()
    }

    /**
     * Second phase of the removal, chained to the end of the horizontal slide.
     */
    private class SlideOutListener(
        private val view: View,
        private val height: Int,
        private val listener: Animation.AnimationListener?
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // 横向滑出后再收起条目高度
            val collapse = object : Animation() {
                override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                    // With height 120 the row is 60 at interpolatedTime 0.5 and 0 at 1.0.
                    view.layoutParams.height = height - (height * interpolatedTime).toInt()
                    view.requestLayout()
                }

                // Tells the framework the animation changes layout bounds, since the row height
                // shrinks each frame.
                override fun willChangeBounds(): Boolean = true
            }
            // Reuses the slide's duration, so both phases take the same time.
            collapse.duration = animation.duration
            // The caller's listener gets its end callback only after the collapse, not after the
            // slide.
            collapse.setAnimationListener(listener)
            view.startAnimation(collapse)
        }
    }

    inner class DeviceAdapter(context: Context) : BaseAdapter() {
        private val inflater: LayoutInflater = LayoutInflater.from(context)

        /**
         * Starts as an empty list and is never replaced; setDevices clears and refills this same
         * instance.
         */
        val deviceList: MutableList<Device>? = ArrayList()


        override fun getItem(position: Int): DeviceInfo.Device {
            return deviceList!![position]
        }

        fun setDevices(userDeviceList: List<Device>?) {
            deviceList?.run {
                clear()
                // A null input leaves the list empty, and the list view is still told to refresh.
                if (null != userDeviceList) addAll(userDeviceList)
                notifyDataSetChanged()
            }
        }

        override fun getCount(): Int {
            return deviceList!!.size
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Each call inflates a new row binding; convertView is not used.
            val binding = ItemDeviceBinding.inflate(inflater)
            val view = binding.root
            val holder = ViewHolder(binding)
            view.tag = holder

            binding.removeRemainingTime = mDeviceVM.removeRemainingTime
            holder.binding.apply {
                deviceList!![position].let {
                    device = it
                    removeRemainingTime = mDeviceVM.removeRemainingTime
                    btnRemove.setOnClickListener {
                        // The device is looked up again at click time, using this row's position.
                        requestRemove(deviceList!![position].deviceId)
                    }
                    executePendingBindings()
                }
            }
            return holder.binding.root
        }

        internal inner class ViewHolder(val binding: ItemDeviceBinding)
    }
}
