/*
 * Shows an image that one finger drags and two fingers pinch-zoom, by copying the view's image
 * matrix, changing the copy and writing it back. A touch listener installed by initView keeps a
 * mode: the first finger starts a drag, a second finger switches to zoom, and each move then
 * translates or scales. Zoom keeps the matrix's x scale between MIN_SCALE and MAX_SCALE, and
 * setting a bitmap resets this state and widens the image to the view's width.
 */
package cn.gallelia.android.user.view.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import kotlin.math.sqrt

class ZoomImageView : ImageView {

    /**
     * One of the MODE_ constants; only down events and toggleScaleType change it, so it keeps its
     * value after fingers lift.
     */
    private var mode = MODE_NONE

    /**
     * 上一次缩放时 (起初为缩放开始的时候), 手指之间的距离
     */
    private var startDistance: Float = 0f

    /**
     * 上一次触摸事件的点坐标
     */
    private var lastPoint: PointF? = null

    /**
     * 缩放中心点
     */
    private var midPoint: PointF? = null


    /**
     * 图片的存储矩阵
     */
    private var currentMatrix: Matrix? = null

    /**
     * 图片缩放后的宽度
     */
    private var scaledWidth: Float = 0.toFloat()

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val maxScale: Float
        get() {
            val values = FloatArray(9)
            imageMatrix.getValues(values)
            return MAX_SCALE * values[Matrix.MSCALE_X]
        }

    private val minScale: Float
        get() {
            val values = FloatArray(9)
            imageMatrix.getValues(values)
            return MIN_SCALE * values[Matrix.MSCALE_X]
        }

    private fun getSizeMode() {
        val values = FloatArray(9)
        this.currentMatrix!!.getValues(values)

        updateScaledWidth(currentMatrix)
    }

    /**
     * 处理平移的手势事件
     */
    private fun translateImage(event: MotionEvent) {
        if (event.pointerCount > 1) {
            return
        }

        val xToMove = event.x - lastPoint!!.x
        val yToMove = event.y - lastPoint!!.y
        // Starting from the on-screen matrix makes each move add to the earlier ones instead of
        // replacing them.
        currentMatrix!!.set(imageMatrix)
        currentMatrix!!.postTranslate(xToMove, yToMove)
        imageMatrix = currentMatrix
        // Each step is measured from the previous event, not from the first touch.
        lastPoint!!.set(event.x, event.y)
    }

    /**
     * @param scale  实际缩放的系数
     * @return 限制的之后的系数
     */
    private fun clampScale(scale: Float): Float {
        val values = FloatArray(9)
        val m = imageMatrix
        m.getValues(values)
        // The limits apply to the resulting absolute scale, not to the step: at scale 2 a step of
        // 3 would give 6, so it becomes 4 / 2 = 2; at 0.5 a step of 0.2 would give 0.1, so it
        // becomes 0.2 / 0.5 = 0.4.
        var xScale = values[Matrix.MSCALE_X]
        xScale *= scale
        if (xScale >= MAX_SCALE) {
            return MAX_SCALE / values[Matrix.MSCALE_X]
        } else if (xScale <= MIN_SCALE) {
            return MIN_SCALE / values[Matrix.MSCALE_X]
        }
        return scale
    }

    private fun updateScaledWidth(matrix: Matrix?) {
        // Only a BitmapDrawable has a bitmap to measure; with no image or any other drawable the
        // scaled width is left as it is.
        val drawable = drawable as? BitmapDrawable ?: return
        val bitmap = drawable.bitmap ?: return
        val values = FloatArray(9)
        matrix?.getValues(values)
        // For example, a 1000-pixel-wide bitmap at scale 0.5 gives 500.
        scaledWidth = bitmap.width * values[Matrix.MSCALE_X]
        val scaledHeight = bitmap.height * values[Matrix.MSCALE_X]
        val h = width
        val v = height
    }

    private fun initView() {
        setOnTouchListener(ZoomTouchListener())
        currentMatrix = Matrix()
        midPoint = PointF()
        lastPoint = PointF()
        // This calls ImageView's setter directly, since the override below turns every type into
        // MATRIX; the first ACTION_DOWN switches to MATRIX through toggleScaleType.
        super.setScaleType(ScaleType.FIT_CENTER)
    }

    private fun fitWidth() {
        val w = width
        val h = height
        currentMatrix!!.set(imageMatrix)
        updateScaledWidth(currentMatrix)
        // For example, a view 1080 wide and an image 540 wide give 2; postScale with no pivot
        // scales about the view's top-left corner.
        val scale = w / scaledWidth
        currentMatrix!!.postScale(scale, scale)
        updateScaledWidth(currentMatrix)
        imageMatrix = currentMatrix
    }

    private fun toggleScaleType() {
        // MATRIX makes the matrix edits from later moves the thing drawn; under CENTER the mode is
        // cleared, so moves and a second finger do nothing.
        if (scaleType != ScaleType.CENTER) {
            setScaleType(ScaleType.MATRIX)
        } else {
            mode = MODE_NONE
        }
    }

    private fun setMidpoint(point: PointF, event: MotionEvent) {
        // For example, pointers at (100, 200) and (300, 400) give (200, 300).
        val x = event.getX(0) + event.getX(1)
        val y = event.getY(0) + event.getY(1)
        point.set(x / 2, y / 2)
    }

    /**
     * 手势事件
     */
    private inner class ZoomTouchListener : OnTouchListener {


        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // ACTION_MASK strips the pointer index, so any extra finger matches
            // ACTION_POINTER_DOWN.
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    mode = MODE_DRAG
                    lastPoint!!.set(event.x, event.y)
                    toggleScaleType()
                }
                MotionEvent.ACTION_MOVE -> if (mode == MODE_ZOOM) {
                    zoomImage(event)
                } else if (mode == MODE_DRAG) {
                    translateImage(event)
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    if (mode == MODE_NONE) {
                        return true
                    }
                    mode = MODE_ZOOM
                    startDistance = pointerDistance(event)
                }
            }
            // Every event is consumed so the view keeps receiving the rest of the gesture.
            return true
        }
    }

    private fun pointerDistance(event: MotionEvent): Float {
        val xDiff = event.getX(0) - event.getX(1)
        val yDiff = event.getY(0) - event.getY(1)
        // For example, pointers at (0, 0) and (3, 4) are 5 apart.
        return sqrt(xDiff * xDiff + yDiff * yDiff)
    }


    private fun zoomImage(event: MotionEvent) {
        if (event.pointerCount < 2) {
            return
        }

        val newDistance = pointerDistance(event)
        // Ratio of the current finger spread to the spread at the previous move (the matrix on
        // screen holds the earlier moves), e.g. 300 / 150 = 2.
        val scale = newDistance / startDistance
        startDistance = newDistance

        val clampedScale = clampScale(scale)
        setMidpoint(midPoint!!, event)
        currentMatrix!!.set(imageMatrix)
        // Scaling about the midpoint keeps the spot between the fingers fixed on screen.
        currentMatrix!!.postScale(clampedScale, clampedScale, midPoint!!.x, midPoint!!.y)

        imageMatrix = currentMatrix
        getSizeMode()
    }

    /**
     * 设置图片后重新初始化, 然后按比例缩放图片, 使其宽度适配控件宽度
     */
    override fun setImageBitmap(bm: Bitmap) {
        super.setImageBitmap(bm)
        // The listener, matrix, points and FIT_CENTER scale type are all renewed before fitWidth
        // runs.
        initView()
        fitWidth()
    }

    override fun setScaleType(scaleType: ScaleType) {
        // The argument is ignored.
        super.setScaleType(ScaleType.MATRIX)
    }

    companion object {

        private const val MODE_NONE = 0
        private const val MODE_DRAG = 1
        private const val MODE_ZOOM = 2
        private const val MAX_SCALE = 4.0f
        private const val MIN_SCALE = 0.2f
    }

}
