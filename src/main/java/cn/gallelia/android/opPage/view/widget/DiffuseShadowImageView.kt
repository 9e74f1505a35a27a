/*
 * Shows one remote image at a width derived from the screen, optionally over a tinted blur
 * drawable that acts as a diffuse shadow. XML attributes seed the colour, blur, scale, margin and
 * offset. setImage clears the children, rebuilds them through setupViews and starts a Glide load
 * into the new ImageView. onMeasure reads the imageView and shadowRadius that setupViews leaves
 * behind; before the first setImage it falls back to the full screen width and zero radius.
 */
package cn.gallelia.android.opPage.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView

import cn.gallelia.android.R
import cn.gallelia.android.utils.GlideHelper
import cn.gallelia.image.ImageUtils2
import cn.gallelia.utils.PhoneUtils

import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

import cn.dortatro.utils.log.Logger

/**
 * 带漫反射阴影背景的图片控件
 */
class DiffuseShadowImageView @JvmOverloads constructor(val cxt: Context, attributeSet: AttributeSet? = null, defStyleRes: Int = 0) : FrameLayout(cxt, attributeSet, defStyleRes) {

    /**
     * Read once, on first use, and then reused by setupViews and onMeasure.
     */
    private val screenWidthLazy: Int by lazy {
        PhoneUtils.getScreenWidth(cxt)
    }
    private var imageView: ImageView? = null
    private var shadowView: ImageView? = null

    private var shadowColor: Int = 0
    private var scale = 1f
    private var blurRadius = 1f
    private var horizontalMargin: Float = 0f
    private var shadowOffset = 0f

    /**
     * Extra height the shadow adds beyond the image, set by setupViews; onMeasure adds it to the
     * height whenever a shadow colour is set.
     */
    var shadowRadius: Float = 0f
        private set

    init {
        // The indices are positions inside the R.styleable.DiffuseShadowImageView array. The
        // shadow colour defaults to white, so a view inflated from XML draws a shadow unless the
        // colour is set to 0.
        val array = cxt.obtainStyledAttributes(attributeSet, R.styleable.DiffuseShadowImageView)
        try {
            array.run {
                shadowColor = getColor(4, Color.parseColor("#FFFFFF"))
                blurRadius = getDimension(1, 1f)
                scale = getFloat(3, 1f)
                horizontalMargin = getDimension(2, 0f)
                shadowOffset = getDimension(0, 0f)
            }
        } finally {
            array.recycle()
        }
    }

    /**
     * 设置View持有
     */
    private fun setupViews(type: ImageView.ScaleType) {
        // Example: screen 1080px and horizontalMargin 16.7 give 1080 - 16*2 = 1048; with scale 0.5
        // the height is 524.5, and the +0.5f makes the later toInt round rather than truncate.
        val imageWidth = screenWidthLazy - horizontalMargin.toInt() * 2
        val imageHeight = imageWidth * scale + 0.5f

        // 构建背景高斯模糊效果
        shadowColor.takeIf { it != 0 }?.let {
            // The blur drawable is added only for a non-zero shadow colour, so a colour of 0
            // leaves the view holding just the image.
            shadowView = ImageView(cxt).apply {
                setImageResource(R.drawable.ic_discovery_banner_blur)
            }
            val bgHeight = PhoneUtils.dip2px(cxt, 120f)
            // An image taller than the 120dp blur strip gets a strip 8dp wider than the screen,
            // pinned to the bottom. A shorter image gets a shadow 8dp wider and 12dp taller than
            // itself, pinned to the top.
            val params = if (imageHeight > bgHeight) {
                FrameLayout.LayoutParams(screenWidthLazy + PhoneUtils.dip2px(cxt, 8f), bgHeight).apply {
                    gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                }.also {
                    shadowView?.scaleType = ImageView.ScaleType.CENTER_CROP
                    shadowView?.setPadding(0, PhoneUtils.dip2px(cxt, 5f), 0, 0)
                }
            } else {
                FrameLayout.LayoutParams(imageWidth + PhoneUtils.dip2px(cxt, 8f), (imageHeight + PhoneUtils.dip2px(cxt, 12f)).toInt()).apply {
                    gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                }.also {
                    shadowView?.scaleType = ImageView.ScaleType.FIT_XY
                    shadowView?.setPadding(0, PhoneUtils.dip2px(cxt, 5f), 0, 0)
                }
            }

            // For the bottom strip, params.height is smaller than the image, so the result is 0.
            // For the top case it is the 12dp extra: if 12dp is 36px, 300.5 gives (336.5).toInt()
            // - 300 = 36.
            shadowRadius = maxOf(0, params.height - imageHeight.toInt()).toFloat()

            // SRC_IN keeps the drawable's alpha but replaces its colours, so the blur shape takes
            // the shadow colour.
            shadowView?.colorFilter = PorterDuffColorFilter(shadowColor, PorterDuff.Mode.SRC_IN)

            // Added before the image view so that FrameLayout draws the image on top of the
            // shadow.
            addView(shadowView, params)
        }

        imageView = ImageView(cxt).also {
            val params = FrameLayout.LayoutParams(imageWidth, imageHeight.toInt()).apply {
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            }

            it.scaleType = type

            addView(it, params)
        }
    }

    fun setImage(url: String, color: String = "", scale: Float = 1f, blurRadius: Float = 1f, scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP) {
        // Clears the previous shadow and image so that repeated calls don't stack children; the
        // invalidate at the end triggers the redraw.
        removeAllViewsInLayout()

        // 颜色格式错误时保留原有颜色
        try {
            // An empty string gives 0, which turns the shadow off for this image.
            this.shadowColor = color.takeIf { it.isNotEmpty() }?.run {
                Color.parseColor(color)
            } ?: 0
        } catch (e: Exception) {
            Logger.log("DiffuseShadowImageView", "color format error")
        }

        this.scale = scale
        this.blurRadius = blurRadius

        setupViews(scaleType)

        imageView?.let {
            val errorDrawable = ImageUtils2.createDefaultPlaceholder()
            // The request passes the view's layout width to ImageUtils2.appendImageParams and
            // applies centre-crop, then rounded corners whose radius is blurRadius truncated to an
            // Int; the default placeholder also serves as the error image.
            GlideHelper.with(context)
                    .load(ImageUtils2.appendImageParams(url, it.layoutParams.width))
                    .apply(RequestOptions().transforms(CenterCrop(), RoundedCorners(blurRadius.toInt())))
                    .error(errorDrawable)
                    .placeholder(errorDrawable)
                    .into(it)
        }

        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The view always takes the full screen width and ignores the parent's specs. Its height
        // is the image width times scale plus a top padding, using shadowRadius when a colour is
        // set and the shadowOffset attribute otherwise. Example: 1048 * 0.5 + 0 = 524.
        val imageWidth = screenWidthLazy
        val realWidth = imageView?.layoutParams?.width ?: imageWidth
        val shadowPaddingTop = if (shadowColor == 0) shadowOffset else shadowRadius
        val imageHeight = realWidth * scale + shadowPaddingTop.toInt()
        super.onMeasure(MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(imageHeight.toInt(), MeasureSpec.EXACTLY))
    }

}
