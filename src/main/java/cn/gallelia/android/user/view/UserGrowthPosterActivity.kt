/*
 * Shows a poster-sharing screen in one of two modes, chosen by mType. In mode 0 it pages through
 * posters loaded by GrowthPosterViewModel. In any other mode it renders a single invite image with
 * a QR code. Extras are read in getBundleExtras, then setUpView creates the view model and views,
 * then setUpData starts loading; setUpData reads mViewModel, so setUpView must run first. In mode
 * 0 a share tap requests a QR result, the resultData observer merges it into the selected poster
 * off the main thread and saves it, and doShare passes the file to ShareHandlerActivity. The
 * @Share methods take share callbacks while the activity is registered with ShareEventBus, and a
 * screenshot observer runs only between onResume and onPause.
 */
package cn.gallelia.android.user.view

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.NonNull
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.gallelia.android.R
import cn.gallelia.android.base.BwBaseToolBarActivity
import cn.gallelia.android.application.BwApplication
import cn.gallelia.android.constant.AppStatistics
import cn.gallelia.android.course3.viewmodel.ShareValidator
import cn.gallelia.android.course3.viewmodel.ShareViewModel
import cn.gallelia.android.databinding.PosterShareBaseBinding
import cn.gallelia.android.model.bean.Poster
import cn.gallelia.android.user.AppUserInfo
import cn.gallelia.android.user.screenshot.ScreenshotObserver
import cn.gallelia.android.user.viewmodel.GrowthPosterViewModel
import cn.gallelia.android.utils.GlideHelper
import cn.gallelia.android.utils.share.view.ShareUserGrowthView
import cn.gallelia.common.view.dialog.BWAction
import cn.gallelia.common.view.dialog.BWDialog
import cn.gallelia.common.view.photoview.HackyViewPager
import cn.gallelia.framework.constants.RemoteConfig
import cn.gallelia.image.ImageLoader
import cn.gallelia.image.ImageUtils2
import cn.gallelia.share.Share
import cn.gallelia.share.ShareEventBus
import cn.gallelia.share.ShareHandlerActivity
import cn.gallelia.share.ShareTime
import cn.gallelia.share.bean.ShareEntity
import cn.gallelia.share.utils.BitmapCompressor
import cn.gallelia.utils.PhoneUtils
import cn.gallelia.utils.ToastUtil
import cn.gallelia.view.util.ViewVisibility

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.zxing.client.android.utils.EncodingUtils
import com.google.zxing.client.android.utils.ImageUtils
import com.sobot.chat.utils.ScreenUtils
import com.viewpagerindicator.IconPageIndicator

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserGrowthPosterActivity : BwBaseToolBarActivity<PosterShareBaseBinding>(), ViewPager.OnPageChangeListener {
    override fun getContentViewLayoutID(): Int = R.layout.ac_user_growth_poster

    /**
     * Poster to preselect, parsed from the POSTER_ID string extra; 0 means none was given.
     */
    private var mPosterId = 0
    /**
     * Channel id forwarded to the make-poster screen and used when sharing; when it is empty,
     * doShare and shareExclusivePoster use 134 in its place.
     */
    var mPosterChannelId: String? = ""

    /**
     * 0：专属海报，其他：邀请好友
     */
    var mType = 0
    /**
     * Path of the last saved share image, set on the main thread by either bitmap pipeline;
     * doShare builds a share entity only while this is non-null.
     */
    var shareBitmapPath: String? = null
    /**
     * Channel (1 or 2) remembered between the button tap and the asynchronous share, and also sent
     * with the growth report in onPostShare.
     */
    private var mShareChannel = 0

    /**
     * Raw list extra; the value "amb" turns on mIsAMB, and the value is forwarded to the
     * make-poster screen and the growth report.
     */
    private var listType: String? = ""
    private var activityId: String? = ""

    /**
     * 为 true 时海报列表前不加入制作个性化海报的入口
     */
    private var mIsAMB = false

    /**
     * 当前滑动 View Pager
     */
    private var mIndex = 0

    /**
     * 当前选中发送海报
     */
    private var mPoster: Poster? = null

    /**
     * 来源页面：1 首页模块，2 分享有礼
     */
    private var mPreviousPage = 0
    /**
     * Created in setUpView; onResume and onPause start and stop it only while the field is
     * non-null.
     */
    private var mScreenshotObserver: ScreenshotObserver? = null
    /**
     * Built on the first screenshot and shown again on later ones, so repeated screenshots reuse
     * one dialog.
     */
    private var mAlertDialog: BWDialog? = null
    /**
     * Assigned in setUpView; setUpData and onPostShare read it afterwards.
     */
    private lateinit var mViewModel: GrowthPosterViewModel

    /**
     * Copies extras into fields, and any missing string extra keeps its default. POSTER_ID is
     * trimmed before parsing, so " 12 " gives 12, while "abc" throws; that exception is only
     * logged and mPosterId stays 0.
     */
    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        if (extras != null) {
            try {
                val posterId = extras.getString(POSTER_ID)
                if (posterId != null) {
                    mPosterId = posterId.trim().toInt()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val type = extras.getString(POSTER_LIST)
            if (type != null) {
                listType = type
            }

            val activityId = extras.getString(APP_RECRUIT_ACTIVITY_ID)
            if (activityId != null) {
                this.activityId = activityId
            }

            val channelId = extras.getString(CHANNEL_ID)
            if (channelId != null) {
                mPosterChannelId = channelId
            }

            // Derived after listType may have been overwritten, so it follows the extra when one
            // is present.
            mIsAMB = "amb" == listType
            // Both integer extras default to 0: mode 0, which is exclusive posters, and no known
            // source page.
            mType = extras.getInt(PARAM_TYPE, 0)
            mPreviousPage = extras.getInt(PARAM_PAGE_PREVIOUS, 0)
        }
    }

    /**
     * Gate checked before loading and before each share. A user id of 0, or invitation cashback
     * turned off in remote config, shows a toast, hides the spinner and returns false, so reading
     * this property has UI side effects.
     */
    private val isShowMyProfit: Boolean
        get() {
            if (AppUserInfo.getInstance().userId == 0) {
                ToastUtil.showLongToast(this, "您还没有登陆")
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                return false
            }

            if (!RemoteConfig.isShowInvitationCashback()) {
                ToastUtil.showLongToast(this, "您不是推广大使")
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                return false
            }
            return true
        }

    /**
     * Toggles all four share controls together, so the friends and moments actions are either both
     * offered or both hidden.
     */
    private fun setShareLayerVisibility(isVisible: Boolean) {
        if (isVisible) {
            findViewById<TextView>(R.id.tvMyPosterWeChat).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvMyPosterMoments).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivMyPosterWeChat).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.ivMyPosterMoments).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tvMyPosterWeChat).visibility = View.GONE
            findViewById<TextView>(R.id.tvMyPosterMoments).visibility = View.GONE
            findViewById<ImageView>(R.id.ivMyPosterWeChat).visibility = View.GONE
            findViewById<ImageView>(R.id.ivMyPosterMoments).visibility = View.GONE
        }
    }

    /**
     * Mode 0 subscribes to the poster list and the QR result, then triggers loadPosters. Other
     * modes build the invite image once in the background and display it.
     */
    override fun setUpData(state: Bundle?) {
        super.setUpData(state)
        if (!isShowMyProfit) {
            return
        }
        if (mType == 0) {
            mViewModel.posters.observe(this, androidx.lifecycle.Observer { posters ->
                run {
                    if (posters != null) {
                        // Unless mIsAMB is set, a placeholder Poster with id -1 goes first as the
                        // make-your-own entry. For example, three loaded posters give a list of
                        // four, with the placeholder at index 0.
                        val posterList = (if (mIsAMB) emptyList() else listOf(Poster().apply {
                            id = -1
                        })) + posters
                        // If a poster id was requested, the pager jumps to its index after 50 ms.
                        // If not, the share buttons are shown only in AMB mode, because otherwise
                        // page 0 is the placeholder and cannot be shared.
                        if (mPosterId != 0) {
                            var anIndex = posterList.indexOfFirst { it.id == mPosterId }
                            if (anIndex != -1) {
                                findViewById<HackyViewPager>(R.id.posterPager).postDelayed({
                                    findViewById<HackyViewPager>(R.id.posterPager).setCurrentItem(anIndex, true)
                                }, 50)
                            }
                        } else {
                            setShareLayerVisibility(mIsAMB)
                        }

                        (findViewById<HackyViewPager>(R.id.posterPager).adapter as UserGrowthPageAdapter).apply {
                            this.data = posterList
                            this.notifyDataSetChanged()
                        }
                        // The indicator is refreshed after the adapter's data changes, so its icon
                        // count from getIconCount matches the new list.
                        findViewById<IconPageIndicator>(R.id.indicator).notifyDataSetChanged()
                        // This reset to page 0 fires after 10 ms, which is before the 50 ms jump
                        // above, so a requested poster still ends up selected.
                        findViewById<HackyViewPager>(R.id.posterPager).postDelayed({
                            findViewById<HackyViewPager>(R.id.posterPager).setCurrentItem(0)
                        }, 10)
                        // 如果没有制定海报 ID，并且是个性化，直接取默认的为个性化海报
                        if (mIsAMB && posterList.isNotEmpty() && (mPosterId == 0 || posterList[0].id == mPosterId)) {
                            mPoster = posterList[0]
                        }
                    }
                    // The spinner is hidden even when a null list arrives.
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }
            })
            mViewModel.loadPosters(0, mIsAMB)
            // Each QR result starts a new pipeline on an IO thread. It downloads the selected
            // poster image and gets the QR either as an image URL (mini QR config) or by encoding
            // the result into a 280x280 code. It then pastes the QR into the poster and saves the
            // file, falling back to the plain poster when the replacement returns null.
            mViewModel.resultData.observe(this, androidx.lifecycle.Observer<String> { result ->
                Observable.create(ObservableOnSubscribe<String> {
                    if (result == null)
                        it.onError(Throwable("没有数据"))

                    val posterBitmap = ImageLoader.getBitmap(this, mPoster?.img)
                    val useMiniQR = RemoteConfig.useMiniQR()
                    val qrBitmap = if (useMiniQR) ImageLoader.getBitmap(this, result) else EncodingUtils.createQRCode(result, 280, 280, null)
                    val resBitmap = ImageUtils.replaceQRcode(posterBitmap, qrBitmap)
                    // A failed save throws, which routes to the error consumer below and hides the
                    // spinner.
                    val finalPathToShare = BitmapCompressor.saveBitmap(this, resBitmap ?: posterBitmap) ?: throw NullPointerException()
                    it.onNext(finalPathToShare)
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<String> {
                            // On the main thread, the saved path is stored and sharing proceeds on
                            // the channel recorded by shareExclusivePoster.
                            override fun accept(pathName: String) {
                                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                                shareBitmapPath = pathName
                                mPoster?.id?.let {
                                    doShare(it, mShareChannel)
                                }
                            }
                        }, object : Consumer<Throwable> {
                            override fun accept(t: Throwable) {
                                t.printStackTrace()
                                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                            }
                        })
            })
        } else {
            // Invite mode builds a ShareUserGrowthView that is not attached to the window and sets
            // a 170 dp QR code for an invite link carrying the current user id. It draws the view
            // to a bitmap 360 dp wide and saves it; onNext then both displays the file and keeps
            // its path for doShare.
            Observable.create(ObservableOnSubscribe<String> {
                val staticPage = ShareUserGrowthView(this)
                val size = ViewVisibility.dipToPx(this, 170f)
                val bitmap = EncodingUtils.createQRCode("https://invite.example/be_invited?invited_id=" + AppUserInfo.getInstance().userId, size, size, null)
                if (bitmap != null) {
                    staticPage.setQrCode(bitmap)
                }
                val targetWidth = ScreenUtils.formatDipToPx(this, 360)
                val pathName = BitmapCompressor.saveBitmap(this, BitmapCompressor.viewToBitmap(staticPage, targetWidth))
                // A null save result throws inside create, which reaches onError and hides the
                // spinner.
                if (pathName == null) throw NullPointerException() else it.onNext(pathName)
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : DisposableObserver<String>() {
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        }

                        override fun onNext(file: String) {
                            shareBitmapPath = file
                            // Loading at SIZE_ORIGINAL keeps the full saved image instead of
                            // downsampling it to the view's size.
                            GlideHelper.with(this@UserGrowthPosterActivity)
                                    .load(file)
                                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .into(findViewById<ImageView>(R.id.poster))
                            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        }

                        override fun onComplete() {}
                    })
        }
    }

    /**
     * Reports entry statistics with a label for the mode and one for the source page; the page
     * label is empty when mPreviousPage is neither 1 nor 2. It then creates the view model and
     * shows the layer for the current mode.
     */
    override fun setUpView(resID: Int) {
        super.setUpView(resID)
        val whichPage = if (mType == 0) "专属海报" else "邀请好友"
        AppStatistics.enterPoster(whichPage, when (mPreviousPage) {
            PREVIOUS_SCHEMA -> "首页模块"
            PREVIOUS_EXCLUSIVE -> "分享有礼"
            else -> ""
        })
        setTitle(if (mType == 0) "专属海报" else "邀请好友")
        mViewModel = ViewModelProviders.of(this).get(GrowthPosterViewModel::class.java)

        if (mType == 0) {
            findViewById<ConstraintLayout>(R.id.myselfPosterLayer).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.inviteFriendsLayer).visibility = View.GONE
            // The pager starts with an empty adapter. setUpData later replaces its data, and
            // onPageSelected reads posters from it.
            findViewById<HackyViewPager>(R.id.posterPager).adapter = UserGrowthPageAdapter(this, ArrayList())
            findViewById<HackyViewPager>(R.id.posterPager).addOnPageChangeListener(this)
            findViewById<IconPageIndicator>(R.id.indicator).d(16)
            findViewById<IconPageIndicator>(R.id.indicator).setViewPager(findViewById<HackyViewPager>(R.id.posterPager))
            findViewById<IconPageIndicator>(R.id.indicator).setCurrentItem(0)
            findViewById<IconPageIndicator>(R.id.indicator).notifyDataSetChanged()
        } else {
            findViewById<ConstraintLayout>(R.id.myselfPosterLayer).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.inviteFriendsLayer).visibility = View.VISIBLE
        }
        // Any screenshot taken while observing shows a notice that cannot be dismissed by tapping
        // outside; its single button closes it through DismissClickListener.
        mScreenshotObserver = ScreenshotObserver(this, object : ScreenshotObserver.ScreenshotListener {
            override fun onScreenshot(path: String) {
                if (mAlertDialog == null) {
                    mAlertDialog = BWDialog.MessageDialogBuilder(this@UserGrowthPosterActivity)
                            .setMessage("截屏分享无法跟踪收益，请点击好友/朋友圈按钮分享你的专属海报")
                            .addAction(BWAction(this@UserGrowthPosterActivity, "知道了", 2, DismissClickListener))
                            .setCancelableOnOutSide(false)
                            .show()
                } else {
                    mAlertDialog?.show()
                }
            }
        })

        // Registration lets the @Share methods below receive share events.
        ShareEventBus.getInstance().register(this)
    }


    /**
     * Undoes the registration from setUpView. Clearing the observer field keeps later onResume
     * calls from restarting it.
     */
    override fun DestroyViewAndThing() {
        mScreenshotObserver = null
        ShareEventBus.getInstance().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (null != mScreenshotObserver) {
            mScreenshotObserver!!.startObserving()
        }
    }

    override fun onPause() {
        super.onPause()
        if (null != mScreenshotObserver) {
            mScreenshotObserver!!.stopObserving()
        }
    }

    /**
     * Created on first use. onShare calls ding on it, and onPostShare sends 1 when validate()
     * returns false and 0 otherwise.
     */
    private val mShareValidator: ShareValidator by lazy {
        ShareValidator()
    }

    /**
     * Called when a share begins; its only action is to notify the validator with ding.
     */
    @Share(shareTime = ShareTime.ON_SHARE)
    fun onShare(channel: Int, shareEntity: ShareEntity){
        mShareValidator.ding()
    }

    /**
     * Handles the share result code. -2 shows a cancelled toast, and any code other than -2 or 0
     * shows a failure toast. 0 reports to the view model with the poster id (0 when none), list
     * type, activity id, validator flag and the stored channel.
     */
    @Share(shareTime = ShareTime.POST_SHARE)
    fun onPostShare(resultCode: Int) {
        when (resultCode) {
            -2 -> ToastUtil.showShortToast(this, "分享已取消")
            0 -> mViewModel.sharePosterForGrowth((mPoster?.id ?: 0).toString(), listType.orEmpty(), activityId.orEmpty(), if (!mShareValidator.validate()) 1 else 0, mShareChannel)
            else -> {
                ToastUtil.showShortToast(this, "分享失败")
            }
        }
    }

    /**
     * Loads the kind-1 slogan on an IO thread, then on the main thread builds an image-only
     * ShareEntity from shareBitmapPath and starts ShareHandlerActivity with the given channel. The
     * channel id is mPosterChannelId in mode 0 (or "134" when it is empty) and empty in other
     * modes.
     */
    fun doShare(posterId: Int, channel: Int) {
        CoroutineScope(Dispatchers.IO).launch {
            val findItemByKind = ShareViewModel(application).getShareSlogan(1)
            val posterChannelId = if (mType == 0) if (TextUtils.isEmpty(mPosterChannelId)) 134.toString() else mPosterChannelId else ""
            withContext(Dispatchers.Main) {
                val entity = shareBitmapPath?.let { path ->
                    ShareEntity.Builder().apply {
                        setType("img")
                        setImagePath(path)
                        setTitle(if (mType == 0) "大使海报" else "邀请大使")
                        setImageOnly(true)
                        setPosterId(posterId.toString())
                        setChannelId(posterChannelId)
                        setSlogans(findItemByKind)
                    }.build()
                }

                ShareHandlerActivity.start(this@UserGrowthPosterActivity, entity, channel)
            }
        }
    }

    /**
     * Friends button, channel 1. In mode 0 it only requests a QR result, and sharing continues
     * from the resultData observer. In invite mode it shares the image saved by setUpData
     * directly.
     */
    fun doShareFriends(view: View) {
        if (!isShowMyProfit) {
            return
        }
        if (mType == 0) {
            shareExclusivePoster(1)
        } else {
            // 邀请好友分享
            mShareChannel = 1
            doShare(mPoster?.id ?: 0, 1)
        }
    }

    /**
     * Same flow as doShareFriends, but for channel 2.
     */
    fun doShareMoments(view: View) {
        if (!isShowMyProfit) {
            return
        }
        if (mType == 0) {
            shareExclusivePoster(2)
        } else {
            // 邀请好友分享
            mShareChannel = 2
            doShare(mPoster?.id ?: 0, 2)
        }
    }

    /**
     * Needs a selected poster. mPoster is null on the placeholder page (index 0, which prompts the
     * user to make a poster) and before posters load. Otherwise it shows the spinner, stores the
     * channel and requests the QR result with the channel id: "" gives 134, and "57" gives 57.
     */
    private fun shareExclusivePoster(channelId: Int) {
        if (mPoster == null) {
            if (mIndex == 0) {
                ToastUtil.showShortToast(this, "请制作个性化海报后，再进行分享")
            } else {
                ToastUtil.showShortToast(this, "等待加载海报")
            }
            return
        }
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        mShareChannel = channelId
        mPoster?.id?.let {
            mViewModel.requestGrowthResult(it, if (TextUtils.isEmpty(mPosterChannelId)) 134 else Integer.parseInt(mPosterChannelId
                    ?: "0"))
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Tracks the current page and its poster. The placeholder with id -1 maps to null, which hides
     * the share buttons; any real poster shows them.
     */
    override fun onPageSelected(position: Int) {
        mIndex = position
        mPoster = (findViewById<HackyViewPager>(R.id.posterPager).adapter as? UserGrowthPageAdapter)?.getPoster(position)
        if (mPoster?.id == -1) {
            mPoster = null
        }
        setShareLayerVisibility(mPoster != null)
    }


    /**
     * Pages over the poster list and supplies one indicator icon per poster. Each page is a
     * freshly inflated view, added to the container and returned as its own key object, which
     * isViewFromObject compares by equality.
     */
    inner class UserGrowthPageAdapter(
            val activity: UserGrowthPosterActivity,
            var data: List<Poster>
    ) : PagerAdapter(), com.viewpagerindicator.IconPagerAdapter {

        override fun getIconResId(index: Int): Int {
            return R.drawable.indicator_usergrowth_poster
        }

        override fun getIconDrawable(index: Int): Drawable? {
            return null
        }

        /**
         * Returns null for an empty list; otherwise the position must lie within 0 until
         * data.size.
         */
        fun getPoster(position: Int): Poster? = if (data.isEmpty()) null else data[position]

        override fun isViewFromObject(arg0: View, @NonNull arg1: Any): Boolean {
            return arg1 == arg0
        }

        /**
         * Equals data.size in every case, including 0, so it matches getIconCount.
         */
        override fun getCount(): Int = if (data.isEmpty()) 0 else data.size

        override fun getIconCount(): Int = data.size

        override fun destroyItem(container: ViewGroup, position: Int, @NonNull `object`: Any) {
            container.removeView(`object` as View)
        }

        @NonNull
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            @SuppressLint("InflateParams")
            val recommendView = View.inflate(BwApplication.getAppContext(), R.layout.bw_item_usergrow_poster, null)
            val poster = data[position]
            // The placeholder page shows a fixed image, and tapping it opens
            // UserGrowthMakePosterActivity with the list type, activity id and channel id.
            if (poster.id == -1) {
                Glide.with(container.context).load(R.mipmap.make_self_poster)
                        .apply(RequestOptions()
                                .placeholder(R.mipmap.bw_ic_recommend_placeholder_square)
                                .error(R.mipmap.bw_ic_recommend_placeholder_square)
                                .centerInside())
                        .into(recommendView.findViewById<ImageView>(R.id.posterImage))

                recommendView.setOnClickListener {
                    activity.startActivity(
                            Intent(activity, UserGrowthMakePosterActivity::class.java)
                                    .apply {
                                        putExtra(POSTER_LIST, listType)
                                        putExtra(APP_RECRUIT_ACTIVITY_ID, activityId)
                                        putExtra(CHANNEL_ID, mPosterChannelId)
                                    }
                    )
                }
            } else {
                // Real posters load their image URL with parameters that appendImageParams adds
                // for the window width.
                Glide.with(container.context)
                        .load(ImageUtils2.appendImageParams(poster.img, PhoneUtils.getWindowWidth(BwApplication.getAppContext())))
                        .apply(RequestOptions()
                                .placeholder(R.mipmap.bw_ic_recommend_placeholder_square)
                                .error(R.mipmap.bw_ic_recommend_placeholder_square)
                                .centerInside())
                        .into(recommendView.findViewById<ImageView>(R.id.posterImage))
            }

            // The view is added to the container here because destroyItem later removes this same
            // object from it.
            container.addView(recommendView)
            return recommendView
        }
    }

    /**
     * Intent extra keys read in getBundleExtras and forwarded to the make-poster screen, plus the
     * two source-page values that setUpView maps to statistics labels.
     */
    companion object {
        const val POSTER_ID = "poster_id"
        const val POSTER_LIST = "list"
        const val APP_RECRUIT_ACTIVITY_ID = "recruitActivityId"
        const val PARAM_TYPE = "param_type"
        const val PARAM_PAGE_PREVIOUS = "param_page_previous"
        const val CHANNEL_ID = "channel_id"
        const val PREVIOUS_SCHEMA = 1
        const val PREVIOUS_EXCLUSIVE = 2
    }
}
