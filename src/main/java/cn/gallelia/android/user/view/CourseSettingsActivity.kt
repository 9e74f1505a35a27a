/*
 * Settings screen for course playback and study preferences, persisted through AppPreferences.
 * setUpView reads every stored value once and turns it into display text, either in the public
 * ObservableField labels or directly on bound views. The activity is set as the binding's handler,
 * so row clicks reach the public onXxx(View) methods. Each of those either flips a boolean
 * preference or opens a SelectorDialog that writes the chosen value back and refreshes the label.
 * The eye-care switch enables or disables a RadioGroup whose checked child is passed to
 * EyeCareManager through a stateless listener object.
 */
package cn.gallelia.android.user.view

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.databinding.ObservableField

import cn.gallelia.android.R
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.course3.statistics.AppAnchors
import cn.gallelia.android.databinding.CourseSettingsBinding
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.view.dialog.SelectorDialog
import cn.gallelia.android.utils.auxiliary.ui.CourseModeActivity
import cn.gallelia.framework.constants.AppPreferences
import cn.gallelia.framework.constants.LinkAnalysisType
import cn.gallelia.framework.constants.RemoteConfig
import cn.gallelia.player.util.CodeRate
import cn.gallelia.protect.EyeCareManager

class CourseSettingsActivity : BwBaseToolBarActivity<CourseSettingsBinding>() {
    /**
     * Created lazily on the first find call and keyed by view id; a null lookup result is stored
     * too, but a null entry triggers a fresh findViewById on the next call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Label holders written in setUpView and by the dialogs; calling set notifies whatever
     * observes the field.
     */
    val codeRateText = ObservableField<String>()
    val videoChannelText = ObservableField<String>()
    val videoFormatText = ObservableField<String>()
    val recordLevelText = ObservableField<String>()
    val languageText = ObservableField<String>()
    val lockModeText = ObservableField<String>()
    val jumpTypeText = ObservableField<String>()


    /**
     * Only the toolbar title is set here; preference values are read later in setUpView.
     */
    override fun setUpData(state: Bundle?) {
        super.setUpData(state)
        title = getString(R.string.bw_settings_course)
    }

    /**
     * 这里的dataBing 不要有其他数据，只管响应事通的点击
     */
    override fun setUpView(@LayoutRes resId: Int) {
        super.setUpView(resId)
        // Makes this activity the binding's handler; the public onXxx(View) methods below have the
        // signature of view click handlers.
        bindingView.handler = this
        // Each switch icon mirrors its stored boolean through the selected state, which the
        // matching onXxx method flips later.
        bindingView.ivVideoCycle.isSelected = AppPreferences.isVideoCycle()
        bindingView.ivStudySwitch.isSelected = AppPreferences.isDefaultStudy()
        bindingView.ivFollowupVideo.isSelected = AppPreferences.isFollowupVideo()
        find<ImageView>(R.id.iv_video_lock).isSelected = AppPreferences.isVideoLock()
        // Code rate, channel and format texts go into observable fields here, but their dialogs
        // later write the label views directly.
        codeRateText.set(buildCodeRateText())
        videoChannelText.set(buildVideoChannelText())
        videoFormatText.set(buildVideoFormatText())

        // The code-rate row only changes when the remote flag is on; otherwise it keeps the
        // visibility set in the layout.
        if (RemoteConfig.enableAVToken()) {
            bindingView.codeRate.visibility = View.VISIBLE
        }

        // The course-mode row needs both the remote flag and a user that is not of the new type.
        if (RemoteConfig.isShowCourseMode() && !AppUserInfo.getInstance().isNewUserType) {
            bindingView.courseModeSelect.visibility = View.VISIBLE
        }
        recordLevelText.set(buildRecordLevelText())
        val followupChinese = AppPreferences.isFollowupChinese()
        languageText.set(if (followupChinese) "中英" else "英文（默认）")
        // Only lock type 1 shows the first label; any other stored value, including 0, shows the
        // second.
        lockModeText.set(if (AppPreferences.getLockType() == 1) "全部解锁" else "按计划解锁")
        jumpTypeText.set(if (AppPreferences.isJumpType()) "跳转今日课程" else "跳转上次所学课程")
        val isEyeCareOpen = EyeCareManager.isOpen
        // Runs before the switch is synced so that the radio group's enabled state and checked
        // duration already match EyeCareManager.isOpen.
        setEyeCareEnabled(isEyeCareOpen)
        // Tapping the eye-care label opens an article through the app's scheme router as a web
        // link.
        find<TextView>(R.id.label_eye_care).setOnClickListener {
            LinkAnalyzeVM.schemeAnalyze(this@CourseSettingsActivity, "gallelia://article_detail?article_id=871", LinkAnalysisType.WEB)
        }

        find<ImageView>(R.id.switch_eye_care).isSelected = isEyeCareOpen
        // The new state is taken from the switch icon, not from EyeCareManager, so icon and
        // manager stay in step only while every change goes through this handler.
        find<View>(R.id.handler_eye_care).setOnClickListener {
            val open = !find<ImageView>(R.id.switch_eye_care).isSelected
            find<ImageView>(R.id.switch_eye_care).isSelected = open
            EyeCareManager.open(open)
            setEyeCareEnabled(open)
        }
        // Starts the jump-type row visible only for the default lock type; the lock-mode dialog
        // toggles it again when the user picks.
        find<LinearLayout>(R.id.courseJumpType).visibility = if (AppPreferences.isLockTypeDefault()) View.VISIBLE else View.GONE
    }

    /**
     * Any stored id that matches neither LOW nor SD, including an unknown one, shows the HD
     * description.
     */
    private fun buildCodeRateText(): String {
        val codeRate = AppPreferences.getVideoCodeRate()
        return when {
            CodeRate.LOW.id == codeRate -> CodeRate.LOW.description
            CodeRate.SD.id == codeRate -> CodeRate.SD.description
            else -> CodeRate.HD.description
        }
    }

    /**
     * Values outside 0..2, such as -1 or 5, show the same label as 0.
     */
    private fun buildRecordLevelText(): String {
        val recordLevel = AppPreferences.getRecordLevel()
        return when (recordLevel) {
            0 -> "正常（默认）"
            1 -> "简单"
            2 -> "严格"
            else -> "正常（默认）"

        }
    }

    /**
     * Stored 1 and 2 get a route label; 0 and anything else show automatic selection.
     */
    private fun buildVideoChannelText(): String {
        return when (AppPreferences.getVideoChannel()) {
            1 -> {
                "线路1"
            }
            2 -> {
                "线路2"
            }
            else -> {
                "自动选择"
            }
        }
    }

    private fun buildVideoFormatText(): String {
        // A true flag shows HLS, false shows MPEG; the same flag drives the format dialog.
        return if (AppPreferences.isMediaFormat()) "HLS" else "MPEG"
    }

    /**
     * Items are added in the fixed order LOW, SD, HD, so the list position picked is the index
     * used below, and the current rate gets a check-mark prefix.
     */
    private fun showCodeRateDialog() {
        val selectorDialog = SelectorDialog(this)
        val codeRate = AppPreferences.getVideoCodeRate()
        selectorDialog.addItem(if (CodeRate.LOW.id == codeRate) "√  流畅" else "流畅")
        selectorDialog.addItem(if (CodeRate.SD.id == codeRate) "√  清晰" else "清晰")
        selectorDialog.addItem(if (CodeRate.HD.id == codeRate) "√  高清" else "高清")
        selectorDialog.setListener(object : SelectorDialog.SelectorDialogListener {
            override fun onItemSelected(position: Int, dialog: SelectorDialog) {
                when (position) {
                    0 -> {
                        bindingView.tvCodeRate.text = CodeRate.LOW.description
                        AppPreferences.setVideoCodeRate(CodeRate.LOW.id)
                        AppAnchors.lessonVideoRateSwitch(CodeRate.LOW)
                    }
                    1 -> {
                        bindingView.tvCodeRate.text = CodeRate.SD.description
                        AppPreferences.setVideoCodeRate(CodeRate.SD.id)
                        AppAnchors.lessonVideoRateSwitch(CodeRate.SD)
                    }
                    2 -> {
                        bindingView.tvCodeRate.text = CodeRate.HD.description
                        AppPreferences.setVideoCodeRate(CodeRate.HD.id)
                        AppAnchors.lessonVideoRateSwitch(CodeRate.HD)
                    }
                    else -> {
                    }
                }
                // The dialog closes for any position, even one outside 0..2 that changes nothing.
                dialog.dismiss()
            }

            override fun onCancel(dialog: SelectorDialog) {
                dialog.dismiss()
            }
        })
        selectorDialog.show()
    }

    /**
     * The list order is route 1, route 2, automatic, so positions 0, 1, 2 store 1, 2, 0; for
     * example, picking the third item saves 0.
     */
    private fun showVideoChannelDialog() {
        val selectorDialog = SelectorDialog(this)
        val videoChannel = AppPreferences.getVideoChannel()
        selectorDialog.addItem(if (1 == videoChannel) "√  线路1" else "线路1")
        selectorDialog.addItem(if (2 == videoChannel) "√  线路2" else "线路2")
        selectorDialog.addItem(if (0 == videoChannel) "√  自动选择" else "自动选择")
        selectorDialog.setListener(object : SelectorDialog.SelectorDialogListener {
            override fun onItemSelected(position: Int, dialog: SelectorDialog) {
                when (position) {
                    0 -> {
                        bindingView.tvVideoChannel.text = "线路1"
                        AppPreferences.setVideoChannel(1)
                    }
                    1 -> {
                        bindingView.tvVideoChannel.text = "线路2"
                        AppPreferences.setVideoChannel(2)
                    }
                    2 -> {
                        bindingView.tvVideoChannel.text = "自动选择"
                        AppPreferences.setVideoChannel(0)
                    }
                    else -> {
                    }
                }
                dialog.dismiss()
            }

            override fun onCancel(dialog: SelectorDialog) {
                dialog.dismiss()
            }
        })
        selectorDialog.show()
    }

    /**
     * Two items only: position 0 stores true (HLS) and position 1 stores false (MPEG).
     */
    private fun showVideoFormatDialog() {
        val selectorDialog = SelectorDialog(this)
        val mediaFormat = AppPreferences.isMediaFormat()
        selectorDialog.addItem(if (mediaFormat) "√  HLS" else "HLS")
        selectorDialog.addItem(if (!mediaFormat) "√  MPEG" else "MPEG")
        selectorDialog.setListener(object : SelectorDialog.SelectorDialogListener {
            @SuppressLint("SetTextI18n")
            override fun onItemSelected(position: Int, dialog: SelectorDialog) {
                when (position) {
                    0 -> {
                        bindingView.tvVideoFormat.text = "HLS"
                        AppPreferences.setMediaFormat(true)
                    }
                    1 -> {
                        bindingView.tvVideoFormat.text = "MPEG"
                        AppPreferences.setMediaFormat(false)
                    }
                    else -> {
                    }
                }
                dialog.dismiss()
            }

            override fun onCancel(dialog: SelectorDialog) {
                dialog.dismiss()
            }
        })
        selectorDialog.show()
    }

    fun onCourseLockClick(view: View) {
        showLockModeDialog()
    }

    /**
     * When the stored type is neither 1 nor 2, no item has a check mark and the first item carries
     * the default suffix.
     */
    private fun showLockModeDialog() {
        val selectorDialog = SelectorDialog(this)
        val lockType = AppPreferences.getLockType()
        selectorDialog.addItem(if (lockType == 1) "√  全部解锁" else "全部解锁（默认）")
        selectorDialog.addItem(if (lockType == 2) "√  按计划解锁" else "按计划解锁")
        selectorDialog.setListener(object : SelectorDialog.SelectorDialogListener {
            override fun onCancel(dialog: SelectorDialog?) {
                dialog?.dismiss()
            }

            override fun onItemSelected(position: Int, dialog: SelectorDialog?) {
                // Position 0 stores 1 and reveals the jump-type row; every other position stores 2
                // and hides it, which keeps the row matched to the stored lock type.
                when (position) {
                    0 -> {
                        lockModeText.set("全部解锁")
                        find<LinearLayout>(R.id.courseJumpType).visibility = View.VISIBLE
                        AppPreferences.setLockType(1)
                    }
                    else -> {
                        lockModeText.set("按计划解锁")
                        find<LinearLayout>(R.id.courseJumpType).visibility = View.GONE
                        AppPreferences.setLockType(2)
                    }
                }
                dialog?.dismiss()
            }
        })
        selectorDialog.show()
    }

    /**
     * The first item is checked when isJumpType is false and the second when it is true.
     */
    private fun showJumpTypeDialog() {
        val selectorDialog = SelectorDialog(this)
        val jumpTypeDefault = AppPreferences.isJumpType()
        selectorDialog.addItem(if (!jumpTypeDefault) "√  跳转上次所学课程" else "跳转上次所学课程（默认）")
        selectorDialog.addItem(if (jumpTypeDefault) "√  跳转今日课程" else "跳转今日课程")
        selectorDialog.setListener(object : SelectorDialog.SelectorDialogListener {
            override fun onCancel(dialog: SelectorDialog?) {
                dialog?.dismiss()
            }

            override fun onItemSelected(position: Int, dialog: SelectorDialog?) {
                // Position 0 stores 0 and any other position stores 1; the label is updated
                // through jumpTypeText.
                when (position) {
                    0 -> {
                        jumpTypeText.set("跳转上次所学课程")
                        AppPreferences.setJumpType(0)
                    }
                    else -> {
                        jumpTypeText.set("跳转今日课程")
                        AppPreferences.setJumpType(1)
                    }
                }
                dialog?.dismiss()
            }
        })
        selectorDialog.show()
    }

    /**
     * Items are ordered 0, 1, 2, so the list position equals the stored level.
     */
    private fun showRecordLevelDialog() {
        val dialog = SelectorDialog(this)
        val recordLevel = AppPreferences.getRecordLevel()
        dialog.addItem(if (recordLevel == 0) "√  正常（默认）" else "正常（默认）")
        dialog.addItem(if (1 == recordLevel) "√  简单" else "简单")
        dialog.addItem(if (2 == recordLevel) "√  严格" else "严格")
        dialog.setListener(object : SelectorDialog.SelectorDialogListener {
            override fun onCancel(dialog: SelectorDialog?) {
                dialog?.dismiss()
            }

            override fun onItemSelected(position: Int, dialog: SelectorDialog?) {
                // Positions 1 and 2 are stored as is; position 0 or anything else falls back to
                // level 0.
                when (position) {
                    1 -> {
                        bindingView.tvRecordLevel.text = "简单"
                        AppPreferences.setRecordLevel(1)
                    }
                    2 -> {
                        bindingView.tvRecordLevel.text = "严格"
                        AppPreferences.setRecordLevel(2)
                    }
                    else -> {
                        bindingView.tvRecordLevel.text = "正常（默认）"
                        AppPreferences.setRecordLevel(0)
                    }
                }
                dialog?.dismiss()
            }
        })
        dialog.show()
    }

    private fun showLanguageDialog() {
        val dialog = SelectorDialog(this)
        val followupChinese = AppPreferences.isFollowupChinese()
        dialog.addItem(if (!followupChinese) "√  英文（默认）" else "英文（默认）")
        dialog.addItem(if (followupChinese) "√  中英" else "中英")
        dialog.setListener(object : SelectorDialog.SelectorDialogListener {
            override fun onCancel(dialog: SelectorDialog?) {
                dialog?.dismiss()
            }

            override fun onItemSelected(position: Int, dialog: SelectorDialog?) {
                // Only position 1 turns on the Chinese follow-up option; any other position stores
                // false.
                when (position) {
                    1 -> {
                        languageText.set("中英")
                        AppPreferences.setFollowupChinese(true)
                    }
                    else -> {
                        languageText.set("英文（默认）")
                        AppPreferences.setFollowupChinese(false)
                    }
                }
                dialog?.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Enabling or disabling every child keeps the duration choices unusable while eye care is off.
     */
    private fun setEyeCareEnabled(enabled: Boolean) {
        val group = find<RadioGroup>(R.id.group_eye_care)
        (0 until group.childCount).forEach {
            group.getChildAt(it).isEnabled = enabled
        }
        if (enabled) {
            val index = EyeCareManager.duration
            // Restores the stored duration by child index; for example, duration 2 checks the
            // third radio button, while -1 or an index at or past childCount checks nothing.
            if (index >= 0 && group.childCount > index) {
                // RadioGroup.check only notifies a listener that is already attached, so on the
                // first enable the restore does not call startListener; on later enables the
                // listener from an earlier call is still set and fires if the checked id changes.
                group.check(group.getChildAt(index).id)
            }
            // The listener is attached on each enable and never removed, so it stays in place
            // while eye care is off.
            group.setOnCheckedChangeListener(EyeCareDurationListener)
        } else {
            // clearCheck reports -1 to the attached listener, which ignores it, so turning eye
            // care off does not call startListener.
            group.clearCheck()
        }
    }

    /** Looks up a view by id, caching the result. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> find(id: Int): T {
        // The cast to T is unchecked, so a wrong type parameter only fails where the caller uses
        // the returned view.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById<View>(id)
            viewCache!![id] = view
        }
        return view as T
    }

    /**
     * Layout inflated by the base toolbar activity for this screen.
     */
    override fun getContentViewLayoutID(): Int = R.layout.bw_ac_settings_course

    override fun isShowUnderLine() = false

    fun onCodeRateItemClick(view: View) {
        showCodeRateDialog()
    }

    fun onVideoChannelItemClick(view: View) {
        showVideoChannelDialog()
    }

    fun onVideoFormatClick(view: View) {
        showVideoFormatDialog()
    }

    /**
     * Opens CourseModeActivity; this screen stores nothing for that choice.
     */
    fun onCourseListStyleClick(view: View) {
        startActivity(Intent(this@CourseSettingsActivity, CourseModeActivity::class.java))
    }

    fun onRecordLevelItemClick(view: View) {
        showRecordLevelDialog()
    }

    fun onLanguageItemClick(view: View) {
        showLanguageDialog()
    }

    fun onJumpTypeClick(view: View) {
        showJumpTypeDialog()
    }

    fun onVideoCycleClick(view: View) {
        // The stored value is flipped first and then read back, so the icon shows what was
        // actually saved.
        AppPreferences.setVideoCycle(!AppPreferences.isVideoCycle())
        bindingView.ivVideoCycle.isSelected = AppPreferences.isVideoCycle()
    }

    fun onStudyItemClick(view: View) {
        AppPreferences.setDefaultStudy(!AppPreferences.isDefaultStudy())
        bindingView.ivStudySwitch.isSelected = AppPreferences.isDefaultStudy()
    }

    fun onFollowUpVideo(view: View) {
        // The new state is the negation of the value read before the write, and it is used for
        // both the store and the icon.
        val followupVideo = AppPreferences.isFollowupVideo()
        AppPreferences.setFollowupVideo(!followupVideo)
        bindingView.ivFollowupVideo.isSelected = !followupVideo
    }

    fun onVideoLock(view: View) {
        // Same pattern as onFollowUpVideo, but the icon is reached through the view cache instead
        // of the binding.
        val videoLock = !AppPreferences.isVideoLock()
        AppPreferences.setVideoLock(videoLock)
        find<ImageView>(R.id.iv_video_lock).isSelected = videoLock
    }

    /**
     * A stateless singleton, so it keeps no reference to the activity and can stay attached to the
     * group across enable cycles.
     */
    private object EyeCareDurationListener : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            val eyeCareManager = EyeCareManager
            // -1 arrives from clearCheck when eye care is turned off; returning here avoids
            // restarting the manager.
            if (checkedId == -1) {
                return
            }
            // The 30, 45 and 60 buttons pass 1, 2 and 3; any other checked id passes 0.
            when (checkedId) {
                R.id.eye_care_30 -> {
                    eyeCareManager.startListener(1)
                }
                R.id.eye_care_45 -> {
                    eyeCareManager.startListener(2)
                }
                R.id.eye_care_60 -> {
                    eyeCareManager.startListener(3)
                }
                else -> {
                    eyeCareManager.startListener(0)
                }
            }
        }
    }
}
