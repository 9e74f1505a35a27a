/*
 * Tablet screen offering two daily game modes, single (category and game type 0) and double (1),
 * whose data comes from TabletDailyGameVM. onCreate registers observers for the view model's error
 * and two loaded events, then requests both categories at once. A click launches the game if its
 * data is ready, or otherwise marks the mode pending so the loaded event launches it. A click on a
 * mode that is already pending requests its data again. Every click disables both buttons.
 * onResume, a failure, or that mode's loaded event enables them again.
 */
package cn.gallelia.android.opPage.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import cn.gallelia.android.R
import cn.gallelia.android.opPage.viewmodel.TabletDailyGameVM
import cn.gallelia.framework.ui.base.BaseActivity
import cn.gallelia.protect.EyeCareManager
import cn.gallelia.utils.ToastUtil

import com.alibaba.android.arouter.launcher.ARouter

/**
 * 平板-今日游戏
 */
class TabletDailyGameActivity : BaseActivity() {

    /**单人闯关数据是否已拿到*/
    private var singleModelReady = false
    /**双人应战数据是否到拿了*/
    private var doubleModelReady = false

    /**单人闯关等待数据：再次点击时重新拉取，数据到达后直接进入*/
    private var singleModelPending = false
    /**双人应战等待数据：再次点击时重新拉取，数据到达后直接进入*/
    private var doubleModelPending = false

    override fun getLayout(): Int = R.layout.ac_tbl_daily_game

    /**
     * The view model is created lazily and attached as a lifecycle observer on first access, which
     * is setUpData during onCreate.
     */
    private val tabletDailyGameVM: TabletDailyGameVM by lazy {
        ViewModelProviders.of(this).get(TabletDailyGameVM::class.java).also {
            lifecycle.addObserver(it)
        }
    }

    fun back(view: View) {
        finish()
    }

    fun singleModelClick(view: View) {
        // Example: a tap before data arrives sets pending, and the loaded event then launches the
        // game. A tap while still pending, including after a failure, asks for the data again.
        if (singleModelPending) {
            tabletDailyGameVM.loadDailyGames(category = 0)
        } else if (singleModelReady) {
            launchGame(gameType = 0)
        } else {
            singleModelPending = true
        }
        // Both buttons are disabled whichever branch ran, which blocks repeated taps until a
        // resume, an error or a loaded event.
        setModelsClickable(false)
        playScaleAnimation(view)
    }

    private fun playScaleAnimation(view: View) {
        // Press feedback that shrinks the view to 90% on both axes and back within 400 ms.
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f, 1f)
        AnimatorSet().apply {
            playTogether(scaleX, scaleY)
            duration = 400
        }.start()
    }

    fun doubleModelClick(view: View) {
        if (doubleModelPending) {
            tabletDailyGameVM.loadDailyGames(category = 1)
        } else if (doubleModelReady) {
            launchGame(gameType = 1)
        } else {
            doubleModelPending = true
        }
        setModelsClickable(false)
        playScaleAnimation(view)
    }

    private fun setModelsClickable(clickable: Boolean) {
        val singleModel: ImageView = findViewById(R.id.singleModel)
        singleModel.isClickable = clickable
        val doubleModel: ImageView = findViewById(R.id.doubleModel)
        doubleModel.isClickable = clickable
    }

    /**
     * Nothing opens if EyeCareManager intercepts, or if the view model has no component for this
     * game type.
     */
    private fun launchGame(gameType: Int) {
        if (EyeCareManager.interceptIfNeeded(this)) {
            return
        }
        val lesson3Component = tabletDailyGameVM.pollComponent(gameType) ?: return
        ARouter.getInstance().build("/course/ChildrenLessonGameActivity")
            .withInt("fromType", 3)
            .withBoolean("preloadGame", false)
            .withSerializable("lesson3Component", lesson3Component)
            .navigation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUpData()
    }

    override fun onDestroy() {
        super.onDestroy()
        tabletDailyGameVM.mError.removeObservers(this)
        tabletDailyGameVM.mainLoadedEvent.removeObservers(this)
        tabletDailyGameVM.secondaryLoadedEvent.removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
        setModelsClickable(true)
    }

    fun setUpData() {

        // On failure the mode is reset to not ready but pending, so its next tap calls
        // loadDailyGames again rather than launching.
        tabletDailyGameVM.mError.observe(this, Observer { pair: Pair<Int, Throwable> ->
            setModelsClickable(true)
            ToastUtil.showLongToast(this@TabletDailyGameActivity, "拉取今日闯关赛数据失败，请点击按钮重试")
            // Only categories 0 and 1 change state. Any other value just shows the toast and
            // re-enables the buttons.
            when (pair.first) {
                0 -> {
                    singleModelReady = false
                    singleModelPending = true
                }
                1 -> {
                    doubleModelReady = false
                    doubleModelPending = true
                }
                else -> {
                    //do nothing
                }
            }
        })
        tabletDailyGameVM.mainLoadedEvent.observe(this, Observer {
            singleModelReady = true
            if (singleModelPending) {
                singleModelPending = false
                // The value carried by the event, not a fixed 0, is passed as the game type.
                launchGame(gameType = it)
            }
            val singleModel: ImageView = findViewById(R.id.singleModel)
            singleModel.isClickable = true
        })
        tabletDailyGameVM.secondaryLoadedEvent.observe(this, Observer {
            doubleModelReady = true
            if (doubleModelPending) {
                doubleModelPending = false
                launchGame(gameType = it)
            }

            val doubleModel: ImageView = findViewById(R.id.doubleModel)
            doubleModel.isClickable = true
        })
        // Both categories are requested up front, so a later tap usually finds its mode ready.
        tabletDailyGameVM.loadDailyGames(category = 0)
        tabletDailyGameVM.loadDailyGames(category = 1)
    }
}
