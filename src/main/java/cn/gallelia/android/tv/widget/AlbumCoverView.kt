package cn.gallelia.android.tv.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView

import kotlin.jvm.JvmOverloads

/**
 * 专辑封面动画展示的view
 */
class AlbumCoverView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ImageView(context, attrs, defStyleAttr) {

    private val rotateAnimator by lazy {
        ObjectAnimator.ofFloat(this, "rotation", 0f, 360f)
            .setDuration(10 * 1000)
    }

    /**
     * One full turn takes 10 seconds at constant speed and repeats forever. This block configures
     * the animator; it runs while the view is attached to a window.
     */
    init {
        rotateAnimator.interpolator = LinearInterpolator()
        rotateAnimator.repeatCount = ValueAnimator.INFINITE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        rotateAnimator.start()
    }

    override fun onDetachedFromWindow() {
        rotateAnimator.cancel()
        super.onDetachedFromWindow()
    }
}
