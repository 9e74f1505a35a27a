/*
 * Frame layout that inflates a disc layout holding a cover image and a MusicClockView. setCover
 * loads a cover URL through GlideHelper into the cover view, cropped to a circle, with the same
 * placeholder image shown while loading and on error. setTime passes a playback position straight
 * to the clock view.
 */
package cn.gallelia.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.gallelia.android.R;
import cn.gallelia.android.opPage.view.widget.MusicClockView;
import cn.gallelia.android.utils.GlideHelper;
import cn.gallelia.image.ImageUtils2;
import cn.gallelia.utils.PhoneUtils;

/**
 * 音频播放动画View
 */
public class DisKView extends FrameLayout {
    private ImageView coverView;
    private MusicClockView clockView;
    private int coverSize = 0;

    public DisKView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DisKView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DisKView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = inflate(context, R.layout.layout_disk, this);
        coverView = view.findViewById(R.id.cover);
        // 260 dp in pixels, computed once here and passed with each cover URL to
        // ImageUtils2.appendImageParams.
        coverSize = PhoneUtils.dip2px(context, 260);
        clockView = view.findViewById(R.id.clockView);
    }

    public void setCover(String coverUrl) {
        // Glide is bound to this view, and into replaces any earlier request on coverView, so
        // repeated calls show only the latest cover.
        GlideHelper.with(this).load(ImageUtils2.appendImageParams(coverUrl, coverSize)).circleCrop().error(R.mipmap.ic_music_cover_placeholder).placeholder(R.mipmap.ic_music_cover_placeholder).into(coverView);
    }

    public void setTime(long timePosition) {
        // The position is forwarded unchanged; its unit is whatever setClockData expects.
        clockView.setClockData(timePosition);
    }



}
