package cn.gallelia.android.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.gallelia.android.R;
import cn.gallelia.utils.PhoneUtils;

/**
 * A "copy" button over a chat message; a tap puts the message text on the clipboard.
 */
public class CopyPopupWindow extends PopupWindow {

    private Activity activity;
    private String text;
    private int offsetY;

    public CopyPopupWindow(Activity activity) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        TextView button = new TextView(activity);
        int padding = (int) (10 * activity.getResources().getDisplayMetrics().density);
        button.setPadding(padding * 2, padding, padding * 2, padding);
        button.setTextColor(Color.WHITE);
        button.setText(R.string.im_copy);
        button.setOnClickListener(v -> {
            PhoneUtils.copy(this.activity, text);
            Toast.makeText(this.activity, R.string.im_copied, Toast.LENGTH_SHORT).show();
            dismiss();
        });
        setContentView(button);
        setBackgroundDrawable(new ColorDrawable(0xCC000000));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * The screen y above which the popup must not go (the top of the message list).
     */
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    /**
     * Above the anchor, or below it when there is no room above.
     */
    public void show(View anchor, String text) {
        this.text = text;
        View content = getContentView();
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int y = location[1] - content.getMeasuredHeight();
        if (y < offsetY) {
            y = location[1] + anchor.getHeight();
        }
        int x = location[0] + (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public void release() {
        dismiss();
        activity = null;
    }
}
