/*
 * One dialog button: it holds its text, a style code and a listener, and builds a TextView for a
 * given dialog and index.
 */
package cn.gallelia.common.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 弹窗底部的一个按钮。prop：0 主要（强调色），1 普通，2 次要（灰色）
 */
public class BWAction {
    private final Context context;
    private final CharSequence text;
    private final int prop;
    private final ActionListener listener;

    public interface ActionListener {
        void onClick(BWDialog dialog, int index);
    }

    public BWAction(Context context, int textRes, int prop, ActionListener listener) {
        // The resource is resolved to a string at construction, using the given context.
        this(context, context.getString(textRes), prop, listener);
    }

    public BWAction(Context context, CharSequence text, int prop, ActionListener listener) {
        this.context = context;
        this.text = text;
        this.prop = prop;
        this.listener = listener;
    }

    /**
     * The button for this action; a click hands the dialog and this action's index to the listener.
     */
    TextView buildView(final BWDialog dialog, final int index) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setText(text);
        button.setTextSize(16);
        // Any prop other than 0 or 1 gets the grey style, not only 2.
        if (prop == 0) {
            button.setTextColor(Color.parseColor("#FF5066"));
            button.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (prop == 1) {
            button.setTextColor(Color.parseColor("#333333"));
        } else {
            button.setTextColor(Color.parseColor("#999999"));
        }
        // The click only calls the listener; nothing here dismisses the dialog, and with a null
        // listener the click does nothing.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(dialog, index);
            }
        });
        return button;
    }
}
