/*
 * Plays a queue of videos in a full-screen player and shows the same queue as a horizontal strip
 * of rows under it. The extras pick the queue from one of three sources: ten placeholder rows for
 * an album (replaced later through addBillingualItems), one resource model, or a ready list plus
 * the URI to start from. AudioView2 drives the player and reports back through the state, click
 * and progress listeners implemented here. The static VideoPlayAdapter.selectedPosition is the
 * highlighted row that the player callbacks, the buttons and the strip all update. finish returns
 * either watch time or completion and percent to the caller.
 */
package cn.gallelia.android.video.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.gallelia.android.R;
import cn.gallelia.android.account.helper.AccountHelper;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.base.MultiSpanItem;
import cn.gallelia.android.databinding.BwAcVideoplayerBinding;
import cn.gallelia.android.lesson.history.BrowseHistoryManager;
import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.android.model.bean.BrowseHisBean;
import cn.gallelia.android.model.bean.MaterialStatic;
import cn.gallelia.android.model.bean.VideoResourceBean;
import cn.gallelia.android.stat.PlayReporter;
import cn.gallelia.android.utils.CellularDataChecker;
import cn.gallelia.android.video.PlaybackDataSourceFactory;
import cn.gallelia.android.video.presenter.VideoAlbumPresenter;
import cn.gallelia.android.video.view.adapter.VideoPlayAdapter;
import cn.gallelia.android.view.dialog.CommonDialog;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.NetWorkUtils;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.utils.ViewUtils;
import cn.dortatro.utils.log.Logger;
import cn.fendavo.player.SourceModel;
import cn.fendavo.player.audio.AudioView2;
import cn.gallelia.player.audio.ResourceModel;
import cn.fendavo.player.listener.PlayStateListener;
import cn.fendavo.player.listener.PlayViewClickListener;
import cn.fendavo.player.listener.UpdatePlayTimeListener;
import cn.fendavo.player.util.MediaSourceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerActivity extends BwBaseToolBarActivity<BwAcVideoplayerBinding> implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, DialogInterface.OnKeyListener,
        View.OnClickListener, PlayStateListener, PlayViewClickListener, UpdatePlayTimeListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Non-cancelable overlay shown from initViews; it is closed by the first of startPlaying,
     * endPlayer, errorPlayer, the back key or the Wi-Fi dialog's cancel.
     */
    private ProgressDialog loadingDialog;
    private boolean isAllowCollect;
    private ArrayList<MultiSpanItem> resourceList;

    /**
     * Starts true; onAnimationEnd flips it only after a resize animation completes, so during the
     * animation it still holds the old state.
     */
    private boolean isFullScreen = true;
    private boolean isAnimating;
    private boolean isFirstResume = true;
    private ValueAnimator sizeAnimator;
    private int windowHeight;
    private int windowWidth;
    /**
     * Collapsed player size, which keeps the window's aspect ratio; worked in
     * initSizesAndAnimator.
     */
    private int collapsedHeight;
    private int collapsedWidth;
    private VideoPlayAdapter playAdapter;
    private ResourceModel resourceModel;
    private String videoPlayUri;
    private String materialId;
    /**
     * Set in setUpView; finish turns the elapsed time since then into whole seconds watched.
     */
    private long startTimeMillis;
    private boolean hasStartedPlaying;
    private long albumId;
    private VideoAlbumPresenter progressPresenter;
    private CommonDialog wifiWarningDialog;
    private boolean isPlayEnded = false;
    /**
     * Forced on when the queue holds exactly one item; it hides the resize gesture in playOnClick
     * and is pushed into the layout binding.
     */
    private boolean isSingleVideoMode = false;
    private AudioView2 audioView;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Resets the shared highlighted row to 0 before each read, so a previous screen's
        // selection never carries over.
        super.getBundleExtras(extras);
        if (extras != null) {
            materialId = extras.getString("materialId");
            isAllowCollect = extras.getBoolean("isAllowCollect");
            isSingleVideoMode = extras.getBoolean("param_single_video_mode");
            resourceList = new ArrayList<>();
            albumId = extras.getLong("albumId");
            resourceModel = extras.getParcelable("resource_model");
            ArrayList<VideoResourceBean> videoResourceBeanArrayList = extras.getParcelableArrayList("resouceList");
            VideoPlayAdapter.selectedPosition = 0;

            //优先处理AlbumId,先用占位条目填充列表
            if (albumId != 0) {
                // Ten type-1 rows act as placeholders; because they are not VideoResourceBean,
                // buildResourceModels gives the player null and onItemClick ignores taps on them.
                for (int i = 0; i < 10; i++) {
                    resourceList.add(new MultiSpanItem() {
                        @Override
                        public int getItemType() {
                            return 1;
                        }
                        @Override
                        public int getSpanSize() {
                            return 1;
                        }
                    });

                }

            } else if (resourceModel != null) {
                resourceList.add(new VideoResourceBean().setResourcesBean(resourceModel));
            } else if (videoResourceBeanArrayList != null) {
                resourceList.addAll(videoResourceBeanArrayList);
                videoPlayUri = extras.getString("videoPlayUri");
                // The start row is the index whose URI equals videoPlayUri, or 0 when no row
                // matches; onResume seeks the player to it on first resume.
                VideoPlayAdapter.selectedPosition = findResourceIndex(videoPlayUri);
            }
            // A single placeholder-free item, from either the model or a one-element list,
            // switches to single-video mode.
            if (resourceList != null && resourceList.size() == 1) {
                isSingleVideoMode = true;
            }
        }
    }

    @Override
    protected void setUpView(@LayoutRes int rootViewResId) {
        super.setUpView(rootViewResId);
        // Order matters: initViews creates the adapter and binding listeners, initPlayer then
        // reads resourceList, and the animator needs the window sizes.
        startTimeMillis = System.currentTimeMillis();
        initViews();
        initPlayer();
        initSizesAndAnimator();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_videoplayer;
    }

    private void initSizesAndAnimator() {
        windowHeight = PhoneUtils.getWindowHight(this);
        windowWidth = PhoneUtils.getWindowWidth(this);

        // Example: a 1080×1920 window where 145dp is 435px gives collapsedHeight 1485 and
        // collapsedWidth 1080 × 1485 / 1920 = 835.3, truncated to 835.
        collapsedHeight = windowHeight - PhoneUtils.dip2px(this, 145);
        collapsedWidth = (int) ((float) windowWidth * ((float) collapsedHeight / (float) windowHeight));
        sizeAnimator = new ValueAnimator();
        // The animator interpolates a scale factor, not pixels; onAnimationUpdate multiplies it by
        // the window size, and onAnimationStart/End guard against overlapping runs.
        sizeAnimator.setDuration(400);
        sizeAnimator.addUpdateListener(this);
        sizeAnimator.addListener(this);
    }

    private void initViews() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // ORs in the full-screen flag, keeping the window's other flags.
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(lp);
        loadingDialog = new ProgressDialog(this, R.style.hintDialogStyle);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        loadingDialog.setContentView(R.layout.vidio_ac_loading_bg);
        loadingDialog.setOnKeyListener(this);
        bindingView.videoView.setClickListener(this);
        bindingView.videoList.setHasFixedSize(true);
        // Horizontal strip whose layout manager is the project's no-scroll variant.
        bindingView.videoList.setLayoutManager(new LinearLayoutManagerWithoutScroll(this, LinearLayoutManager.HORIZONTAL, false));
        playAdapter = new VideoPlayAdapter(VideoPlayerActivity.this, resourceList);
        bindingView.videoList.setAdapter(playAdapter);
        playAdapter.setOnItemClickListener(this);
        // The presenter gets this activity and the binding; onResume asks it to load the album on
        // first resume.
        progressPresenter = new VideoAlbumPresenter(this, bindingView);

        bindingView.ivBreak.setOnClickListener(this);
        bindingView.ivCollection.setOnClickListener(this);
        bindingView.ivPlayerNext.setOnClickListener(this);
        bindingView.ivPlayPrevious.setOnClickListener(this);
        bindingView.ivProjection.setOnClickListener(this);
        bindingView.close.setOnClickListener(this);
        bindingView.setSingleVideoMode(isSingleVideoMode);
    }


    /**
     * 在传递的资源列表中找到匹配的资源,如果没有找到匹配的返回0;
     */
    private int findResourceIndex(String videoUri) {
        // Only VideoResourceBean lists are searched; an empty list or a placeholder first row
        // returns 0 at once. The first exact URI match wins, so duplicates resolve to the lowest
        // index.
        if (resourceList.size() > 0 && resourceList.get(0) instanceof VideoResourceBean) {
            for (int i = 0; i < resourceList.size(); i++) {
                if (((VideoResourceBean) (resourceList.get(i))).getResourcesBean().getResourceUri().equals(videoUri)) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void initPlayer() {
        audioView = new AudioView2(VideoPlayerActivity.this);
        // The models array is null for album placeholders; the player's queue is then filled later
        // by addBillingualItems through addResource.
        audioView.onCreate(buildResourceModels());
        // Data sources nest: DefaultDataSourceFactory with the shared bandwidth meter wraps
        // PlaybackDataSourceFactory, which wraps an HTTP factory using MediaSourceUtils' user
        // agent and also gets the AudioView2.
        audioView.addSources(new SourceModel(2, null, new DefaultDataSourceFactory(getApplicationContext(), MediaSourceUtils.BANDWIDTH_METER, new PlaybackDataSourceFactory(new DefaultHttpDataSourceFactory(MediaSourceUtils.getInstance(this).getUA(this)), audioView))));
        audioView.setPlayStateListener(this);
        audioView.setUpdatePlayTimeListener(this);
        bindingView.videoView.setPlayStateListener(this);
        // Both the wrapper and the player view report to this activity, so startPlaying and
        // errorPlayer may come from either.
        audioView.setExoPlayerView(bindingView.videoView);
    }


    @Override
    protected void onStart() {
        super.onStart();
        audioView.onStart(bindingView.videoView);
    }


    @Override
    protected void onResume() {
        super.onResume();
        //非WiFi网络下暂停自动播放,并提示流量消耗
        if (NetWorkUtils.IsNetWorkEnable(this) && !NetWorkUtils.isWifiAvailable(this) && CellularDataChecker.shouldWarnMobileData() && wifiWarningDialog == null && !isOnSaveInstanceInvoked()) {
            // Autoplay stays off until onConfirm re-enables it and starts playback.
            bindingView.videoView.setShouldAutoPlay(false);
            wifiWarningDialog = new CommonDialog.Builder().setContent("当前非WiFi网络,继续播放会消耗手机流量哦!").setDialogId(1001).setCancelable(false).setCanceledOnTouchOutside(false).setListener(new CommonDialog.Listener() {
                @Override
                public void onCancel(int dialogId) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Declining mobile data closes the player, removing the loading overlay first.
                    finish();
                }

                @Override
                public void onConfirm(int dialogId) {
                    bindingView.videoView.setShouldAutoPlay(true);
                    bindingView.videoView.setPlayWhenReady(true);
                }
            }).build();
            wifiWarningDialog.show(getSupportFragmentManager(), wifiWarningDialog.getClass().getSimpleName());
        }
        audioView.onResume(bindingView.videoView);

        // Runs once per activity instance, so returning from the background does not re-seek or
        // reload the album.
        if (isFirstResume) {
            isFirstResume = false;
            // Row 0 is skipped because the player already starts there; C.TIME_UNSET passes no
            // explicit position within the chosen item.
            if (VideoPlayAdapter.selectedPosition > 0)
                audioView.seekTo(VideoPlayAdapter.selectedPosition, C.TIME_UNSET);
            if (albumId > 0L) {
                progressPresenter.loadAlbum(albumId);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        audioView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        audioView.onStop();

    }


    @Override
    protected void onDestroy() {
        // Releases the player, then the account helper, then both dialogs; detaching their
        // listeners first keeps them from calling back into the finished activity.
        super.onDestroy();
        audioView.onDestroy();
        AccountHelper.release();
        // Any exception while dismissing is printed and swallowed so the rest of teardown still
        // runs.
        try {
            if (wifiWarningDialog != null) {
                wifiWarningDialog.setListener(null);
                wifiWarningDialog.dismissSafely();
                wifiWarningDialog = null;
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog.setOnKeyListener(null);
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The video view gets the first chance at each key; the activity sees it only when the
        // view does not consume it.
        return bindingView.videoView.dispatchKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface,
                         int i,
                         KeyEvent keyEvent) {
        // Back on key-down closes the overlay even though it is non-cancelable; returning false
        // leaves the event unconsumed.
        if (i == KeyEvent.KEYCODE_BACK
                && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            loadingDialog.dismiss();
        }
        return false;
    }

    @Override
    public void startPlaying(int windows, ResourceModel resourceModel) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Arrows change only when there are at least two items. Example with five items: window 0
        // shows next and hides previous, window 4 shows previous and hides next, and windows 1 to
        // 3 show both.
        int itemCount = playAdapter.getItemCount();
        if (itemCount > 1) {
            if (windows == 0) {
                ViewUtils.showView(bindingView.ivPlayerNext);
                ViewUtils.hideView(bindingView.ivPlayPrevious);
            } else if (windows == itemCount - 1) {
                ViewUtils.showView(bindingView.ivPlayPrevious);
                ViewUtils.hideView(bindingView.ivPlayerNext);
            } else {
                ViewUtils.showView(bindingView.ivPlayPrevious);
                ViewUtils.showView(bindingView.ivPlayerNext);
            }
        }
        //记录最近浏览目录
        if (albumId > 0L) {
            try {
                BrowseHistoryManager.getInstance().addHistory(new BrowseHisBean(resourceModel.getResourceUri(), "", "3",
                        resourceModel.getResourceName(), "", resourceModel.getResourceImage(), resourceModel.getResourceType()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Marks that playback really began, which picks the watch-time result shape in finish.
        hasStartedPlaying = true;

    }

    @Override
    public void endPlayer() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Read by finish to report that playback reached its end.
        isPlayEnded = true;
    }

    @Override
    public void errorPlayer(ExoPlaybackException error) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (audioView != null && audioView.getPlayer() != null) {
            // After the toast the player is re-prepared with the current URI but left paused, so
            // playback waits for the user.
            ToastUtil.showShortToast(this, "视频播放失败");
            audioView.setPlayWhenReady(false);
            if (audioView.getPlayer() != null)
                audioView.getPlayer().prepare(audioView.initUri(audioView.getUri()));
        }
    }

    @Override
    public void pausePlayer() {

    }

    @Override
    public void replay() {

    }

    @Override
    public void skippingToQueueItem(int position) {
        // When collecting is allowed, refreshes the collection icon for the new item. An
        // out-of-range position or a row without a resource leaves the icon unchanged.
        if (isAllowCollect) {
            List<MultiSpanItem> ad = playAdapter.getData();
            VideoResourceBean data = ad.size() > position && position >= 0 ? (VideoResourceBean) ad.get(position) : null;
            if (data != null) {
                if (data.getResourcesBean() == null) {
                    return;
                }
                AccountHelper.checkCollectState(this, 4, Long.parseLong(data.getResourcesBean().getCourseId()), bindingView.ivCollection);
            }
        }

    }

    @Override
    public void finish() {
        //播放才记录,否则只是查看播放进度
        if (hasStartedPlaying && !TextUtils.isEmpty(materialId)) {
            setResult(RESULT_OK, new Intent().putExtra("VIDEO_INFO", new MaterialStatic(materialId, 1, (int) Math.ceil(((double) (System.currentTimeMillis() - startTimeMillis)) / 1000))));
        } else {
            // Otherwise the result carries whether playback ended and the played percent: 45,000
            // of 180,000 gives 25.
            int percent = audioView != null ? (int) (audioView.getPlayerTime() * 100 / audioView.getDuration()) : 0;
            Logger.LOGD("VideoPlayerActivity", "percent: " + percent);
            setResult(RESULT_OK, new Intent().putExtra("param_status_completed", isPlayEnded).putExtra("param_play_percent", percent));
        }
        super.finish();
    }

    @Override
    public void playOnClick() {
        // Single-video mode has no strip to reveal, and taps during an animation are ignored so
        // two runs never overlap.
        if (isSingleVideoMode) {
            return;
        }
        if (!isAnimating) {
            if (isFullScreen) {
                // Collapsing scales from 1.0 down to collapsedHeight/windowHeight, 1485/1920 ≈
                // 0.773 in the example, and first moves the highlight to the row the player is on.
                sizeAnimator.setFloatValues(1.0f, (float) collapsedHeight / windowHeight);
                if (!CollectionUtil.collectionIsEmpty(audioView.getSources())) {
                    int playerPosition = audioView.getPlayerPosition();
                    if (playerPosition >= 0 && audioView.getUri().length > 0) {
                        VideoPlayAdapter.selectedPosition = findResourceIndex(((VideoResourceBean) playAdapter.getData().get(playerPosition)).getResourcesBean().getResourceUri());
                        playAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // Expanding runs the same range in reverse.
                sizeAnimator.setFloatValues((float) collapsedHeight / windowHeight, 1.0f);
            }
            sizeAnimator.start();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        // The value passed as top margin grows linearly from 0 at full size to 17dp when
        // collapsed. With 17dp as 51px and a 0.773 ratio, a halfway value of 0.887 gives 51 ×
        // 0.113 / 0.227 ≈ 25.
        int warningAlpha = (int) (PhoneUtils.dip2px(this, 17) * (1 - value) / (1 - (float) collapsedHeight / (float) windowHeight));
        updatePlayerLayout((int) ((float) windowWidth * value), (int) ((float) windowHeight * value), warningAlpha);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        isAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Sets exact final sizes instead of the last interpolated frame. Collapsed uses the
        // precomputed size and a 17dp margin; expanded uses -1 (MATCH_PARENT) for both dimensions
        // and no margin.
        if (isFullScreen) {
            updatePlayerLayout(collapsedWidth, collapsedHeight, PhoneUtils.dip2px(this, 17));
        } else {
            updatePlayerLayout(-1, -1, 0);
        }
        // Toggled after the layout call because the branch above must still see the state before
        // the animation.
        isFullScreen = !isFullScreen;
        isAnimating = false;
    }


    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }


    /**
     * 调整播放器的宽高和上边距
     *
     * @param width  播放器宽
     * @param height 播放器高
     */
    private void updatePlayerLayout(int width, int height, int warningViewTopMargin) {
        // The cast requires the video view to sit inside a LinearLayout; requestLayout makes the
        // new size and margin take effect.
        LinearLayout.LayoutParams pamas = (LinearLayout.LayoutParams) bindingView.videoView.getLayoutParams();
        pamas.width = width;
        pamas.height = height;
        pamas.setMargins(0, warningViewTopMargin, 0, 0);
        bindingView.videoView.requestLayout();
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_collection) {//收藏
            onCollectClick();
        } else if (i == R.id.iv_play_previous) {//上一首
            // The highlight moves only if the player accepts the step, and previous never moves it
            // below row 0.
            if (!audioView.previous()) {
                ToastUtil.showShortToast(this, "播放上一首失败");
            } else if (VideoPlayAdapter.selectedPosition > 0) {
                VideoPlayAdapter.selectedPosition--;
                playAdapter.notifyDataSetChanged();
            }

        } else if (i == R.id.iv_player_next) {//下一首
            // On a successful next the highlight simply increments, following the player's own
            // move forward.
            if (!audioView.next()) {
                ToastUtil.showShortToast(this, "播放下一首失败");
            } else {
                VideoPlayAdapter.selectedPosition++;
                playAdapter.notifyDataSetChanged();
            }

        } else if (R.id.close == i) {
            finish();
        } else if (R.id.iv_projection == i) {//投影
        } else if (R.id.iv_break == i) {
            finish();
        }
    }

    public void onCollectClick() {
        // Anonymous users are sent to login and nothing else happens.
        if (!AccountHelper.isLogin()) {
            AccountHelper.goLogin(this, "使用收藏功能请先登录", true, false);
            return;
        }
        int playerPosition = audioView.getPlayerPosition();
        // A position of -1 means there is no current item, so there is nothing to collect.
        if (playerPosition == -1) {
            return;
        }
        VideoResourceBean videoResourceBean = (VideoResourceBean) playAdapter.getData().get(playerPosition);

        if (videoResourceBean != null) {
            if (videoResourceBean.getResourcesBean() == null) {
                return;
            }
            ResourceModel resources = videoResourceBean.getResourcesBean();
            String courseId = resources.getCourseId();
            // The check result picks the action: 2 adds the resource to the collection, 1 removes
            // it, and any other value does nothing.
            int result = AccountHelper.checkCollectState(this, 4, Long.parseLong(courseId), bindingView.ivCollection);
            if (result == 2) {
                AccountHelper.addCollection(this, Long.parseLong(courseId), resources.getResourceUri(), resources.getResourceName(), resources.getResourceContent(), resources.getResourceImage(), bindingView.ivCollection, 0, resources.getDuration(), 4, "");
            } else if (result == 1) {
                AccountHelper.removeCollection(this, 4, Long.parseLong(courseId), bindingView.ivCollection);
            }
        }
    }

    private ResourceModel[] buildResourceModels() {
        ResourceModel[] exoPlayers = null;
        // Returns null for an empty list or a placeholder first row; otherwise one model per row,
        // in queue order, so row index equals player window.
        if (!CollectionUtil.collectionIsEmpty(resourceList) && resourceList.get(0) instanceof VideoResourceBean) {
            exoPlayers = new ResourceModel[resourceList.size()];
            for (int i = 0; i < resourceList.size(); i++) {
                exoPlayers[i] = ((VideoResourceBean) resourceList.get(i)).getResourcesBean();
            }
        }
        return exoPlayers;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Placeholder rows are ignored; a real row is highlighted and the player seeks to the
        // window with the same index.
        Object item = adapter.getData().get(position);
        if (item instanceof VideoResourceBean) {
            VideoPlayAdapter.selectedPosition = position;
            playAdapter.notifyDataSetChanged();
            audioView.seekTo(position, C.TIME_UNSET);
        }
    }

    public void addBillingualItems(List<BillingualItem> items) {
        // Replaces the adapter's rows, including album placeholders, with one row per item that
        // has a non-empty URL, each also queued on the player. Items without URLs are skipped in
        // both, so rows and player windows stay aligned.
        playAdapter.getData().clear();
        for (BillingualItem item : items) {
            if (!TextUtils.isEmpty(item.getUrl())) {
                ResourceModel resourceModel = new ResourceModel(2, item.getUrl(), item.getTitle(), item.getEnglishTitle(), item.getPosterUrl(), "", String.valueOf(item.getId()), item.getDuration());
                VideoResourceBean resourceBean = new VideoResourceBean();
                resourceBean.setResourcesBean(resourceModel);
                playAdapter.getData().add(resourceBean);
                audioView.addResource(resourceModel);
            }
        }
        // The player starts and the highlight resets to row 0 only when at least one playable item
        // was added; either way the strip is redrawn.
        if (playAdapter.getData().size() > 0) {
            audioView.startPlayer();
            VideoPlayAdapter.selectedPosition = 0;
        }
        playAdapter.notifyDataSetChanged();
    }

    @Override
    public void updatePlayingProgress(long duration, long currentPosition, String formattedTime) {
        // A play report is sent only while the reported duration lies strictly between 30000 and
        // 35000, and every progress callback in that range sends it again.
        if (duration > 30000 && duration < 35000) {
            int playerPosition = audioView.getPlayerPosition();
            if (playerPosition >= 0) {
                // The position must fall inside the player's source list and map to a resource
                // before its course id and details are reported.
                if (playerPosition >= audioView.getSources().size()) {
                    return;
                }
                ResourceModel resource = audioView.getRsource(playerPosition);
                if (resource == null) {
                    return;
                }
                PlayReporter.reportPlay(4, Long.parseLong(resource.getCourseId()), resource.getResourceUri(), resource.getResourceName(), resource.getResourceContent(),
                        "", String.valueOf(resource.getDuration()), resource.getResourceImage());
            }

        }
    }
}
