/*
 * Wraps its children in a FrameLayout that paints a RoundedShadowDrawable behind them and clips
 * drawing to a rounded rectangle. Sizes, offsets and colours are read from XML once, at
 * construction. Each size change stores the view's bounds in clipRect, and the next onLayout turns
 * that rect into clipPath. onDraw then applies the clip and paints the shadow before the children
 * are drawn. Under AT_MOST measuring, the view grows by twice shadowRadius around its padding and
 * its largest child, which it centres.
 */
package cn.gallelia.android.opPage.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import cn.gallelia.android.R

class RoundedShadowLayout @JvmOverloads constructor(val mContext: Context, private val mAttributeSet: AttributeSet? = null, mDefStyleAttr: Int = 0) : FrameLayout(mContext, mAttributeSet, mDefStyleAttr) {
    /** 背景填充的颜色 */
    @ColorInt
    private var fillColor: Int = Color.WHITE
    /** 阴影颜色 */
    @ColorInt
    private var shadowColor: Int = Color.WHITE

    /** 圆角大小 */
    private var cornerRadius: Float = 0.0f
    /** 阴影模糊范围 */
    private var shadowRadius: Float = 0.0f

    /** 阴影在左右上下四个方向的偏移量 */
    private var shadowLeft: Float = 0.0f
    private var shadowRight: Float = 0.0f
    private var shadowTop: Float = 0.0f
    private var shadowBottom: Float = 0.0f

    /** 圆角矩形区域（即被裁减的区域） */
    private var clipPath: Path? = null
    /**
     * Set in onSizeChanged and always starting at 0,0; clipPath stays null until a layout follows,
     * so earlier draws are not clipped.
     */
    private var clipRect: RectF? = null

    private var borderWidth = 0f

    init {
        readAttributes()
        initView()
    }

    /**
     * 初始化跟 View 相关的东西
     */
    private fun initView() {
        // 使用软件绘制图层（关闭硬件加速）
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // ViewGroups skip onDraw by default; without this the clip and shadow would never be
        // drawn.
        setWillNotDraw(false)
    }

    /**
     * 测量 ViewGroup 下的 ChildView
     */
    private fun measureContent(widthMeasureSpec: Int, heightMeasureSpec: Int): Array<Int> {
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        // 子 View 的最大宽高
        var maxChildWidth = 0
        var maxChildHeight = 0
        (0 until childCount).map { getChildAt(it) }.forEach {
            if (maxChildWidth < it.measuredWidth) {
                maxChildWidth = it.measuredWidth
            }
            if (maxChildHeight < it.measuredHeight) {
                maxChildHeight = it.measuredHeight
            }
            (it.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER
        }
        return arrayOf(maxChildWidth, maxChildHeight)
    }

    /**
     * 绘制阴影
     */
    private fun drawShadow(canvas: Canvas?) {
        // A new drawable is built on each draw from the current fields, with bounds covering the
        // whole measured area, so changed values take effect on the next draw.
        val drawable = RoundedShadowDrawable(context, cornerRadius, shadowRadius, fillColor, shadowColor).apply {
            uniformPadding = borderWidth
            leftPadding = shadowLeft
            topPadding = shadowTop
            rightPadding = shadowRight
            bottomPadding = shadowBottom
            setBounds(0, 0, measuredWidth, measuredHeight)
        }
        drawable.draw(canvas ?: return)
    }

    /**
     * 裁减画布，切割出圆角矩形
     */
    private fun clipCanvas(canvas: Canvas?) {
        clipPath?.also {
            canvas?.clipPath(it)
        }
    }

    /**
     * 读取 XML 里的参数（按 RoundedShadowLayout 属性数组中的下标）
     */
    private fun readAttributes() {
        mContext.obtainStyledAttributes(mAttributeSet, R.styleable.RoundedShadowLayout).run {
            try {
                // Positions index into R.styleable.RoundedShadowLayout; if that array's entries
                // change, every index here must change with it. Missing attributes fall back to 0
                // or white.
                cornerRadius = getDimension(4, 0f)
                shadowRadius = getDimension(7, 0f)
                borderWidth = getDimension(6, 0f)
                shadowLeft = getDimension(2, 0f)
                shadowTop = getDimension(8, 0f)
                shadowRight = getDimension(3, 0f)
                shadowBottom = getDimension(1, 0f)
                fillColor = getColor(0, Color.WHITE)
                shadowColor = getColor(5, Color.WHITE)
            } finally {
                // recycle runs even if a read throws, so the TypedArray is always returned.
                recycle()
            }
        }
    }

    /**
     * 更新 ClipPath 函数
     */
    private fun updateClipPath() {
        val rect = clipRect ?: return
        // 初始化 Path()
        clipPath = Path()
        // 设置 Path 只需要一个圆角矩形
        clipPath?.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW)
    }

    /**
     * 更新 clipRect
     */
    private fun updateBounds(left: Int, top: Int, right: Int, bottom: Int) {
        clipRect = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
    }

    override fun onDraw(canvas: Canvas?) {
        // 裁减圆角矩形
        clipCanvas(canvas)
        // FrameLayout draws its children later in dispatchDraw, so the shadow painted here ends up
        // beneath them.
        super.onDraw(canvas)
        //显示阴影
        drawShadow(canvas)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // 更新 drawPath
        updateClipPath()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measureContent = measureContent(widthMeasureSpec, heightMeasureSpec)
        var realWidth = 0
        var realHeight = 0

        val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        when (View.MeasureSpec.getMode(widthMeasureSpec)) {
            View.MeasureSpec.EXACTLY -> {
                realWidth = widthSize
                // The height set here from the width mode is replaced below when the height mode
                // is AT_MOST.
                realHeight = heightSize
            }
            View.MeasureSpec.AT_MOST -> {
                // Example: padding 10 on each side, widest child 100 and shadowRadius 8 give 10 +
                // 10 + 100 + 16 = 136.
                realWidth = paddingLeft + paddingRight + measureContent[0] + (2 * shadowRadius).toInt()
                realHeight = paddingTop + paddingBottom + measureContent[1] + (2 * shadowRadius).toInt()
            }
            View.MeasureSpec.UNSPECIFIED -> {
                realWidth = widthSize
                realHeight = heightSize
            }
        }
        if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST) realHeight = paddingTop + paddingBottom + measureContent[1] + (2 * shadowRadius).toInt()

        setMeasuredDimension(View.MeasureSpec.makeMeasureSpec(realWidth, View.MeasureSpec.getMode(widthMeasureSpec)),
                View.MeasureSpec.makeMeasureSpec(realHeight, View.MeasureSpec.getMode(heightMeasureSpec)))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateBounds(0, 0, w, h)
    }

}
