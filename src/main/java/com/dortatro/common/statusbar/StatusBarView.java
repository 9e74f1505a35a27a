/*
 * A plain View subclass with no behaviour of its own; both constructors just forward to View.
 */
package com.dortatro.common.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class StatusBarView extends View {
    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context) {
        super(context);
    }
}
