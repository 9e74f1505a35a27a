/*
 * Builds a dark, rounded, centred panel in code with a count text, a microphone image and a tip
 * text stacked top to bottom, and lets the host drive them. startCountDown runs a one-second
 * CountDownTimer that writes the whole seconds left into the count text. startAnimation loops a
 * fade on the microphone until stopAnimation clears the loop flag kept in the image's tag. reset
 * runs at the end of construction and can be called again; it stops both and restores the default
 * image, an empty count and the default tip.
 */
package cn.gallelia.im.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "recording" overlay of the chat: a microphone that pulses while recording, the seconds left
 * and a tip below.
 */
public class VoiceSendingView extends LinearLayout {

    private final ImageView microphone;
    private final TextView countDownText;
    private final TextView tipText;
    private CountDownTimer countDownTimer;

    public VoiceSendingView(Context context) {
        this(context, null);
    }

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 16 dp in pixels: at density 2 this gives 32 px of padding and, below, a 16 px corner
        // radius.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // ARGB with alpha 0xB3 (179 of 255), so the black panel is about 70% opaque.
        background.setColor(0xB3000000);
        background.setCornerRadius(padding / 2f);
        setBackground(background);
        countDownText = text();
        addView(countDownText);
        microphone = new ImageView(context);
        microphone.setImageResource(android.R.drawable.ic_btn_speak_now);
        addView(microphone);
        tipText = text();
        addView(tipText);
        // This must run after all three children exist, because reset touches each of them.
        reset();
    }

    private TextView text() {
        TextView view = new TextView(getContext());
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * Shows the seconds left of at most millis of recording.
     */
    public void startCountDown(long millis) {
        // Any earlier timer is cancelled first, so two timers never write into the same text.
        stopCountDown();
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the value: 2999 ms left shows 2".
                countDownText.setText((millisUntilFinished / 1000) + "\"");
            }

            @Override
            public void onFinish() {
                // The last tick can come with up to a second still left, so the final 0" is
                // written here.
                countDownText.setText("0\"");
            }
        }.start();
    }

    public void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void startAnimation() {
        pulse();
    }

    private void pulse() {
        // Alternates between two levels: above 0.7 the image fades to 0.4, otherwise back to 1,
        // each half taking 500 ms.
        microphone.animate().alpha(microphone.getAlpha() > 0.7f ? 0.4f : 1f).setDuration(500)
                .withEndAction(() -> {
                    // The tag is the loop flag; once stopAnimation clears it, the end action
                    // starts no further half.
                    if (microphone.getTag() == Boolean.TRUE) {
                        pulse();
                    }
                }).start();
        // The tag is set right after start(), long before the first end action runs 500 ms later.
        microphone.setTag(Boolean.TRUE);
    }

    public void stopAnimation() {
        microphone.setTag(null);
        microphone.animate().cancel();
        // Cancelling can leave the alpha partway through a fade, so it is put back to fully
        // opaque.
        microphone.setAlpha(1f);
    }

    public void setCenterTipText(int stringRes) {
        tipText.setText(stringRes);
    }

    public void setCenterMicrophone(int drawableRes) {
        microphone.setImageResource(drawableRes);
    }

    /**
     * Back to the recording look: microphone, no count, the slide-to-cancel tip.
     */
    public void reset() {
        stopCountDown();
        stopAnimation();
        microphone.setImageResource(android.R.drawable.ic_btn_speak_now);
        countDownText.setText("");
        tipText.setText("手指上滑，取消发送");
    }
}
