/*
 * Full-window dim layer shown behind the open float menu. The constructor sizes it to
 * FloatMenu.getParentView(), adds itself there, and adds a copy of the bunny layout at the menu's
 * screen height. A click on the layer, or the back key, calls FloatMenu.dismiss. FloatMenu drives
 * fadeIn and fadeOut, while pulseTask alternates the copy's eye image through the counter shared
 * with FloatMenu's blink.
 */
package cn.gallelia.view.floatmenu.view;

import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import cn.gallelia.android.R;

import cn.gallelia.view.anim.AnimUtil;
import cn.gallelia.view.common.FrameCounter;
import cn.gallelia.view.util.ViewVisibility;

public class Background extends FrameLayout {

    @ColorInt
    private int dimColor;
    private View menuView;
    private ImageView eyeView;

    public Background(@NonNull Context context, final FloatMenu menu) {
        super(context);
        dimColor = menu.getDimColor();
        ViewGroup parent = menu.getParentView();
        // Sized once from the parent's current width and height, so later resizes of the parent
        // are not followed.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(parent.getWidth(), parent.getHeight());
        setLayoutParams(params);
        final int transparent = 0x00000000;

        setBackgroundColor(transparent);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
            }
        });
        setSoundEffectsEnabled(false);
        setMotionEventSplittingEnabled(false);
        parent.addView(this);

        LinearLayout holder = new LinearLayout(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a root given, inflate attaches the layout to holder and returns holder, so menuView
        // is that LinearLayout.
        menuView = inflater.inflate(R.layout.view_float_menu, holder);

        ImageView bunny = (ImageView) menuView.findViewById(R.id.bunny);
        bunny.setImageResource(R.drawable.bw_bunny_menu);
        eyeView = (ImageView) menuView.findViewById(R.id.eye);
        eyeView.setImageResource(R.drawable.bw_bunny_eye);
        menuView.findViewById(R.id.greeting).setVisibility(View.GONE);

        LayoutParams menuParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        menuParams.gravity = Gravity.END;
        int[] location = new int[2];
        menu.getLocationOnScreen(location);
        // The top margin equals the float menu's screen y, so the copy sits where the bunny was,
        // with a right margin of 27 dp.
        menuParams.setMargins(0, location[1], ViewVisibility.dp2px(context, 27), 0);
        menuView.setLayoutParams(menuParams);

        addView(menuView);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (getVisibility() == View.VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
            // Routes the back key through the same click listener, so back dismisses the menu.
            performClick();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    void fadeIn(long duration, AnimatorListenerAdapter adapter) {
        setVisibility(VISIBLE);
        AnimUtil.animateArgb(this, "backgroundColor", duration, new ArgbEvaluator(), adapter, 0x00000000, dimColor);
        // Taking focus is what lets onKeyUp see the back key while the layer is shown.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    void fadeOut(long duration, AnimatorListenerAdapter adapter) {
        // Stops the eye pulse; the layer stays visible until FloatMenu hides it after the close
        // finishes.
        removeCallbacks(pulseTask);
        AnimUtil.animateArgb(this, "backgroundColor", duration, new ArgbEvaluator(), adapter, dimColor, 0x00000000);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    // 每秒切换一次眼睛图片的 level
    private Runnable pulseTask = new Runnable() {
        @Override
        public void run() {
            if (eyeView != null && getVisibility() == View.VISIBLE) {
                eyeView.setImageLevel(FrameCounter.count % 2);
                // The reset at Integer.MAX_VALUE keeps the increment from overflowing, and the
                // parity alternates the image level between 0 and 1.
                if (FrameCounter.count == Integer.MAX_VALUE) {
                    FrameCounter.count = 0;
                }
                FrameCounter.count++;
                postDelayed(pulseTask, 1000);
            }
        }
    };

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE) {
            removeCallbacks(pulseTask);
        } else {
            post(pulseTask);
        }
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        if (menuView != null) {
            addView(menuView);
            eyeView.setImageLevel(FrameCounter.count % 2);
            removeCallbacks(pulseTask);
            post(pulseTask);
        }
    }
}
