/*
 * Dialog using the BWDialog theme, plus a builder that adds a plain text message as the dialog
 * content.
 */
package cn.gallelia.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gallelia.common.R;

/**
 * app风格的弹窗，由BWDialogBuilder创建
 */
public class BWDialog extends Dialog {

    public BWDialog(Context context) {
        super(context, R.style.BWDialog);
    }

    /**
     * 文字消息弹窗
     */
    public static class MessageDialogBuilder extends BWDialogBuilder<MessageDialogBuilder> {
        private CharSequence message;
        private int gravity = android.view.Gravity.CENTER;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * 消息文字的对齐方式
         */
        public MessageDialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        @Override
        protected void onCreateContent(BWDialog dialog, ViewGroup container, Context context) {
            // A null or empty message adds no view, leaving only the title and buttons.
            if (message == null || message.length() == 0) {
                return;
            }
            TextView textView = new TextView(context);
            textView.setText(message);
            textView.setGravity(gravity);
            textView.setTextSize(15);
            textView.setTextColor(0xFF666666);
            // Padding is 20dp on the sides and bottom and half that on top; at density 2 that is
            // 40, 20 and 40 pixels.
            int padding = dp(context, 20);
            textView.setPadding(padding, padding / 2, padding, padding);
            // The container is the vertical LinearLayout made in BWDialogBuilder.create, so the
            // message fills its width.
            container.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
