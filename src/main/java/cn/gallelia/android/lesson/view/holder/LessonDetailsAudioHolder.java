/*
 * Renders an audio element as a total-duration label plus a play icon, with two visual states.
 * setPlayState swaps in an animated drawable, starts it and marks the container and label
 * selected. setStopState puts back a static icon and clears the selection. The two initView
 * overloads write the same duration text, and then one applies the stopped look while the other
 * applies the playing look.
 */
package cn.gallelia.android.lesson.view.holder;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.utils.TimeUtil;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * 音频
 */

public class LessonDetailsAudioHolder extends BaseLessonDetailsHolder<Element> {
    private TextView mTvAudioTotal;
    private ImageView mAudioPlay;
    private View mClAudioContainer;

    public LessonDetailsAudioHolder(View itemView) {
        mTvAudioTotal = itemView.findViewById(R.id.tv_audio_total);
        mAudioPlay = itemView.findViewById(R.id.iv_audio_play);
        mClAudioContainer = itemView.findViewById(R.id.cl_audio_container);
    }

    /**
     * 设置播放效果
     */
    public void setPlayState() {
        // The cast on the next line requires this drawable resource to inflate as an
        // AnimationDrawable. Any other drawable type throws a ClassCastException.
        mAudioPlay.setImageResource(R.drawable.bw_lessoninfo_playaudio);
        ((AnimationDrawable) mAudioPlay.getDrawable()).start();
        mClAudioContainer.setSelected(true);
        mTvAudioTotal.setSelected(true);
    }

    /**
     * 设置停止效果
     */
    public void setStopState() {
        mAudioPlay.setImageResource(R.mipmap.bw_audioplayer_off);
        mClAudioContainer.setSelected(false);
        mTvAudioTotal.setSelected(false);
    }

    @Override
    public void initView(RxAppCompatActivity activity, Element element) {
        // The total duration is cast to long and passed to TimeUtil.formatSecond, which produces
        // the label text.
        mTvAudioTotal.setText(TimeUtil.formatSecond((long) element.getParsed().getTotalDuration()));
        setStopState();
    }

    /**
     * @param element 音频的数据
     */
    public void initView(RxAppCompatActivity activity, Element element, final long playingPosition) {
        // Same label as the two-argument overload, but this variant ends in the playing state
        // rather than the stopped one.
        mTvAudioTotal.setText(TimeUtil.formatSecond((long) element.getParsed().getTotalDuration()));
        setPlayState();
    }
}
