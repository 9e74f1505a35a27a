/*
 * Guides a signed-in promoter through three screens: browse poster templates, lay a chosen photo
 * under a template, then share the finished poster. changeStepUI switches between the preview,
 * make and share layers, and onBackPressed walks back through them one step at a time. The view
 * model's poster list fills both the swipe pager and the thumbnail strip. AvatarHandler returns a
 * photo through onFinish. completedBtnClick snapshots the make layer and requests a QR payload,
 * and the resultData pipeline draws, saves and shows the final image. mPoster, mSelectedIndex,
 * oldBitmap and shareBitmapPath carry that state across the steps and into doShare and the share
 * callbacks.
 */
package cn.gallelia.android.user.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.gallelia.android.R
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.base.BwBaseViewHolder
import cn.gallelia.android.course3.viewmodel.ShareValidator
import cn.gallelia.android.course3.viewmodel.ShareViewModel
import cn.gallelia.android.databinding.UserGrowthBinding
import cn.gallelia.android.model.bean.Poster
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.user.screenshot.ScreenshotObserver
import cn.gallelia.android.view.dialog.SelectorDialog
import cn.gallelia.android.user.view.widget.ZoomImageView
import cn.gallelia.android.user.viewmodel.GrowthPosterViewModel as UserGrowthViewModel
import cn.gallelia.android.utils.GlideHelper
import cn.gallelia.android.utils.share.view.SharePosterView
import com.dortatro.common.utils.AvatarHandler
import cn.gallelia.common.utils.permisson.PermissonCallBack
import cn.gallelia.common.utils.permisson.RequestPermissionUtil
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll
import cn.gallelia.common.view.dialog.BWAction
import cn.gallelia.common.view.dialog.BWDialog
import cn.gallelia.common.view.photoview.HackyViewPager
import cn.gallelia.framework.constants.RemoteConfig
import cn.gallelia.framework.model.BwBaseMultple
import cn.gallelia.image.ImageLoader
import cn.gallelia.image.ImageUtils2
import cn.gallelia.share.Share
import cn.gallelia.share.ShareEventBus
import cn.gallelia.share.ShareHandlerActivity
import cn.gallelia.share.ShareTime
import cn.gallelia.share.bean.ShareEntity
import cn.gallelia.share.utils.BitmapCompressor as ShareUtils
import cn.gallelia.utils.PhoneUtils
import cn.gallelia.utils.ToastUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.zxing.client.android.utils.EncodingUtils
import com.google.zxing.client.android.utils.ImageUtils
import com.sobot.chat.utils.ScreenUtils
import com.viewpagerindicator.IconPageIndicator

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.io.File
import java.util.Collections
import java.util.Hashtable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.annotations.NotNull
import org.jetbrains.annotations.Nullable

class UserGrowthMakePosterActivity :
    BwBaseToolBarActivity<UserGrowthBinding>(),
    ViewPager.OnPageChangeListener,
    BaseQuickAdapter.OnItemClickListener,
    AvatarHandler.OnFinishListener {

    companion object {
        const val PARAM_TYPE = "param_type"
        /**
         * Used both as the photo size requested from AvatarHandler and as the decode bound for the
         * picked image in onFinish.
         */
        const val AVATAR_WIDTH = 900
    }

    /**
     * Built on the first toMakePoster call and reused afterwards.
     */
    var mSelectorDialog: SelectorDialog? = null

    private lateinit var mViewModel: UserGrowthViewModel

    private var makeLayerAdapter: MakeLayerRecyclerViewAdapter? = null
    /**
     * Snapshot of the make layer taken in completedBtnClick; the resultData pipeline passes it to
     * SharePosterView as the second bitmap.
     */
    var oldBitmap: Bitmap? = null

    /**
     * Poster in use. It is set to the first item after the shuffle, then updated by onPageSelected
     * and onItemClick; its id is sent with the growth request and with shares.
     */
    private var mPoster: Poster? = null

    override fun getContentViewLayoutID(): Int {
        return R.layout.ac_user_growth_make_poster
    }


    /**
     * Channel recorded at ON_SHARE time and reported later in onPostShare.
     */
    private var mShareChannel: Int = 0
    /**
     * ding() is called when a share starts, and validate() is checked when it ends; the result
     * becomes the isStealShare flag.
     */
    private val mShareValidator: ShareValidator by lazy {
        ShareValidator()
    }

    /**
     * Last step shown; onBackPressed uses it to decide where back goes.
     */
    private var mStep: Int = 0

    /**
     * File path of the saved composite poster, set only when the resultData pipeline succeeds, and
     * read by doShare.
     */
    private var shareBitmapPath: String? = null


    /**
     * Leaves exactly one of the three layers visible. A value other than 0–2 still updates mStep
     * but changes no view. Step 1 also copies mSelectedIndex into the thumbnail adapter, so the
     * highlight matches whatever was chosen in the pager.
     */
    private fun changeStepUI(step: Int) {
        mStep = step
        when (step) {
            0 -> {
                title = "个性海报"
                findViewById<ConstraintLayout>(R.id.previewLayer).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.makeLayer).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.shareLayer).visibility = View.GONE
            }
            1 -> {
                title = "制作海报"
                findViewById<ConstraintLayout>(R.id.previewLayer).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.makeLayer).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.shareLayer).visibility = View.GONE
                val makeLayerRecyclerView = findViewById<RecyclerView>(R.id.makeLayerRecyclerView)
                val makeLayerRecyclerViewAdapter = makeLayerRecyclerView.adapter as MakeLayerRecyclerViewAdapter
                makeLayerRecyclerViewAdapter.setSelectedIndex(mSelectedIndex)
                makeLayerRecyclerViewAdapter.notifyDataSetChanged()

            }
            2 -> {
                title = "分享海报"
                findViewById<ConstraintLayout>(R.id.previewLayer).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.makeLayer).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.shareLayer).visibility = View.VISIBLE

            }
        }
    }

    /**
     * Each extra replaces its default only when present, so missing keys keep empty strings; an
     * empty channel id later falls back to 134.
     */
    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        listType = extras?.getString("list") ?: listType
        activityId = extras?.getString("recruitActivityId") ?: activityId
        mPosterChannelId = extras?.getString("channel_id") ?: mPosterChannelId
    }

    private var listType = ""
    private var activityId = ""
    private var mPosterChannelId = ""

    /**
     * Wires the views once. The pager starts with an empty adapter (count 0) and is filled when
     * posters arrive. The progress bar stays visible until posters load or a composition finishes.
     */
    override fun setUpView(resId: Int) {
        super.setUpView(resId)
        title = "个性海报"

        mViewModel = ViewModelProviders.of(this).get(UserGrowthViewModel::class.java)

        mAvatarHandler = AvatarHandler(this, this)
        mAvatarHandler?.setPhotoSize(AVATAR_WIDTH)

        findViewById<HackyViewPager>(R.id.previewLayerPosterPager).adapter =
            UserGrowthPageAdapter(ArrayList())
        findViewById<HackyViewPager>(R.id.previewLayerPosterPager).addOnPageChangeListener(this)
        findViewById<IconPageIndicator>(R.id.previewLayerIndicator).d(16)
        findViewById<IconPageIndicator>(R.id.previewLayerIndicator).setViewPager(
            findViewById<HackyViewPager>(
                R.id.previewLayerPosterPager
            )
        )
        findViewById<IconPageIndicator>(R.id.previewLayerIndicator).setCurrentItem(0)
        findViewById<IconPageIndicator>(R.id.previewLayerIndicator).notifyDataSetChanged()

        findViewById<RecyclerView>(R.id.makeLayerRecyclerView).layoutManager =
            LinearLayoutManagerWithoutScroll(this, RecyclerView.HORIZONTAL, false)
        // Starts empty; setUpData replaces its data with the same shuffled list the pager gets.
        makeLayerAdapter = MakeLayerRecyclerViewAdapter(this, ArrayList())
        findViewById<RecyclerView>(R.id.makeLayerRecyclerView).adapter = makeLayerAdapter
        makeLayerAdapter?.onItemClickListener = this

        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

        changeStepUI(0)

        // The dialog is built on the first screenshot and only reshown after that; observing runs
        // only between onResume and onPause.
        mScreenshotObserver = ScreenshotObserver(this, object : ScreenshotObserver.ScreenshotListener {
            override fun onScreenshot(path: String) {
                if (mAlertDialog == null) {
                    mAlertDialog = BWDialog.MessageDialogBuilder(this@UserGrowthMakePosterActivity).setMessage("截屏分享无法跟踪收益，请点击好友/朋友圈按钮分享你的专属海报").addAction(
                        BWAction(this@UserGrowthMakePosterActivity, "知道了", 2, BWAction.ActionListener { dialog, _ -> dialog.dismiss() })
                    ).setCancelableOnOutSide(false).show()
                } else {
                    mAlertDialog?.show()
                }
            }
        })

        // Registration lets ShareEventBus call the @Share methods below; DestroyViewAndThing
        // undoes it.
        ShareEventBus.getInstance().register(this)
    }

    override fun setUpData(savedInstanceState: Bundle?) {
        super.setUpData(savedInstanceState)
        // When the user is not signed in or not a promoter, nothing is loaded or observed, and the
        // progress bar stays visible.
        if (!isShowMyProfit()) return
        mViewModel.posters.observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                //随机打乱列表
                Collections.shuffle(it)

                mPoster = it[0]

                (findViewById<HackyViewPager>(R.id.previewLayerPosterPager).adapter as UserGrowthPageAdapter).setData(
                    it
                )
                (findViewById<HackyViewPager>(R.id.previewLayerPosterPager).adapter as UserGrowthPageAdapter).notifyDataSetChanged()
                findViewById<IconPageIndicator>(R.id.previewLayerIndicator).notifyDataSetChanged()

                // Resets the pager after a short delay, so it runs after the data change has been
                // posted; item 0 maps to poster 0, matching mPoster.
                findViewById<HackyViewPager>(R.id.previewLayerPosterPager).postDelayed({
                    findViewById<HackyViewPager>(R.id.previewLayerPosterPager).currentItem = 0
                }, 10)

                val makeLayerRecyclerViewAdapter = findViewById<RecyclerView>(R.id.makeLayerRecyclerView).adapter as MakeLayerRecyclerViewAdapter
                makeLayerRecyclerViewAdapter.replaceData(it)

            }
        })

        // Starts the load whose result reaches the posters observer above.
        mViewModel.loadPosters(1)


        // Runs each time a QR payload arrives. On the io scheduler it draws the poster image and
        // the snapshot through SharePosterView and swaps in the QR image. It then saves the result
        // and emits the file path to the main thread. Any exception thrown inside create,
        // including a null path hitting !!, reaches the error consumer.
        mViewModel.resultData.observe(this, androidx.lifecycle.Observer { qrContent ->
            Observable.create(ObservableOnSubscribe<String> { emitter ->

                val bitmap_2 = ImageLoader.getBitmap(this, mPoster?.img)
                val sharePosterView = SharePosterView(this)
                sharePosterView.setBitmaps(bitmap_2, oldBitmap)
                // Renders the composite at a 360dp width whatever the screen size.
                val formatDipToPx = ScreenUtils.formatDipToPx(this, 360)
                var bitmap = ShareUtils.viewToBitmap(sharePosterView, formatDipToPx)
                val replaceBitmap =
                    if (RemoteConfig.useMiniQR()) {
                        ImageLoader.getBitmap(this, qrContent)
                    } else {
                        EncodingUtils.createQRCode(
                            qrContent, 280, 280, null
                        )
                    }

                var bitmap_3 = ImageUtils.replaceQRcode(bitmap, replaceBitmap)
                // If replaceQRcode returns null, the render without a swapped QR is saved instead.
                if (bitmap_3 != null) {
                    bitmap = bitmap_3
                }
                val path = ShareUtils.saveBitmap(this, bitmap)
                // These bitmaps are freed once the file is written; only the path leaves this
                // block.
                bitmap.recycle()
                bitmap_2.recycle()
                replaceBitmap.recycle()
                emitter.onNext(path!!)
            })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<String> {
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    shareBitmapPath = it
                    // Loads the saved file at full size into the share layer, then moves to step
                    // 2.
                    GlideHelper.with(this).load(it).override(
                        Target.SIZE_ORIGINAL,
                        Target.SIZE_ORIGINAL
                    ).into(findViewById<ImageView>(R.id.shareLayerPoster))
                    changeStepUI(2)
                }, Consumer<Throwable> {
                    it.printStackTrace()
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    ToastUtil.showShortToast(this, "海报生成失败")
                })
        })

    }

    /**
     * Returns true only when both checks pass. A userId of 0 counts as signed out; otherwise the
     * remote invitation flag decides. Each failure shows its own toast.
     */
    private fun isShowMyProfit(): Boolean {
        var show = false

        val checkLogin = AppUserInfo.getInstance().userId != 0

        if (!checkLogin) {
            ToastUtil.showLongToast(this, "您还没有登陆")
            return show
        }
        if (!RemoteConfig.isShowInvitationCashback()) {
            ToastUtil.showLongToast(this, "您不是推广大使")
            return show
        }
        show = true
        return show
    }

    /**
     * Drops the screenshot observer and unregisters from ShareEventBus, mirroring setUpView.
     */
    override fun DestroyViewAndThing() {
        mScreenshotObserver = null
        ShareEventBus.getInstance().unregister(this)
    }

    //选择图片
    private var mAvatarHandler: AvatarHandler? = null

    private var mAlertDialog: BWDialog? = null
    private var mScreenshotObserver: ScreenshotObserver? = null
    private var mSelectedIndex: Int = 0


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes camera and gallery results to AvatarHandler, which reports the chosen file
        // through onFinish.
        if (null != mAvatarHandler) mAvatarHandler!!.onActivityResult(this, requestCode, resultCode, data)
    }

    fun onBGClick(@NotNull view: View) {
        //do nothing
    }

    /**
     * Back moves one step back. The activity closes only from step 0.
     */
    override fun onBackPressed() {
        when (mStep) {
            0 -> super.onBackPressed()
            1 -> changeStepUI(0)
            2 -> {
                changeStepUI(1)
            }
        }

    }

    /**
     * Called by AvatarHandler with the picked or captured image. If the file exists, it switches
     * to step 1 and shows the photo decoded within 900×900.
     */
    override fun onFinish(imgPath: String?) {
        if (!File(imgPath).exists()) {
            ToastUtil.showShortToast(this, "选取图片失败")
            return
        }

        changeStepUI(1)

        findViewById<ZoomImageView>(R.id.makeLayerPhoto).setImageBitmap(ShareUtils.decodeFile(imgPath, AVATAR_WIDTH.toFloat(), AVATAR_WIDTH.toFloat()))

        // The delay gives the newly visible make layer time to be laid out before onItemClick
        // reads its height; the current selection is then reapplied.
        findViewById<ConstraintLayout>(R.id.makeLayer).postDelayed({

            onItemClick(null, null, mSelectedIndex)

        }, 50)
    }

    /**
     * Selects a template in the make layer. It highlights the thumbnail, loads the template image
     * and sizes makeLayerContent to the template's aspect ratio.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        mSelectedIndex = position

        val makeLayerRecyclerViewAdapter = findViewById<RecyclerView>(R.id.makeLayerRecyclerView).adapter as MakeLayerRecyclerViewAdapter

        // mSelectedIndex is already stored when the position is past the adapter's data, but
        // nothing else changes.
        if (makeLayerRecyclerViewAdapter.data.size <= mSelectedIndex) {
            return
        }
        makeLayerRecyclerViewAdapter.setSelectedIndex(mSelectedIndex)
        makeLayerRecyclerViewAdapter.notifyDataSetChanged()

        mPoster = makeLayerRecyclerViewAdapter.data[mSelectedIndex] as Poster

        Glide.with(this)
            .load(
                ImageUtils2.appendImageParams(
                    mPoster?.img,
                    PhoneUtils.getWindowWidth(BwApplication.getAppContext())
                )
            )
            .apply(RequestOptions().centerInside())
            .into(findViewById<ImageView>(R.id.makeLayerPoster))

        val makeLayerContent = findViewById<RelativeLayout>(R.id.makeLayerContent)
        val height = makeLayerContent.height

        // Keeps the content height and scales its width. With height 1200 and a background of
        // 750×1334, per = 1200/1334 ≈ 0.8996 and width = 674.
        val per = height * 1f / mPoster?.bgHeight!!
        val width = (mPoster?.bgWidth!! * per).toInt()

        val makeLayerContent_2 = findViewById<RelativeLayout>(R.id.makeLayerContent)

        val params = makeLayerContent_2.layoutParams
        params.width = width
        findViewById<RelativeLayout>(
            R.id.makeLayerContent
        ).layoutParams = params

    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
        //do nothing
    }

    /**
     * Pager positions run up to Integer.MAX_VALUE, so they are reduced modulo the list size; with
     * 3 posters, position 7 selects poster 1.
     */
    override fun onPageSelected(position: Int) {
        mSelectedIndex = position % mViewModel.posters.value!!.size

        mPoster = mViewModel.posters.value!![mSelectedIndex]
    }

    override fun onPageScrollStateChanged(state: Int) {
        //do nothing
    }

    /**
     * Pager that reports Integer.MAX_VALUE pages once it has data, so swiping appears to loop. The
     * page indicator uses getIconCount, which is the real poster count.
     */
    inner class UserGrowthPageAdapter constructor(data: List<Poster>) : PagerAdapter(), com.viewpagerindicator.IconPagerAdapter {

        private var posters: List<Poster> = data

        override fun getCount(): Int {
            return if (posters.isEmpty()) 0 else Integer.MAX_VALUE
        }

        override fun isViewFromObject(@NotNull view: View, @NotNull `object`: Any): Boolean {
            // instantiateItem returns the page view itself as its key.
            return `object` == view
        }

        override fun instantiateItem(@NotNull container: ViewGroup, position: Int): Any {
            // Maps any pager position onto the poster list by modulo.
            val poster = posters[position % posters.size]

            val view = View.inflate(BwApplication.getAppContext(), R.layout.bw_item_usergrow_poster, null)

            Glide.with(container.context)
                .load(
                    ImageUtils2.appendImageParams(
                        poster?.previewPicUrl,
                        PhoneUtils.getWindowWidth(
                            BwApplication.getAppContext()
                        )
                    )
                )
                .apply(RequestOptions().placeholder(R.mipmap.bw_ic_recommend_placeholder_square).error(R.mipmap.bw_ic_recommend_placeholder_square).centerInside())
                .into(view.findViewById<ImageView>(R.id.posterImage))

            container.addView(view)
            return view
        }

        override fun destroyItem(@NotNull container: ViewGroup, position: Int, `object`: Any) {
            (`object` as View).let {
                container.removeView(it)
            }
        }

        override fun getIconCount(): Int {
            return posters.size
        }

        override fun getIconDrawable(position: Int): Drawable? {
            return null
        }

        @DrawableRes
        override fun getIconResId(position: Int): Int {
            return R.drawable.indicator_usergrowth_poster
        }

        /**
         * Only replaces the reference; the caller must call notifyDataSetChanged afterwards.
         */
        fun setData(data: List<Poster>) {
            posters = data
        }

    }


    /**
     * Horizontal thumbnail strip of templates, each using the one item type (1). selectedIndex
     * controls which row shows the ivSelect mark; callers set it and then notify.
     */
    inner class MakeLayerRecyclerViewAdapter(private val activity: Activity, dataList: List<BwBaseMultple>) : BaseMultiItemQuickAdapter<BwBaseMultple, BwBaseViewHolder>(dataList) {

        private val itemType = 1

        private var selectedIndex = 0

        fun setSelectedIndex(index: Int) {
            selectedIndex = index
        }

        init {
            addItemType(itemType, R.layout.bw_item_makeposter)
        }

        override fun convert(@Nullable helper: BwBaseViewHolder?, multple: BwBaseMultple?) {
            if (helper == null) return

            // Items that are not Poster instances get no image and no selection mark.
            if (multple is Poster) {
                ImageLoader.loadImage(
                    activity, helper.itemView.findViewById<ImageView>(R.id.ivImage), multple.img,
                    PhoneUtils.dip2px(
                        mContext, 80f
                    )
                )
                // Compares against the holder's current adapter position, so the mark follows the
                // row shown.
                helper.setVisible(R.id.ivSelect, selectedIndex == helper.adapterPosition)
            }

        }
    }

    /**
     * Offers camera (index 0) or gallery (index 1). The listener is re-set on every call. Storage
     * and camera permissions are requested together whichever item is picked, and openPhoto runs
     * from the permission callback. The dialog is dismissed without waiting for that result.
     */
    fun toMakePoster(view: View) {
        if (mSelectorDialog == null) {
            mSelectorDialog = SelectorDialog(this)
            mSelectorDialog?.addItem("拍照")
            mSelectorDialog?.addItem("打开相册")
        }
        mSelectorDialog?.let {
            it.setListener(object : SelectorDialog.SelectorDialogListener {
                override fun onItemSelected(index: Int, dialog: SelectorDialog?) {
                    val permison = Hashtable<String, Int>()
                    permison[Manifest.permission.WRITE_EXTERNAL_STORAGE] = R.string.fr_permisson_write
                    permison[Manifest.permission.CAMERA] = R.string.fr_permisson_camera

                    RequestPermissionUtil.requestPermission(this@UserGrowthMakePosterActivity, permison, object : PermissonCallBack {
                        override fun requestPermissionCallBack(permissionArray: Hashtable<String, Int>) {
                            openPhoto(index)
                        }
                    })

                    mSelectorDialog?.dismiss()
                }

                override fun onCancel(dialog: SelectorDialog?) {
                    mSelectorDialog?.dismiss()
                }
            })
        }
        mSelectorDialog?.show()
    }

    /**
     * Any other index does nothing.
     */
    fun openPhoto(index: Int) {
        when (index) {
            0 -> {
                //启动拍照
                mAvatarHandler?.takePhoto()
            }
            1 -> {
                mAvatarHandler?.pickPhoto()
            }
        }
    }

    fun choosePictureBtnClick(view: View) {
        toMakePoster(view)
    }

    /**
     * Captures the make layer, including the photo and template overlay, as oldBitmap, then
     * requests the QR payload that triggers the resultData pipeline. If no poster is set, no
     * request is made and the progress bar stays visible.
     */
    fun completedBtnClick(view: View) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

        val makeLayerContent = findViewById<RelativeLayout>(R.id.makeLayerContent)

        oldBitmap = createBitmap(makeLayerContent)

        mPoster?.let { poster ->
            mViewModel.requestGrowthResult(poster.id, if (mPosterChannelId.isEmpty()) 134 else mPosterChannelId.toInt())
        }

    }

    fun onOkClick(view: View) {
        findViewById<ConstraintLayout>(R.id.hintLayer).visibility = View.GONE
    }

    /**
     * Fills with white first so transparent areas come out opaque. The view must already have a
     * non-zero size, because Bitmap.createBitmap rejects a width or height of 0.
     */
    private fun createBitmap(makeLayerContent: View): Bitmap {

        val bitmap = Bitmap.createBitmap(
            makeLayerContent.width,
            makeLayerContent.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        makeLayerContent.draw(canvas)
        return bitmap
    }

    override fun onResume() {
        super.onResume()
        // Screenshots are watched only while the activity is in the foreground.
        mScreenshotObserver?.startObserving()
    }

    override fun onPause() {
        super.onPause()
        mScreenshotObserver?.stopObserving()
    }

    /**
     * Called by ShareEventBus when a share starts; it stores the channel and marks the validator.
     */
    @Share(shareTime = ShareTime.ON_SHARE)
    fun onShare(channel: Int, entity: ShareEntity) {
        mShareChannel = channel
        mShareValidator.ding()
    }

    @Share(shareTime = ShareTime.POST_SHARE)
    fun onPostShare(status: Int) {
        // -2 means cancelled and 0 means success, which is reported with the channel and steal
        // flag; any other status counts as failure.
        when (status) {
            -2 -> {
                ToastUtil.showShortToast(this, "分享已取消")
            }

            0 -> {
                // isStealShare is 0 when the validator accepts the share and 1 otherwise.
                val isStealShare = if (mShareValidator.validate()) 0 else 1
                mViewModel.sharePosterForGrowth(mPoster?.id.toString(), listType, activityId, isStealShare, mShareChannel)
            }

            else -> {
                ToastUtil.showShortToast(this, "分享失败")
            }
        }


    }

    /**
     * Fetches the slogan on the IO dispatcher, then builds the entity and opens
     * ShareHandlerActivity on the main thread. shareEntity is null when shareBitmapPath is unset.
     * The channel id falls back to 134 as in completedBtnClick.
     */
    private fun doShare(posterId: Int, channel: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            val shareSlogan = ShareViewModel(application).getShareSlogan(1)

            withContext(Dispatchers.Main) {

                val shareEntity = shareBitmapPath?.let { bitmapPath ->
                    ShareEntity.Builder()
                        .setType("img")
                        .setImagePath(bitmapPath)
                        .setTitle("大使海报")
                        .setLocalImage(true)
                        .setPosterId(posterId.toString())
                        .setChannelId(if (mPosterChannelId.isEmpty()) 134.toString() else mPosterChannelId)
                        .setSlogans(shareSlogan)
                        .build()
                }

                ShareHandlerActivity.start(this@UserGrowthMakePosterActivity, shareEntity, channel)
            }

        }
    }

    /**
     * Repeats the sign-in and promoter check, then shares on channel 1 (moments use 2); with no
     * poster chosen the id sent is 0.
     */
    fun doShareFriends(view: View) {
        if (!isShowMyProfit()) return
        doShare(mPoster?.id ?: 0, 1)
    }

    fun doShareMoments(view: View) {
        if (!isShowMyProfit()) return
        doShare(mPoster?.id ?: 0, 2)
    }

}
