/*
 * Draws two drawables side by side, scaled by one shared factor so that their combined intrinsic
 * width fills the view, and turns single taps into one of three listener callbacks. loadDrawables
 * reads both resources off the main thread, then layoutBounds computes the two drawn rectangles
 * and two tap regions inside the right-hand image, and invalidate leads to onDraw. A size change
 * also stores the new width and recomputes those rectangles. Taps go through the GestureDetector:
 * the upper region calls onUpperClick, the lower region calls onLowerClick, and a tap in the left
 * image or anywhere else calls onDefaultClick.
 */
package cn.gallelia.android.opPage.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.annotation.DrawableRes

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EnglishConferenceView @JvmOverloads constructor(
    cxt: Context,
    attributeSet: AttributeSet? = null,
    defStyleRes: Int = 0
) : View(cxt, attributeSet, defStyleRes) {
    private var viewWidth = 0
    private var firstDrawable: Drawable = ColorDrawable(Color.WHITE)
    private var secondDrawable: Drawable = ColorDrawable(Color.WHITE)
    private var firstBounds: Rect? = null
    private var secondBounds: Rect? = null
    private var firstTouchArea: Rect? = null
    private var secondTouchArea: Rect? = null
    private var listener: TouchAreaListener? = null
    /**
     * onDown must return true, or the detector ignores the rest of the gesture and onSingleTapUp
     * is never reported.
     */
    private val gestureDetector: GestureDetector? = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent?): Boolean {
            return true
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            e?.let {
                // The left image is checked first, but the tap regions start at its right edge,
                // and Rect.contains excludes the right edge, so the checks cannot overlap.
                if (firstBounds?.contains(it.x.toInt(), it.y.toInt()) == true) {
                    listener?.onDefaultClick()
                } else if (firstTouchArea?.contains(it.x.toInt(), it.y.toInt()) == true) {
                    listener?.onUpperClick()
                } else if (secondTouchArea?.contains(it.x.toInt(), it.y.toInt()) == true) {
                    listener?.onLowerClick()
                } else {
                    listener?.onDefaultClick()
                }
            }
            return true
        }
    })

    interface TouchAreaListener {
        fun onLowerClick()
        fun onUpperClick()
        fun onDefaultClick()
    }

    /**
     * 根据图片的放大倍数来计算选定区域的归属位置
     */
    private fun layoutBounds() {
        // The sum is a Float so that the ratio and scaled sizes below keep fractions until they
        // are cast to Int.
        val size = firstDrawable.intrinsicWidth + secondDrawable.intrinsicWidth.toFloat()

        // A ColorDrawable reports an intrinsic width of -1, so with the two white defaults the sum
        // is -2 and the bounds stay unset until real images load.
        if (size <= 0) return

        // Example: images of 300x400 and 500x400 in a 400-wide view give size 800 and ratio 2.
        val ratio = size / viewWidth

        val firstDrawableW = firstDrawable.intrinsicWidth / ratio
        // Height follows the image's own aspect ratio, so the 300x400 image becomes 150x200.
        val firstDrawableH = firstDrawableW * (firstDrawable.intrinsicHeight.toFloat() / firstDrawable.intrinsicWidth)

        firstBounds = Rect(0, 0, firstDrawableW.toInt(), firstDrawableH.toInt())

        val secondDrawableW = secondDrawable.intrinsicWidth / ratio
        val secondDrawableH = secondDrawableW * (secondDrawable.intrinsicHeight.toFloat() / secondDrawable.intrinsicWidth)

        // The second image starts at the first one's right edge, shares its top of 0 and has its
        // own scaled height, here Rect(150, 0, 400, 200).
        secondBounds = Rect(firstBounds!!.right,
                firstBounds!!.top,
                (firstBounds!!.right + secondDrawableW).toInt(),
                secondDrawableH.toInt())

        val startLeft = secondBounds!!.left
        //上半部区域3/10
        val upTop = secondBounds!!.bottom * 0.15F
        // The fractions apply to the absolute bottom and right coordinates, not to the image's own
        // width, so the example gives an upper region of Rect(150, 30, 380, 92).
        val upRight = secondBounds!!.right * 0.95F
        val upBottom = secondBounds!!.bottom * 0.46F

        firstTouchArea = Rect(startLeft, upTop.toInt(), upRight.toInt(), upBottom.toInt())

        //下半部区域
        val downTop = secondBounds!!.bottom * 0.55F
        val downRight = secondBounds!!.right * 0.95F
        // The same example gives a lower region of Rect(150, 110, 380, 168), with a gap between
        // the two regions.
        val downBottom = secondBounds!!.bottom * 0.84F

        secondTouchArea = Rect(startLeft, downTop.toInt(), downRight.toInt(), downBottom.toInt())
    }

    /**
     * Until layoutBounds has run, the rect is null and nothing is drawn.
     */
    private fun drawInBounds(rect: Rect?, drawable: Drawable?, canvas: Canvas) {
        rect ?: return
        drawable?.setBounds(rect.left, rect.top, rect.right, rect.bottom)
        drawable?.draw(canvas)
    }

    @SuppressLint("CheckResult")
    fun loadDrawables(@DrawableRes firstResId: Int,
                      @DrawableRes secondResId: Int) {
        // Drawables are read on the IO thread and applied on the main thread. Bounds use viewWidth
        // at that moment, and size changes recompute them with the new width.
        Observable.create<List<Drawable>> {
            // Both resources are read inside the IO-thread block, so only the finished list
            // reaches the main thread.
            it.onNext(listOf(context.resources.getDrawable(firstResId), context.resources.getDrawable(secondResId)))
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { t ->
                    firstDrawable = t[0]
                    // Index order matches the listOf above: the first resource is drawn on the
                    // left.
                    secondDrawable = t[1]
                    layoutBounds()
                    invalidate()
                }
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return

        // The left image is drawn first, so it lies under the right one wherever they overlap.
        drawInBounds(firstBounds, firstDrawable, canvas)
        drawInBounds(secondBounds, secondDrawable, canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            // Only the width is stored here, and nothing is recomputed; onSizeChanged handles the
            // recompute.
            viewWidth = right - left
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        // The recompute runs with the new width, so drawables that loaded earlier are rescaled to
        // fit.
        layoutBounds()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The detector is always created, so the super fallback runs only if it were null.
        return gestureDetector?.onTouchEvent(event) ?: super.onTouchEvent(event)
    }

    fun setOnItemClickListener(listener: TouchAreaListener) {
        this.listener = listener
    }
}
