/*
 * A TextView that turns web addresses, phone numbers and e-mail addresses in any non-empty text it
 * is given into clickable links. Each setText runs the text through Linkify, then replaces every
 * URLSpan found with an inner LinkSpan. On click, LinkSpan reads the listener at that moment and
 * sends the link to a callback chosen by its prefix, or falls back to URLSpan's own handling when
 * no listener is set.
 */
package cn.gallelia.common.view.textview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 识别文字中的网址、电话和邮箱并以链接显示；点击链接交给OnLinkClickListener（未设置时按系统默认打开）
 */
public class QMUILinkTextView extends AppCompatTextView {
    /**
     * Read at click time, so it may be set before or after the text.
     */
    private OnLinkClickListener onLinkClickListener;

    public interface OnLinkClickListener {
        void onTelLinkClick(String phoneNumber);

        void onMailLinkClick(String mailAddress);

        void onWebUrlLinkClick(String url);
    }

    public QMUILinkTextView(Context context) {
        super(context);
    }

    public QMUILinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
        this.onLinkClickListener = onLinkClickListener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text passes through without spans or a link movement method.
        if (text == null || text.length() == 0) {
            super.setText(text, type);
            return;
        }
        // The copy keeps any spans already in the given text.
        SpannableString spannable = new SpannableString(text);
        Linkify.addLinks(spannable, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES);
        // Each found link is re-spanned so its click reaches the listener.
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            // Bounds are read before removing the span, since a removed span has none.
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new LinkSpan(span.getURL()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        super.setText(spannable, BufferType.SPANNABLE);
        // Without a link movement method, clicks on the spans would not be delivered.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private class LinkSpan extends URLSpan {

        LinkSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            if (onLinkClickListener == null) {
                // URLSpan's default handling opens the link through the system.
                super.onClick(widget);
                return;
            }
            String url = getURL();
            // Linkify marks phone numbers with a "tel:" prefix, which substring(4) drops;
            // substring(7) below drops "mailto:".
            if (url.startsWith("tel:")) {
                onLinkClickListener.onTelLinkClick(url.substring(4));
            } else if (url.startsWith("mailto:")) {
                onLinkClickListener.onMailLinkClick(url.substring(7));
            } else {
                // Anything else, including http and https links, goes to the web callback
                // unchanged.
                onLinkClickListener.onWebUrlLinkClick(url);
            }
        }
    }
}
