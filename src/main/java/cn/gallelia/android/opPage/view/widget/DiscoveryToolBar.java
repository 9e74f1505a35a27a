/*
 * A home-screen bar showing the user's avatar, name and baby-age title, plus a mini player strip
 * for the MusicPlayer's current item. While attached to a window, the bar registers as a progress
 * listener under a timestamp tag and unregisters on detach. Progress callbacks post the strip's
 * title and bar updates to the UI thread. Clicks toggle playback, stop playback and hide the
 * strip, open the learning calendar, log in or open the profile, start a support chat, or open the
 * current item as an article or in the player screen. Nothing in the class calls refreshUser or
 * updateVisibility, so the hosting screen has to call them.
 */
package cn.gallelia.android.opPage.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.gallelia.android.R;
import cn.gallelia.android.sobot.SobotChatManager;
import cn.gallelia.android.databinding.DiscoveryToolbarBinding;
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM;
import cn.gallelia.android.model.bean.UserBean;
import cn.gallelia.android.opPage.utils.BabyAgeHelper;
import cn.gallelia.android.player.view.MusicPlayActivity;
import cn.gallelia.android.player.viewmodel.MusicRecorder;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.LoginCallback;
import cn.gallelia.android.account.view.ProfileActivity;
import cn.gallelia.android.utils.GlideHelper;
import cn.gallelia.framework.constants.LinkAnalysisType;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.framework.service.MusicPlayer;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.FileUtils;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.ViewUtils;

import com.bumptech.glide.request.RequestOptions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.Serializable;

import app.net.ApiConfig;
import cn.dortatro.utils.log.Logger;
import cn.fendavo.player.listener.UpdatePlayTimeListener;

/**
 * 首页下面的播放那一连串的工具栏
 */

public class DiscoveryToolBar extends LinearLayout implements View.OnClickListener,
        UpdatePlayTimeListener {

    /**
     * Static, so the last reported resource name is shared by all toolbar instances.
     * updateVisibility shows it before any new progress callback arrives.
     */
    private static String currentResourceName = "";
    private DiscoveryToolbarBinding binding;
    private Context context;
    /**
     * Assigned in onAttachedToWindow and null until then, which updateVisibility hands to the
     * player if it runs first.
     */
    private String listenerTag;
    private MusicRecorder recorder;

    public DiscoveryToolBar(Context context) {
        this(context, null);
    }

    public DiscoveryToolBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoveryToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the parent with attach set to true makes the inflated layout a child of
        // the toolbar.
        binding = DiscoveryToolbarBinding.inflate(inflater, this,true);
        // The calendar button exists only when the remote config flag is on. The service button
        // below depends on a user flag read once, at construction.
        binding.ivCalendar.setVisibility(RemoteConfig.isCSAvailable() ? VISIBLE : GONE);
        binding.ivCalendar.setOnClickListener(this);
        binding.username.setOnClickListener(this);
        binding.avatar.setOnClickListener(this);
        binding.ivController.setOnClickListener(this);
        binding.ivClose.setOnClickListener(this);
        binding.flAudio.setOnClickListener(this);
        binding.ivService.setOnClickListener(this);
        boolean isBoutiqueClassUser = AppUserInfo.getInstance().isBoutiqueClassUser();
        binding.ivService.setVisibility(isBoutiqueClassUser ? View.VISIBLE:View.GONE);
        binding.executePendingBindings();

        // The recorder supplies played time for audio sources in updateProgress.
        recorder = MusicRecorder.Companion.getInstance();
    }

    public void refreshUser() {
        if (binding == null) {
            return;
        }
        // A non-empty token selects the logged-in look. If no local user is stored, the previous
        // avatar and name stay as they were.
        if (!TextUtils.isEmpty(AppUserInfo.getInstance().getToken())) {
            UserBean user = AppUserInfo.getInstance().getUserFromLocal();
            if (user != null && context != null) {
                GlideHelper.with(context).load(user.getPhoto())
                        .apply(new RequestOptions().circleCrop()).placeholder(R.drawable.ic_discovery_avatar_placeholder)
                        .error(R.drawable.ic_discovery_avatar_placeholder)
                        .into(binding.avatar);
                binding.username.setText(user.getName());
            }
        } else {
            binding.username.setText("访客 快乐玩英语");
            binding.avatar.setImageResource(R.drawable.ic_discovery_avatar_placeholder);
        }
        String age = BabyAgeHelper.getBabyAge(context);
        // 没有年龄 与 客户端登录状态:是:否显示（未知宝宝年龄），否则显示（点击注册/登录）
        if (TextUtils.isEmpty(age)) {
            if (!AppUserInfo.getInstance().isLogin()) {
                binding.title.setText("点击注册/登录");
            } else {
                binding.title.setText("未知宝宝年龄");
            }
        } else {
            binding.title.setText(age + "宝宝");
        }
    }

    @Override
    public void updatePlayingProgress(long progress, long totalDuration, String url) {
        updateProgress(progress, totalDuration);
    }

    /**
     * Source types 1, 2 and 3 count as audio. Any model that is not a BwSourceModel does not
     * count.
     */
    private boolean isAudioSource(ResourceModel resourceModel){
        if (!(resourceModel instanceof BwSourceModel)) {
            return false;
        }
        int sourceType = ((BwSourceModel) resourceModel).getSourceType();
        return sourceType == 1
                || sourceType  == 2
                || sourceType  == 3;
    }

    public void updateProgress(long position, long duration) {

        ResourceModel resourceModel = MusicPlayer.getCurrentModel();
        if (resourceModel == null) {
            Logger.log("DiscoveryToolBar", "获取当前正在播放歌曲为空");
            return;
        }
        // audio sources report the recorded played time against a fixed 30 minute length
        if(isAudioSource(resourceModel)){
            // Example: a recorded played time of 900000 ms against 1800000 gives a bar target of
            // 0.5.
            position = recorder.getPlayedTime();
            duration = 1800000L;
        }

        currentResourceName = resourceModel.getResourceName();
        // Copies go into effectively final locals because the lambda cannot capture the reassigned
        // parameters.
        long finalProgress = position;
        long finalDuration = duration;
        // post runs the text and bar updates on the view's UI thread, whatever thread delivered
        // the progress.
        binding.primaryText.post(() -> {
            if(!TextUtils.isEmpty(currentResourceName))binding.primaryText.setText(currentResourceName);

            // Zero or negative values skip the bar update, which also keeps the division from
            // dividing by zero.
            if (finalProgress > 0 && finalDuration > 0) {
                binding.progressBar.setTargetProgress(finalProgress * 1.0f / finalDuration);
            }
        });
    }

    private void togglePlayback() {
        // The controller's selected state follows the new playing flag in both branches.
        boolean isPlaying = MusicPlayer.isPlaying();
        if (isPlaying) {
            MusicPlayer.setPlaying(false);
            binding.ivController.setSelected(false);
        } else {
            MusicPlayer.setPlaying(true);
            binding.ivController.setSelected(true);
        }
    }

    private void hideToolBar() {
        // Stops the player and then hides the strip. The strip only returns when updateVisibility
        // finds a model again.
        MusicPlayer.stop(context);
        ViewUtils.goneView(binding.flAudio);
    }

    @SuppressLint("CheckResult")
    public void updateVisibility() {
        if (binding == null || binding.flAudio == null) {
            return;
        }
        // The strip is shown only when the player is initialized and has a model at its current
        // index.
        boolean isInited = MusicPlayer.isInitialized();
        BwSourceModel sourceResourceModel = MusicPlayer.getModelAt(MusicPlayer.getCurrentIndex());

        if (isInited && sourceResourceModel != null) {
            boolean isPlaying = MusicPlayer.isPlaying();
            if (isPlaying) {
                // Removing before adding re-registers this view under the same tag while playback
                // runs.
                MusicPlayer.removeProgressListener(listenerTag);
                MusicPlayer.addProgressListener(listenerTag, this);
            }
            ViewUtils.showView(binding.flAudio);
            binding.ivController.setSelected(isPlaying);
            // Uses the static name from the last progress update, which is empty before any update
            // arrives.
            binding.primaryText.setText(currentResourceName);
        } else {
            ViewUtils.goneView(binding.flAudio);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new timestamp tag is made on each attach. onDetachedFromWindow removes the listener by
        // this same tag.
        listenerTag = String.valueOf(System.currentTimeMillis());
        MusicPlayer.addProgressListener(listenerTag, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_controller:
                togglePlayback();
                break;
            case R.id.fl_audio:
                openArticle();
                break;
            case R.id.iv_close:
                hideToolBar();
                break;
            case R.id.iv_calendar:
                StatisticManager.getInstance().onEvent("home_calendar_click");
                LinkAnalyzeVM.schemeAnalyze(getContext(), ApiConfig.LEARNING_CALENDAR_URL, LinkAnalysisType.WEB);
                break;
            case R.id.avatar:
            case R.id.username:
                // A logged-out user goes through login, and the user area refreshes on success. On
                // failure it is left unchanged. A logged-in user goes straight to the profile.
                if (!AppUserInfo.getInstance().isLogin()) {
                    AppUserInfo.getInstance().doLogin(context, new LoginCallback() {
                        @Override
                        public void onSuccess() {
                            refreshUser();
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                } else {
                    context.startActivity(new Intent(context, ProfileActivity.class));
                }
                break;
            case R.id.iv_service:
                SobotChatManager.getInstance().startChat(getContext(),"homepage");
                break;
        }
    }


    @SuppressLint("CheckResult")
    public void openPlayer(final Context context) {
        // The song-list request is bound to an RxAppCompatActivity lifecycle, so any other context
        // makes this a no-op.
        if (!(context instanceof RxAppCompatActivity)) {
            return;
        }
        // While playing, the player screen opens with autoPlay on and the current source type,
        // which is 0 for non-BwSourceModel items. Otherwise the song list is fetched on an IO
        // thread, delivered on the main thread and passed with autoPlay off.
        if (MusicPlayer.isPlaying()) {
            ResourceModel resourceModel = MusicPlayer.getCurrentModel();
            int sourceType = 0;
            if (resourceModel instanceof BwSourceModel) {
                sourceType = ((BwSourceModel) resourceModel).getSourceType();
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("autoPlay", true);
            bundle.putInt("from_source", sourceType);
            RouterUtils.startActivityRight(context, MusicPlayActivity.class, bundle);
        } else {
            MusicPlayer.getSongList().compose(RxHelper.io_main((RxAppCompatActivity) context)).subscribe(songList -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("mSongList", (Serializable) songList);
                bundle.putBoolean("autoPlay", false);
                RouterUtils.startActivity(context, MusicPlayActivity.class, bundle);
            });
        }
    }

    public void openArticle() {
        ResourceModel bwSourceModel = MusicPlayer.getModelAt(MusicPlayer.getCurrentIndex());
        if (bwSourceModel == null) {
            return;
        }
        String resourceUri = bwSourceModel.getResourceUri();
        if (TextUtils.isEmpty(resourceUri)) {
            return;
        }
        // The key is the text after the last '='. For example, "x?id=42" gives "42". A URI without
        // '=' gives the whole string, because lastIndexOf returns -1.
        String key = resourceUri.substring(resourceUri.lastIndexOf("=") + 1);
        // A serializable cached under that key opens the article screen by implicit action.
        // Without one, the player screen opens instead.
        Serializable serializable = FileUtils.readFileAsSerializable(context, key);
        if (serializable != null) {
            Intent intent = new Intent();
            intent.setAction("ui.ArticleLessonActivity");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("component", serializable);
            context.startActivity(intent);
        } else {
            openPlayer(context);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener under the tag made at attach, so progress stops arriving once the
        // view leaves the window.
        MusicPlayer.removeProgressListener(listenerTag);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }
}
