/*
 * Both constructors end in the two-argument one, which sets single line, marquee ellipsizing and a
 * repeat limit of -1, meaning the marquee repeats without end.
 */
package cn.gallelia.common.widget.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 始终滚动显示（跑马灯）的单行TextView，不需要获得焦点
 */
public class MarqueTextView extends AppCompatTextView {

    public MarqueTextView(Context context) {
        this(context, null);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
