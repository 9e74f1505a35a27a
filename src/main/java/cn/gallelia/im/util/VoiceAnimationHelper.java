package cn.gallelia.im.util;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Puts the voice-wave animation of a voice message on its view: on the left of a received
 * message's text, on the right of a sent one's; an image view simply shows it.
 */
public class VoiceAnimationHelper {

    public static void setLeftAnimation(View view, AnimationDrawable animation) {
        if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(animation, null, null, null);
        } else {
            set(view, animation);
        }
    }

    public static void setRightAnimation(View view, AnimationDrawable animation) {
        if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(null, null, animation, null);
        } else {
            set(view, animation);
        }
    }

    private static void set(View view, AnimationDrawable animation) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(animation);
        } else {
            view.setBackground(animation);
        }
    }
}
