/*
 * Image view that reads a drawable from its styled attributes and, when it is a frame animation,
 * keeps it aside and shows only its first frame until playback is requested. setAnimState(true)
 * installs the animation drawable as the image and restarts it from the start. setAnimState(false)
 * puts the static first frame back as the image. A drawable that is not a frame animation is
 * simply shown as the image and the animation calls then have no effect.
 */
package cn.gallelia.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.gallelia.android.R;

public class AudioAnimImageView extends ImageView {
    private AnimationDrawable animDrawable;

    public AudioAnimImageView(Context context) {
        this(context, null);
    }

    public AudioAnimImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioAnimImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
    }

    private void initAttrs(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                typedArray = context.obtainStyledAttributes(attrs,
                        R.styleable.AudioAnimImageView);
                // Index 0 is the first attribute in the AudioAnimImageView styleable.
                Drawable drawable = typedArray.getDrawable(0);
                if (drawable instanceof AnimationDrawable) {
                    animDrawable = (AnimationDrawable) drawable;
                    //动画循环播放
                    animDrawable.setOneShot(false);
                } else if (drawable != null) {
                    setImageDrawable(drawable);
                }
            } finally {
                // The typed array is recycled even if reading the drawable throws.
                if (typedArray != null) {
                    typedArray.recycle();
                }
            }
        }
        // Runs without attributes as well; with no animation drawable it leaves the image
        // unchanged.
        showFirstFrame();
    }

    private void showFirstFrame() {
        if (animDrawable != null) {
            int frameNum = animDrawable.getNumberOfFrames();
            // An animation with no frames has no first frame to show, so the image is left as it
            // is.
            if (frameNum > 0) {
                setImageDrawable(animDrawable.getFrame(0));
            }
        }
    }

    public void setAnimState(boolean isAnimRunning) {
        if (isAnimRunning) {
            if (animDrawable != null) {
                clearAnimation();
                setImageDrawable(animDrawable);
                // Stop comes before start because AnimationDrawable.start has no effect while the
                // animation is already running; this pair makes every call restart from frame 0.
                animDrawable.stop();
                animDrawable.start();
            }
        } else {
            showFirstFrame();
        }
    }

}
