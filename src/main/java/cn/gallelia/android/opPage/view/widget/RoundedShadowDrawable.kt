/*
 * A Drawable that paints a blurred shadow shape and a solid rounded background on top of it, both
 * with the same corner radius. onBoundsChange computes both rectangles from the new bounds, and
 * draw paints the shadow first and the background over it. The two paints are created lazily on
 * first draw from constructor values that never change. Padding fields narrow only the background,
 * and only take effect at the next bounds change.
 */
package cn.gallelia.android.opPage.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.annotation.Px

/**
 * 有圆角和阴影的Background
 * 默认不带圆角和阴影
 */
class RoundedShadowDrawable @JvmOverloads constructor(
    mContext: Context,
    @Px private val mRoundRadius: Float = 0F,
    @Px private val mShadowRadius: Float = 0F,
    @ColorInt private val mBackgroundColor: Int = 0,
    @ColorInt private val mShadowColor: Int = 0) : Drawable() {
    /**
     * 绘制阴影用的
     */
    private var shadowRect: RectF? = null
    /**
     * The paint fills the shape in the shadow colour and adds a blur of mShadowRadius with zero
     * offset, so the shadow spreads evenly on all sides.
     */
    private val mShadowPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = mShadowColor
            // With the default radius of 0, Paint removes the shadow layer, so only the plain
            // shape is drawn.
            setShadowLayer(mShadowRadius, 0F, 0F, mShadowColor)
        }
    }

    /**
     * 绘制自己内心用的
     */
    private val mBgPaint: Paint by lazy {
        Paint().apply {
            isAntiAlias = true
            color = mBackgroundColor
        }
    }
    /**
     * 自己内心画在阴影的里边
     */
    private var backgroundRect: RectF? = null
    /**
     * Sets shadowRect to the bounds inset by the shadow radius on every side.
     */
    private fun updateShadowRect(left: Int, top: Int, right: Int, bottom: Int) {
        // Example: bounds 0,0,100,60 with shadow 8 give 8,8,92,52, which leaves eight pixels on
        // each side for the blur to spread into.
        shadowRect = RectF(left + mShadowRadius, top + mShadowRadius, right - mShadowRadius, bottom - mShadowRadius)
    }

    // 给四个方向都设置统一padding
    var uniformPadding = 0F
    // 给四个方向设置不同的padding
    var leftPadding = 0F
    var topPadding = 0F
    var rightPadding = 0F
    var bottomPadding = 0F
    /**
     * Sets backgroundRect to the bounds inset by the shadow radius plus padding. A nonzero
     * uniformPadding overrides the per-side values. Example: bounds 0,0,100,60 with shadow 8 and
     * uniform 4 give 12,12,88,48. Padding changes apply only at the next bounds change.
     */
    private fun updateBackgroundRect(left: Int, top: Int, right: Int, bottom: Int) {
        val leftWidthAfterPadding = left + mShadowRadius
        val topWidthAfterPadding = top + mShadowRadius
        val rightWidthAfterPadding = right - mShadowRadius
        val bottomWidthAfterPadding = bottom - mShadowRadius
        backgroundRect = if (uniformPadding != 0F) {
            RectF(leftWidthAfterPadding + uniformPadding, topWidthAfterPadding + uniformPadding, rightWidthAfterPadding - uniformPadding, bottomWidthAfterPadding - uniformPadding)
        } else {
            RectF(leftWidthAfterPadding + leftPadding,
                    topWidthAfterPadding + topPadding,
                    rightWidthAfterPadding - rightPadding,
                    bottomWidthAfterPadding - bottomPadding)
        }
    }

    override fun draw(canvas: Canvas) {
        // Drawing the shadow first lets the background cover the shadow's middle, so only the
        // blurred rim stays visible.
        shadowRect?.let {
            // 阴影绘制
            canvas.drawRoundRect(it, mRoundRadius, mRoundRadius, mShadowPaint)
        }
        backgroundRect?.let {
            // 中间部分背景绘制
            canvas.drawRoundRect(it, mRoundRadius, mRoundRadius, mBgPaint)
        }
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    override fun getOpacity(): Int {
        return 0
    }

    override fun onBoundsChange(bounds: Rect?) {
        super.onBoundsChange(bounds)
        val left = bounds?.left
        val top = bounds?.top
        val right = bounds?.right
        val bottom = bounds?.bottom
        // With null bounds, both rectangles keep their previous values.
        if (left != null && top != null && right != null && bottom != null) {
            updateBackgroundRect(left, top, right, bottom)
            updateShadowRect(left, top, right, bottom)
        }
    }
}
