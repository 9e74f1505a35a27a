package cn.gallelia.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

/**
 * The music player's seek bar: ExoPlayer's time bar (position, buffered position, scrubbing).
 */
public class SimpleTimeBar extends DefaultTimeBar {

    public SimpleTimeBar(Context context) {
        super(context);
    }

    public SimpleTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
