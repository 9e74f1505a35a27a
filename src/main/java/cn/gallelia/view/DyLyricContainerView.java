/*
 * Receives the swipes detected by the base container and passes them to its own
 * OnTouchActionListener instead of the base class's listener.
 */
package cn.gallelia.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.gallelia.view.common.InterceptViewGroup;

/**
 * The picture-book lyric page's container: its swipes (see InterceptViewGroup) go to an
 * OnTouchActionListener.
 */
public class DyLyricContainerView extends InterceptViewGroup {

    public interface OnTouchActionListener {
        void onAction(TouchAction action);
    }

    private OnTouchActionListener onTouchActionListener;

    public DyLyricContainerView(Context context) {
        super(context);
    }

    public DyLyricContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchActionListener(OnTouchActionListener listener) {
        this.onTouchActionListener = listener;
    }

    /**
     * Overrides without calling super, so a listener set through setTouchActionListener is never
     * called; with no listener set here, the swipe is dropped.
     */
    @Override
    protected void onSwipe(TouchAction action) {
        if (onTouchActionListener != null) {
            onTouchActionListener.onAction(action);
        }
    }
}
