/*
 * A LinearLayout that sets itself to fill its parent's width, inflates the item_chat_pop layout
 * into itself and keeps the TextView with id tv. All three constructors lead into initView, so the
 * same setup runs whether the view is built in code or inflated from XML.
 */
package cn.gallelia.android.message.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.gallelia.android.R;

public class ChatPopView extends LinearLayout {

    private Context context;

    public ChatPopView(Context context) {
        this(context, null);
    }

    public ChatPopView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatPopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private TextView textView;

    private void initView(Context context) {
        this.context = context;
        Color.parseColor("#d57401");
        Color.parseColor("#999999");
        Color.parseColor("#FA4B41");
        matchParentWidth();
        View.inflate(this.context, R.layout.item_chat_pop, this);

        // The lookup must come after inflate, because the TextView only exists once item_chat_pop
        // has been added into this layout.
        textView = (TextView) findViewById(R.id.tv);
    }

    /**
     * Runs before inflation. When no layout params exist yet, which is the usual case during
     * construction, it creates new MATCH_PARENT by WRAP_CONTENT params. Otherwise it rewrites the
     * existing params in place.
     */
    private void matchParentWidth() {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setLayoutParams(params);
    }

    public void setOnNickClickListener(OnNickClickListener onNickClickListener) {
    }


    public interface OnNickClickListener {
    }
}
