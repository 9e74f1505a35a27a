/*
 * Full-window overlay that frames a lesson share prompt. Built hidden, it attaches itself to the
 * activity's decor view, takes that view's size, and centres a card inflated from
 * view_share_lesson_tip. A tap outside the card, the back key while visible, or the share button
 * all go through dismiss. dismiss hides the overlay, fades its background and then calls
 * TipListener.onDismiss; the share button calls onShare first.
 */
package cn.gallelia.android.utils.share.view;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import cn.gallelia.android.R;
import cn.gallelia.view.anim.AnimUtil;
import cn.gallelia.view.util.ViewVisibility;

/**
 * 分享课程的提示View.
 */
public class ShareLessonTipView extends FrameLayout {
    /**
     * Starting colour of the fade in hide(), taken from getCardBackgroundColor at construction.
     */
    @ColorInt
    private int backgroundColor;
    private TextView tipText;
    private TextView titleText;
    private ImageView tipImage;
    private TipListener tipListener;


    /**
     * With an activity the view adds itself to its window's root during construction, so it must
     * be created after the activity window exists. Without one the caller places the view.
     */
    public ShareLessonTipView(Context context) {
        super(context);
        backgroundColor = getCardBackgroundColor();
        initView(context);
    }

    private void initView(Context context) {
        ViewGroup rootView;
        Activity rootAc = ViewVisibility.findActivity(context);
        if (rootAc == null) {
            // With no activity found, the view is not added to any root here.
            rootView = (ViewGroup) getParent();
        } else {
            rootView = (ViewGroup) rootAc.getWindow().getDecorView();
        }

        // The size is read once. A root that has not been laid out yet gives 0 × 0, as does no
        // root (the parent is always null while the view is being constructed).
        int width = rootView != null ? rootView.getWidth() : 0;
        int height = rootView != null ? rootView.getHeight() : 0;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
        setLayoutParams(params);
        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Taps on the overlay dismiss it without a click sound.
        setSoundEffectsEnabled(false);
        if (rootView != null) {
            rootView.addView(this);
        }
        // Inflated without a parent, so its layout params are set explicitly below before addView.
        View content = LayoutInflater.from(context).inflate(R.layout.view_share_lesson_tip, null);

        tipText = content.findViewById(R.id.tip);
        TextPaint pint = tipText.getPaint();
        pint.setFakeBoldText(true);
        titleText = content.findViewById(R.id.title);
        tipImage = content.findViewById(R.id.img);


        // 拦截内容区域的点击，避免触发外层的关闭
        content.findViewById(R.id.main).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        content.setSoundEffectsEnabled(false);
        // Card width is the root width minus 36dp: on a 1080px root at density 3 that is 1080 -
        // 108 = 972px.
        int contentWH = (width - ViewVisibility.dp2px(context, 36.0F));
        LayoutParams contentParams = new LayoutParams(contentWH, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.gravity = Gravity.CENTER;
        content.setLayoutParams(contentParams);
        // onShare runs before dismiss, so a listener sees onShare and then onDismiss.
        content.findViewById(R.id.share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipListener != null) {
                    tipListener.onShare();
                }
                dismiss();
            }
        });
        addView(content);
        this.setClipChildren(false);
        setVisibility(GONE);
    }


    public void dismiss() {
        hide(false);
        if (tipListener != null) {
            tipListener.onDismiss();
        }
    }

    /**
     * 隐藏提示框
     *
     * @param shortHide 是否缩短背景色动画
     */
    public void hide(boolean shortHide) {
        // Visibility changes to GONE at once. The background then animates from backgroundColor to
        // 0, fully transparent, over 300ms, or 1ms when shortHide is true.
        setVisibility(GONE);
        AnimUtil.animateArgb(this, "backgroundColor",
                shortHide ? 1L : 300L,
                new ArgbEvaluator(),
                null,
                backgroundColor,
                0);
        // Without focusability the view loses focus, so key presses stop reaching this view's
        // onKeyUp.
        setFocusable(false);
        setFocusableInTouchMode(false);
    }


    @ColorInt
    public int getCardBackgroundColor() {
        return Color.parseColor("#B2000000");
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes back only while visible; otherwise the key goes to the default handling.
        if (getVisibility() == VISIBLE && keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 设置点击事件.
     *
     * @param listener 设置点击事件
     */
    public void setOnTipClickListener(TipListener listener) {
        this.tipListener = listener;
    }


    public interface TipListener {
        void onDismiss();

        void onShare();
    }


}
