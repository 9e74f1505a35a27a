/*
 * Plays a baby show's video inside VideoPlayerFragment, with its own overlay of a cover image and
 * play button. onCreate reads the mode and detail from the arguments that BabyShowActivity sets.
 * setUpView adds the overlay, turns off the built-in controller and full screen, and picks the
 * display mode and cover placeholder by mode. Playback does not start by itself. The cover and
 * play button hide on start or resume, the play button reappears on pause, and both return when
 * playback ends.
 */
package cn.gallelia.android.opPage.view;

import app.core.main.databinding.BabyShowVideoBinding;
import app.core.data.config.VideoUrlConfig;
import cn.fendavo.player.listener.PlayStateListener;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.BabyShowDetail;
import cn.gallelia.android.player.view.VideoPlayerFragment;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.utils.PhoneUtils;

public class BabyShowVideoFragment extends VideoPlayerFragment implements PlayStateListener, View.OnClickListener {
    private boolean videoMode;
    private BabyShowDetail detail;
    private BabyShowDetail.VideoInfoBean videoInfo;
    private View playButton;
    private ImageView coverImage;

    @Override
    protected boolean isAutoPlay() {
        return false;
    }

    @Override
    public ResourceModel createResourceModel() {
        // The stream url is the configured prefix followed by the short id from the videoInfo
        // captured in onCreate.
        String url = VideoUrlConfig.VIDEO_URL_PREFIX + videoInfo.getShortId();
        ResourceModel resourceModel = new ResourceModel(2, url, "", "", "", "", "");
        return resourceModel;
    }

    @Override
    public boolean useCustomPanel() {
        return true;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoMode = getArguments().getBoolean("videomode");
            detail = (BabyShowDetail) getArguments().getSerializable("detaildata");
            // A missing detail closes the host activity and skips reading videoInfo.
            if (detail == null && getActivity() != null) {
                getActivity().finish();
                return;
            }
            videoInfo = detail.getVideoInfo();
        }
    }

    @Override
    public void setUpView(View view) {
        super.setUpView(view);
        final View babyShowPage = View.inflate(getActivity(), R.layout.fg_baby_show_video, null);
        playButton = babyShowPage.findViewById(R.id.iv_play);
        coverImage = babyShowPage.findViewById(R.id.iv_cover);
        ((BabyShowVideoBinding) bindingView).container.addView(babyShowPage);
        babyShowPage.setOnClickListener(this);
        setControllerEnabled(false);
        setFullScreenEnabled(false);
        // Without a detail, the overlay is still attached, but no display mode or cover is
        // applied.
        if (detail == null) {
            return;
        }
        // Half mode (videoMode false) shows the rounded frame and uses the first placeholder. Full
        // mode hides the frame and uses the second.
        if (!videoMode) {
            setDisplayMode(1);
            babyShowPage.findViewById(R.id.roundframe).setVisibility(View.VISIBLE);
            ImageLoader.loadImage(getActivity(), coverImage, detail.getCoverImg(), PhoneUtils.dip2px(FrameworkApplication.Companion.getInstance(), 200), R.mipmap.bw_baby_cover_holder1, R.mipmap.bw_baby_cover_holder1);
        } else {
            setDisplayMode(2);
            babyShowPage.findViewById(R.id.roundframe).setVisibility(View.GONE);
            ImageLoader.loadImage(getActivity(), coverImage, detail.getCoverImg(), PhoneUtils.dip2px(FrameworkApplication.Companion.getInstance(), 200), R.mipmap.bw_baby_cover_holder2, R.mipmap.bw_baby_cover_holder2);
        }
    }

    @Override
    public void startPlaying(int pos, ResourceModel resourceModel) {
        super.startPlaying(pos, resourceModel);
        coverImage.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The listener is set on the overlay root in setUpView, and only a view whose id is
        // fl_panel_pause toggles playback.
        if (v.getId() == R.id.fl_panel_pause) {
            if (getPlayState() == PLAY_STATE.PLAYING) {
                pausePlay();
            } else {
                // Before resuming, the overlay is hidden, since startPlaying is not the path taken
                // here.
                playButton.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
                resumePlay();
            }
        }
    }

    @Override
    public void pausePlayer() {
        super.pausePlayer();
        // After a pause, the play button is shown again.
        playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void endPlayer() {
        super.endPlayer();
        // When playback ends, both the cover and the play button come back.
        coverImage.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
    }
}
