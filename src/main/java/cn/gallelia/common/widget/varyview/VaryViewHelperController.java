/*
 * Builds the loading, empty and error views lazily on first use and keeps them for reuse. It
 * switches between them and the content through VaryViewHelper.showLayout, which hides the current
 * view and puts the new one at the content view's index with its layout params. The content view
 * must already sit in a ViewGroup when the first state is shown, since the helper reads its parent
 * and index then.
 */
package cn.gallelia.common.widget.varyview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.gallelia.common.R;

/**
 * Loading, empty and error states over a content view. A null message shows the default text (an
 * empty one shows none);
 * a click listener makes the empty/error view clickable (retry).
 */
public class VaryViewHelperController {
    private final VaryViewHelper helper;
    private View loadingView;
    private TextView loadingText;
    private TextView emptyView;
    private TextView errorView;

    public VaryViewHelperController(VaryViewHelper helper) {
        this.helper = helper;
    }

    public void showLoading(String msg) {
        if (loadingView == null) {
            Context context = helper.getView().getContext();
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // A clickable loading layout consumes taps itself, so they don't fall through to views
            // beneath it in the parent.
            layout.setClickable(true);
            layout.addView(new ProgressBar(context));
            loadingText = new TextView(context);
            loadingText.setGravity(Gravity.CENTER);
            layout.addView(loadingText);
            loadingView = layout;
        }
        // The text is set on every call, so calling again while loading only changes the message.
        loadingText.setText(msg == null ? loadingText.getContext().getString(R.string.common_loading_message) : msg);
        helper.showLayout(loadingView);
    }

    public void showEmpty(String msg, View.OnClickListener onClickListener) {
        if (emptyView == null) {
            emptyView = createMessageView();
        }
        emptyView.setText(msg == null ? emptyView.getContext().getString(R.string.common_empty_msg) : msg);
        // The listener is replaced on every call, so a listener from an earlier call doesn't
        // remain after a call with null.
        emptyView.setOnClickListener(onClickListener);
        helper.showLayout(emptyView);
    }

    /**
     * A caller-supplied view is added at the content index if it has no parent; otherwise it is
     * only made visible.
     */
    public void showEmpty(View view) {
        helper.showLayout(view);
    }

    public void showError(String msg, View.OnClickListener onClickListener) {
        if (errorView == null) {
            errorView = createMessageView();
        }
        errorView.setText(msg == null ? errorView.getContext().getString(R.string.common_error_msg) : msg);
        errorView.setOnClickListener(onClickListener);
        helper.showLayout(errorView);
    }

    public void restore() {
        helper.restoreView();
    }

    private TextView createMessageView() {
        TextView textView = new TextView(helper.getView().getContext());
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
}
