/*
 * Builds an app-style dialog from a title, content supplied by a subclass and a row of action
 * buttons. Setters store values and return the builder cast to the subclass type so calls chain.
 * create assembles the views into a vertical layout 280dp wide, calls onCreateContent between
 * title and buttons, and applies the cancel flags; show is create followed by showing.
 */
package cn.gallelia.common.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗构建：标题、子类提供的内容、底部按钮
 */
public abstract class BWDialogBuilder<T extends BWDialogBuilder> {
    protected final Context mContext;
    private CharSequence title;
    /**
     * Order of addition sets each button's position and the index its listener receives.
     */
    private final List<BWAction> actions = new ArrayList<>();
    private boolean cancelable = true;
    private boolean cancelableOnOutSide = true;

    protected BWDialogBuilder(Context context) {
        this.mContext = context;
    }

    /**
     * 在container中加入弹窗的内容
     */
    protected abstract void onCreateContent(BWDialog dialog, ViewGroup container, Context context);

    @SuppressWarnings("unchecked")
    public T setTitle(CharSequence title) {
        this.title = title;
        return (T) this;
    }

    public T setTitle(int titleRes) {
        return setTitle(mContext.getString(titleRes));
    }

    @SuppressWarnings("unchecked")
    public T addAction(BWAction action) {
        // Null actions are skipped, so they take no slot and shift no index.
        if (action != null) {
            actions.add(action);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setCancelableOnOutSide(boolean cancelableOnOutSide) {
        this.cancelableOnOutSide = cancelableOnOutSide;
        return (T) this;
    }

    public BWDialog create() {
        BWDialog dialog = new BWDialog(mContext);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // A null or empty title adds no title row.
        if (title != null && title.length() > 0) {
            TextView titleView = new TextView(mContext);
            titleView.setText(title);
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(17);
            titleView.setTextColor(0xFF333333);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            int padding = dp(mContext, 20);
            titleView.setPadding(padding, padding, padding, padding / 2);
            root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The dialog is created first so it can be passed both to the content and to each button.
        onCreateContent(dialog, container, mContext);
        // With no actions there is neither the horizontal line nor the button row.
        if (!actions.isEmpty()) {
            root.addView(divider(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            LinearLayout actionBar = new LinearLayout(mContext);
            actionBar.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < actions.size(); i++) {
                if (i > 0) {
                    actionBar.addView(divider(1, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                // Width 0 with weight 1 gives each button an equal share; three actions each take
                // a third, separated by two 1-pixel lines.
                actionBar.addView(actions.get(i).buildView(dialog, i), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // Button row height is 48dp, for example 72 pixels at density 1.5.
            root.addView(actionBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(mContext, 48)));
        }
        dialog.setContentView(root, new ViewGroup.LayoutParams(dp(mContext, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(cancelable);
        // Outside touches cancel the dialog only when it is cancelable at all;
        // setCancelableOnOutSide(true) has no effect after setCancelable(false).
        dialog.setCanceledOnTouchOutside(cancelable && cancelableOnOutSide);
        return dialog;
    }

    public BWDialog show() {
        BWDialog dialog = create();
        dialog.show();
        return dialog;
    }

    private View divider(int width, int height) {
        View line = new View(mContext);
        line.setBackgroundColor(0xFFE5E5E5);
        // Width and height are raw pixels, so dividers stay 1 pixel thick at any density.
        line.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return line;
    }

    static int dp(Context context, int dp) {
        // Rounded to the nearest pixel: 20dp at density 1.5 is 30, and 1dp at 0.75 rounds up to 1.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
