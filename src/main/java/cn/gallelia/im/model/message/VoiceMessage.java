/*
 * Wraps a chat message whose first element is a sound clip, for display and playback in a chat
 * list. bindView sizes the bubble by clip length and picks a left or right animation by sender.
 * Its click handler stops this clip if the shared AudioPlayer is playing this message's id;
 * otherwise it downloads the sound to a temp file and plays it. Read state lives in the message
 * extension's custom integer, which is set to 1 when a received clip is clicked and is checked by
 * isRead.
 */
package cn.gallelia.im.model.message;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.VoiceMessageBinding;

import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.im.util.AudioPlayer;
import cn.gallelia.im.util.FileUtil;
import cn.gallelia.im.util.ResourceUtil;
import cn.gallelia.im.util.VoiceAnimationHelper;
import cn.gallelia.utils.PhoneUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import java.io.File;
import java.io.FileInputStream;

public class VoiceMessage extends Message {

    /**
     * Bubble width limits are converted from dp to pixels once, when the class loads.
     */
    private static final int sMinWidth = PhoneUtils.dip2px(FrameworkApplication.Companion.getInstance(), 108f);
    private static final int sMaxWidth = PhoneUtils.dip2px(FrameworkApplication.Companion.getInstance(), 240f);
    public final static String TAG = "VoiceMessage";
    /**
     * Replaced on each bind with the drawable for the current side, and started there only if this
     * message is the one playing.
     */
    private AnimationDrawable mAnimationDrawable;

    /**
     * 初始化
     */
    VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    private void playAudio() {
        // Assumes element 0 is the sound element. The clip is first written to a new temp audio
        // file and then played from it, keyed by the message id so isPlaying and the click handler
        // can recognise it; download errors and playback exceptions are dropped without notice.
        TIMSoundElem soundElem = (TIMSoundElem) message.getElement(0);
        final File tempFile = FileUtil.createTempFile(FrameworkApplication.Companion.getInstance(),
                FileUtil.FileType.AUDIO);
        soundElem.getSoundToFile(tempFile.getAbsolutePath(), new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess() {
                try {
                    FileInputStream audioStream = new FileInputStream(tempFile);
                    AudioPlayer.getInstance().play(audioStream, message.getMsgId());
                } catch (Exception ignore) {
                }
            }
        });
    }

    @Override
    public void bindView(String conversationId, @NonNull final BaseViewHolder helper1,
            @NonNull final Activity activity) {
        super.bindView(conversationId, helper1, activity);
        final VoiceMessageBinding voiceBingding = (VoiceMessageBinding) helper1.itemView
                .getTag(R.id.BaseQuickAdapter_databinding_support);
        voiceBingding.setMessage(this);
        // The same extension object is kept in the binding so the click handler can update its
        // read flag.
        TIMMessageExt timMessageExt = new TIMMessageExt(getMessage());
        voiceBingding.setMessageExt(timMessageExt);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) voiceBingding.voiceView
                .getLayoutParams();
        //每一秒对应的宽度
        int changeWidth = (sMaxWidth - sMinWidth) / 60;

        // Uses integer math: with a 300px minimum and a 720px maximum, changeWidth is 420/60 = 7,
        // so a 10-second clip gets 300 + 70 = 370px.
        params.width = (int) (sMinWidth + changeWidth * getDuration());
        voiceBingding.voiceView.setLayoutParams(params);
        if (isSelf()) {
            mAnimationDrawable = (AnimationDrawable) activity.getResources().getDrawable(
                    R.drawable.right_voice);
            VoiceAnimationHelper.setRightAnimation(voiceBingding.voiceView, mAnimationDrawable);
        } else {
            mAnimationDrawable = (AnimationDrawable) activity.getResources().getDrawable(
                    R.drawable.left_voice);
            VoiceAnimationHelper.setLeftAnimation(voiceBingding.voiceView, mAnimationDrawable);
        }
        // Restarts the animation when a row is re-bound while its clip is still playing.
        if (isPlaying()) {
            mAnimationDrawable.start();
        }
        voiceBingding.voiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果正在播放该语音消息
                if (AudioPlayer.getInstance().isPlaying() && message.getMsgId() != null && message.getMsgId()
                        .equals(AudioPlayer.getInstance().getPlayingId())) {
                    AudioPlayer.getInstance().stop();
                    return;
                }

                // Only received clips are marked read, and the flag is written only if it is not
                // already 1.
                if (!isSelf()) {
                    if (voiceBingding.getMessageExt().getCustomInt() != 1) {
                        voiceBingding.getMessageExt().setCustomInt(1);
                    }
                }
                playAudio();
            }
        });
    }

    @Override
    @NonNull
    public String getSummary() {
        String revMsg = getRevokeSummary();
        if (revMsg != null) {
            return revMsg;
        }
        return ResourceUtil.getString(R.string.im_summary_voice);
    }

    /**
     * 得到语音时长
     */
    public long getDuration() {
        // Reads element 0; bindView treats the result as seconds in its width calculation.
        TIMSoundElem elem = (TIMSoundElem) message.getElement(0);
        return elem.getDuration();
    }

    @Override
    public void save() {
    }

    /**
     * 判断是否正在播放语音消息
     */
    public boolean isPlaying() {
        // True only when this message has an id and it matches the player's current id, so a
        // message without an id never counts as playing.
        return message.getMsgId() != null && message.getMsgId()
                .equals(AudioPlayer.getInstance().getPlayingId());
    }

    /**
     * 判断该语音是否已读
     */
    public boolean isRead() {
        // A clip counts as read only when the extension's custom integer is exactly 1, the value
        // the click handler stores.
        TIMMessageExt timMessageExt = new TIMMessageExt(message);
        int customInt = timMessageExt.getCustomInt();
        return customInt == 1;
    }

    public VoiceMessage(long duration, String path) {
        // Builds an outgoing message holding a single sound element from a local file path and its
        // duration.
        this.message = new TIMMessage();
        TIMSoundElem soundElem = new TIMSoundElem();
        soundElem.setPath(path);
        soundElem.setDuration(duration);
        this.message.addElement(soundElem);
    }
}
