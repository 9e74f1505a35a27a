/*
 * Wraps an ExoPlayer PlayerView inflated from a layout and stacks a slide-in code-rate panel on
 * top of it. The chosen rate lives in the private "config" preferences: getCodeRate reads it and
 * setCodeRate writes it. onCodeRateSelected ties together the panel, that storage, an injected
 * AudioView and an outside listener. Orientation changes go through doOnConfigurationChanged,
 * which switches the window's full-screen flags and then reparents the player view between this
 * frame and the activity's content root. The playback setters forward to the AudioView only after
 * inject has supplied one.
 */
package cn.gallelia.player.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import cn.gallelia.player.audio.AudioView;
import cn.gallelia.player.util.CodeRate;
import cn.gallelia.player.util.DensityUtils;
import cn.gallelia.player.util.FullScreenUtils;

import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import cn.gallelia.android.R;
import cn.gallelia.android.R;
import cn.fendavo.player.listener.PlayViewClickListener;
import cn.fendavo.player.listener.PlayStateListener;

public class VideoView extends FrameLayout implements View.OnClickListener, PlayerControlView.VisibilityListener, CodeRateChoiceView.CodeRateSelectListener {

   public interface ControlVisibilityListener {
        void controlVisibility(int visible);
    }

    private PlayViewClickListener mClickListener;
    private Activity mActivity;
    private PlayerView mPlayerView;
    private View ll_bottom;
    private AudioView mAudioView;
    private CodeRateChoiceView mCodeRateChoiceView;
    /**
     * Shared by show and hide, so neither starts while the other's slide is still running.
     */
    private ObjectAnimator mAnimator;
    private ControlVisibilityListener mControlVisibilityCallBack;
    private CodeRateChoiceView.CodeRateSelectListener mCodeRateSelectListener;
    /**
     * Preference file and key used by both getCodeRate and setCodeRate; changing either one loses
     * rates that were already saved.
     */
    private final String PREF_NAME = "config";

    private final String PREF_CODERATE_KEY = "gallelia_video_coderate";


    public VideoView(@NonNull Context context) {
        super(context);
        setUpView(context, null);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setUpView(context, attrs);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setUpView(context, attrs);
    }

    @SuppressLint("NewApi")
    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUpView(context, attrs);
    }


    /**
     * The panel is 180 dp wide, fills the height and is pinned to the end edge. It is added after
     * the player layout, so it draws above it.
     */
    private void initCodeRateView(Context context) {
        mCodeRateChoiceView = new CodeRateChoiceView(context);
        int width = DensityUtils.dpToPx(context, 180.0F);
        LayoutParams layoutParams = new LayoutParams(width,
                LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.END;

        mCodeRateChoiceView.setVisibility(View.INVISIBLE);
        // The listener is set before setRate. The programmatic check then reaches
        // onCodeRateSelected, which returns early because the rate matches the stored one.
        mCodeRateChoiceView.setCodeRateListener(this);
        addView(mCodeRateChoiceView, layoutParams);
        mCodeRateChoiceView.setRate(getCodeRate());
    }

    public AudioView getAudioView() {
        return mAudioView;
    }


    private boolean isCodeRateVisible() {
        return mCodeRateChoiceView.getVisibility() == VISIBLE;
    }

    /**
     * Stores the rate's id under the shared key. apply updates the in-memory preferences at once,
     * so a getCodeRate call right after sees the new value.
     */
    private void setCodeRate(CodeRate codeRate) {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        switch (codeRate) {
            case LOW:
                editor.putString(PREF_CODERATE_KEY, CodeRate.LOW.getId());
                break;
            case SD:
                editor.putString(PREF_CODERATE_KEY, CodeRate.SD.getId());
                break;
            case HD:
                editor.putString(PREF_CODERATE_KEY, CodeRate.HD.getId());
                break;
        }
        editor.apply();
    }

    private void setUpView(Context context, AttributeSet attrs) {
        // In the layout editor nothing is inflated and every field stays null.
        if (isInEditMode()) {
            return;
        }
        mActivity = FullScreenUtils.getActivity(context);
        int resId = R.layout.exo_player_layout;
        // The player_layout attribute can swap in another layout; exo_player_layout is used when
        // it is absent. That layout must still contain player_view, with ll_bottom inside it.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VideoView, 0, 0);
        if (a != null) {
            try {
                resId = a.getResourceId(R.styleable.VideoView_player_layout, resId);
            } finally {
                // Recycling inside finally returns the TypedArray even if the lookup throws.
                a.recycle();
            }
        }

        View.inflate(context, resId, this);
        mPlayerView = (PlayerView) findViewById(R.id.player_view);
        ll_bottom = mPlayerView.findViewById(R.id.ll_bottom);

        findViewById(R.id.exo_video_audio_brightness_img);

        mPlayerView.setControllerVisibilityListener(this);
        mPlayerView.requestFocus();
        // Runs last because the panel must be added after the inflated player layout to sit on top
        // of it.
        initCodeRateView(context);
    }

    //媒体事件分发
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key event shows the controller. Keys the player view does not handle as media keys
        // go through the normal dispatch.
        mPlayerView.showController();
        return mPlayerView.dispatchMediaKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /**
     * The player view is detached and then re-added. In portrait it goes back into this frame as
     * its first child, under the code-rate panel. Otherwise it goes into the activity's content
     * root so it covers the whole window.
     */
    protected void scaleLayout(int orientation) {
        ViewGroup parent = (ViewGroup) mPlayerView.getParent();
        if (parent != null) {
            // A view can have only one parent, so it is detached before being added again.
            parent.removeView(mPlayerView);
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Index 0 puts the player under the code-rate panel, which stays in this frame.
            addView(mPlayerView, 0, params);
        } else {
            // In landscape the player leaves this frame, while the panel stays behind in the
            // smaller frame.
            ViewGroup rootContentView = (ViewGroup) FullScreenUtils.getActivity(mActivity).findViewById(android.R.id.content);
            rootContentView.addView(mPlayerView, params);
        }
    }

    /**
     * Window flags are changed first, and then the player view is moved to match the new
     * orientation.
     */
    public void doOnConfigurationChanged(int newOrientation) {
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            FullScreenUtils.enterFullScreen(mActivity);
            setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
            // Sets the full-screen window flag; the portrait branch clears it again with a bitwise
            // AND of its complement.
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mActivity.getWindow().setAttributes(attrs);
        } else {
            FullScreenUtils.exitFullScreen(mActivity);

            mPlayerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

            WindowManager.LayoutParams attrs = mActivity.getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().setAttributes(attrs);

            // Portrait also clears the no-limits layout flag and resets the decor's system UI to
            // visible.
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            mPlayerView.setOnClickListener(null);
        }
        scaleLayout(newOrientation);
    }

    /**
     * If nothing is stored yet, SD is the default. Any stored id that is neither LOW's nor SD's
     * falls through to HD.
     */
    public CodeRate getCodeRate() {
        SharedPreferences sharedPreferences = getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String coderate = sharedPreferences.getString(PREF_CODERATE_KEY, CodeRate.SD.getId());
        if (CodeRate.LOW.getId().equals(coderate)) {
            return CodeRate.LOW;
        } else if (CodeRate.SD.getId().equals(coderate)) {
            return CodeRate.SD;
        }
        return CodeRate.HD;
    }

    public PlayerView getPlayView() {
        return mPlayerView;
    }

    public void hideCodeRateView() {
        if (mCodeRateChoiceView.getVisibility() == View.VISIBLE) {
            // Hiding is skipped while an animation runs, so a tap during the slide-in leaves the
            // panel shown.
            if (null == mAnimator || !mAnimator.isRunning()) {
                // Animates translationX from 0 to the panel's own width over 400 ms and only marks
                // it INVISIBLE when the slide ends, so it stays hit-testable until then.
                mAnimator = SlideAnimator.slide(mCodeRateChoiceView, "translationX",
                        400L, new AccelerateDecelerateInterpolator(),
                        new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mCodeRateChoiceView.setVisibility(View.INVISIBLE);
                            }
                        }, 0.0F, mCodeRateChoiceView.getWidth());
            }
        }
    }

    public void inject(AudioView audioView) {
        this.mAudioView = audioView;
    }

    /**
     * Returns true, meaning back was consumed, whenever the panel is visible, even if the hide is
     * skipped because an animation is running.
     */
    public boolean onBackPressed() {
        if (isCodeRateVisible()) {
            hideCodeRateView();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // In landscape, back returns to portrait; otherwise it finishes the activity found from
        // the context.
        if (v.getId() == R.id.ic_back) {
            int curOri = getResources().getConfiguration().orientation;
            if (curOri == Configuration.ORIENTATION_LANDSCAPE) {
                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                mActivity.finish();
            }
        }
    }

    @Override
    public void onCodeRateSelected(CodeRate codeRate) {
        hideCodeRateView();
        if (getCodeRate() == codeRate) {
            return;
        }
        setCodeRate(codeRate);
        // Any re-entry from this programmatic check returns early, because the stored rate already
        // matches.
        mCodeRateChoiceView.setRate(codeRate);
        if (mAudioView != null) {
            mAudioView.switchCodeRate();
        }

        if (mCodeRateSelectListener != null) {
            mCodeRateSelectListener.onCodeRateSelected(codeRate);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the player view, audio view and activity once the view leaves the window. The
        // AudioView-forwarding setters then do nothing because they check for null.
        super.onDetachedFromWindow();
        mPlayerView = null;
        mAudioView = null;
        mActivity = null;
    }

    @Override
    public void onVisibilityChange(int visibility) {
        if (mControlVisibilityCallBack != null) {
            mControlVisibilityCallBack.controlVisibility(visibility);
        }
        // Showing the player controls always closes the code-rate panel.
        if (visibility == VISIBLE) {
            hideCodeRateView();
        }
    }

    public void setClickListener(PlayViewClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setControlViewVisibility(int visibility) {
        // ll_bottom is looked up inside the player view's layout, not in this frame.
        ll_bottom.setVisibility(visibility);
    }

    public void setControlVisibilityCallBack(ControlVisibilityListener controlVisibilityCallBack) {
        mControlVisibilityCallBack = controlVisibilityCallBack;
    }

    public void setOnRateSelect(CodeRateChoiceView.CodeRateSelectListener listener) {
        this.mCodeRateSelectListener = listener;
    }

    public void setPlayStateListener(PlayStateListener playStateListener) {
        if (mAudioView != null) {
            mAudioView.setPlayStateListener(playStateListener);
        }
    }

    public void setPlayWhenReady(boolean shouldAutoPlay) {
        if (mAudioView != null) {
            mAudioView.setPlayWhenReady(shouldAutoPlay);
        }
    }

    public void setShouldAutoPlay(boolean shouldAutoPlay) {
        if (mAudioView != null) {
            mAudioView.setShouldAutoPlay(shouldAutoPlay);
        }
    }

    public void showCodeRateView() {
        // Becomes VISIBLE before the slide starts. INVISIBLE keeps the panel laid out, so getWidth
        // gives its real width as the off-screen start point, and it slides in to 0 over 400 ms.
        if (mCodeRateChoiceView.getVisibility() != View.VISIBLE) {
            if (null == mAnimator || !mAnimator.isRunning()) {
                mCodeRateChoiceView.setVisibility(View.VISIBLE);
                mAnimator = SlideAnimator.slide(mCodeRateChoiceView, "translationX",
                        400L, new AccelerateDecelerateInterpolator(),
                        null, mCodeRateChoiceView.getWidth(), 0.0F);
            }
        }
    }
}
