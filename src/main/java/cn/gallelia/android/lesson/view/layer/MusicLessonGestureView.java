/*
 * Frame layout that turns mostly horizontal drags into page turns: a drag to the right calls
 * onPrevious and a drag to the left calls onNext. onInterceptTouchEvent watches events bound for
 * child views and takes over once a drag qualifies, while onTouchEvent handles drags that no child
 * consumed. Both share the start point and mSwiped, which DOWN clears and the first qualifying
 * MOVE sets, so one drag calls the listener once.
 */
package cn.gallelia.android.lesson.view.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;

public class MusicLessonGestureView extends FrameLayout {
    /**
     * Point of the last DOWN; each MOVE measures its offset from here.
     */
    private float mStartX;
    private float mStartY;
    private boolean mSwiped;

    /**
     * Pixels a finger must move before it counts as a drag, scaled for the screen density.
     */
    private int mTouchSlop;
    private OnGestureListener mListener;

    public interface OnGestureListener {
        // 下一页
        void onNext();

        // 上一页
        void onPrevious();
    }

    public MusicLessonGestureView(@NonNull Context context) {
        this(context, null);
    }

    public MusicLessonGestureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicLessonGestureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();

    }

    /**
     * Returning true takes the rest of the gesture from the children, which get a cancel, and
     * sends later events to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mStartX = ev.getX();
                mSwiped = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = ev.getY() - mStartY;
                float moveX = ev.getX() - mStartX;
                float absX = Math.abs(moveX);
                float absY = Math.abs(moveY);
                // Passes when the horizontal offset exceeds the slop and the vertical one is under
                // 0.6 of it; absX is then above zero, so the division is defined. Example: moveX
                // -40 and moveY 20 with a slop below 40 give 20 / 40 = 0.5, so onNext runs.
                if (absX > mTouchSlop && absY / absX < 0.6f) {
                    // Set so that onTouchEvent, which now gets the following events, does not call
                    // the listener again.
                    mSwiped = true;
                    if (null != mListener) {
                        if (moveX > 0) {
                            mListener.onPrevious();
                        } else {
                            mListener.onNext();
                        }
                    }
                    return true;

                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = MotionEventCompat.getActionMasked(event);

        boolean isGestureTrue = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mStartY = event.getY();
                mStartX = event.getX();
                mSwiped = false;

                // Claiming DOWN keeps later MOVE events coming to this view when no child took the
                // touch.
                isGestureTrue = true;

                break;
            case MotionEvent.ACTION_MOVE: {
                float moveY = event.getY() - mStartY;
                float moveX = event.getX() - mStartX;
                float absX = Math.abs(moveX);
                float absY = Math.abs(moveY);

                // Only the first MOVE in a drag that passes this test calls the listener; later
                // MOVE events of the same drag do not.
                if (absX > mTouchSlop && absY / absX < 0.6f) {
                    isGestureTrue = true;
                    if (!mSwiped && null != mListener) {
                        mSwiped = true;
                        if (moveX > 0) {
                            mListener.onPrevious();
                        } else {
                            mListener.onNext();
                        }
                    }
                }
                break;
            }

            default:
                break;

        }
        if (isGestureTrue) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    public void setmListener(OnGestureListener mListener) {
        this.mListener = mListener;
    }
}
