/*
 * Connects the btOk and tvSkip views of an ExchangeActivity layout so that a click on either calls
 * the activity's onClick through a debouncing listener, and removes those listeners again in
 * unbind. Build it on the UI thread after the layout exists. unbind clears target first, so a
 * second call throws instead of touching the nulled views.
 */
package cn.gallelia.android.user.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.gallelia.android.R;

public class ExchangeActivity_ViewBinding implements Unbinder {
    private ExchangeActivity target;

    private View btOkView;

    private View tvSkipView;

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target = null;


        btOkView.setOnClickListener(null);
        btOkView = null;
        tvSkipView.setOnClickListener(null);
        tvSkipView = null;

    }

    @UiThread
    public ExchangeActivity_ViewBinding(final ExchangeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from source, so both views must already
        // be in the inflated layout.
        view = Utils.findRequiredView(source, R.id.btOk, "method 'onClick'");
        btOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSkip, "method 'onClick'");
        tvSkipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
}
