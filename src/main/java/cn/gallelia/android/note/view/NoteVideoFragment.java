/*
 * Plays one note video under an overlay with a top bar (the user's name, summary and round avatar)
 * and faceIcon, which toggles playback. newInstance packs the URL, user and immersive flag into
 * the arguments, and onCreate reads them back. setUpView then inflates the overlay and wires it to
 * the player, and setUpData fills in the user. Overlay visibility follows the player: controller
 * visibility drives the top bar and faceIcon, pausing shows both, and starting playback hides
 * faceIcon. setUpData and the player callbacks use binding, so they depend on setUpView having run
 * first.
 */
package cn.gallelia.android.note.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import cn.gallelia.android.model.bean.NoteBean;
import cn.gallelia.android.note.R;
import cn.gallelia.android.note.binding.VideoNoteBindingBase;
import cn.gallelia.android.note.binding.NoteVideoBinding;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.utils.PhoneUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.res.playback.PlaybackHelper;
import cn.fendavo.player.listener.PlayStateListener;

public class NoteVideoFragment extends VideoPlayerFragment implements PlayStateListener {

    private String videoUrl;
    private boolean immersiveMode = false;
    private NoteBean.UserInfo userInfo;
    private VideoNoteBindingBase binding;

    public static NoteVideoFragment newInstance(String videoUrl, NoteBean.UserInfo userInfo, Boolean immersiveMode) {

        Bundle arguments = new Bundle();
        arguments.putSerializable("userinfo", userInfo);
        arguments.putString("video_url", videoUrl);
        arguments.putBoolean("immersiveMode", immersiveMode);
        NoteVideoFragment fragment = new NoteVideoFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getArguments() != null) {
            videoUrl = getArguments().getString("video_url");
            userInfo = (NoteBean.UserInfo) getArguments().getSerializable("userinfo");
            immersiveMode = getArguments().getBoolean("immersiveMode");
        }
    }

    @Override
    public void setUpData() {
        super.setUpData();
        if (userInfo != null) {
            binding.nameText.setText(userInfo.getName());
            binding.descText.setText(userInfo.getSummary());
            if (userInfo != null) {
                Glide.with(this).load(userInfo.getPhoto())
                        .apply(RequestOptions.circleCropTransform()
                                .placeholder(R.drawable.ic_note_circle_placeholder)
                                .error(R.drawable.ic_note_circle_placeholder))
                        .into(binding.playIcon);
            }
        }

    }


    @Override
    public void setUpView(View root) {
        super.setUpView(root);
        binding = VideoNoteBindingBase.inflate(LayoutInflater.from(getHostContext()));
        binding.topActionLayout.setVisibility(View.VISIBLE);
        bindingView.content.addView(binding.getRoot());
        // In immersive mode the top bar is padded down by the status bar height, so its content
        // sits below the status bar; otherwise no padding is added.
        binding.topActionLayout.setPadding(0, immersiveMode ? PhoneUtils.getStatusBarHeight(getHostContext()) : 0, 0, 0);
        binding.faceIcon.setOnClickListener(v -> {
            // While playing, a tap pauses; otherwise it starts playback and hides faceIcon, which
            // pausePlayer shows again.
            if (getPlayState() == PLAY_STATE.PLAYING) {
                pausePlay();
            } else {
                startPlay();
                binding.faceIcon.setVisibility(View.GONE);
            }
        });

        // The top bar follows the controller, and faceIcon appears only when the controller is
        // visible and playback is not running. PlaybackHelper is told whether the controller is
        // visible.
        bindingView.video.getPlayView().setControllerVisibilityListener(visibility -> {
            binding.topActionLayout.setVisibility(visibility);
            if (visibility == View.VISIBLE && getPlayState() != PLAY_STATE.PLAYING) {
                binding.faceIcon.setVisibility(View.VISIBLE);
            } else {
                binding.faceIcon.setVisibility(View.GONE);
            }
            PlaybackHelper.updateVisibility(getHostContext(), visibility == View.VISIBLE);
        });

    }

    @Override
    public void startPlaying(int pos, ResourceModel data) {
        super.startPlaying(pos, data);
        binding.faceIcon.setVisibility(View.GONE);
    }

    @Override
    public void pausePlayer() {
        super.pausePlayer();
        binding.faceIcon.setVisibility(View.VISIBLE);
        binding.topActionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void endPlayer() {
        super.endPlayer();
        binding.topActionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public ResourceModel getResourceModel() {
        // A new ResourceModel is built from the URL on each call; without arguments the URL is
        // null.
        return new ResourceModel(videoUrl);
    }
}
