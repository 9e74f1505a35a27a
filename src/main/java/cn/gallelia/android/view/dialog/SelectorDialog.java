/*
 * Bottom-anchored, full-width selection sheet. Callers queue titles with addItem, set a listener
 * and then show the dialog, and onCreate turns each title into a button stacked above a cancel
 * button. A button click reports its index and a cancel click reports a cancel, and either one
 * then dismisses the dialog. Items must be added before the first onCreate, because buttons are
 * built only there.
 */
package cn.gallelia.android.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.gallelia.android.R;

import java.util.ArrayList;
import java.util.List;

public class SelectorDialog extends Dialog {

    /**
     * Titles in display order; an item's position here is the index later passed to
     * onItemSelected.
     */
    private List<String> items = new ArrayList<>();
    private SelectorDialogListener listener;
    private ViewGroup buttonContainer;


    public SelectorDialog(Context context) {
        super(context, R.style.transparentFrameWindowStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // requestFeature has to come before setContentView, or the window rejects it.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        View v = LayoutInflater.from(getContext()).inflate(R.layout.bw_dialog_selector, null);
        setContentView(v);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();

        // Full width and content height, together with BOTTOM gravity, make the dialog sit along
        // the lower edge of the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bottom_show_window);

        Button cancel = (Button) v.findViewById(R.id.btnMGCCancel);
        buttonContainer = (ViewGroup) v.findViewById(R.id.layMGCButtons);


        addButtons();



        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(SelectorDialog.this);
                    dismiss();
                }
            }
        });


    }

    public SelectorDialog setListener(SelectorDialogListener listener) {
        this.listener = listener;
        return this;
    }

    private void addButtons() {

        for (int i = 0; i < items.size(); i++) {
            View lineView = new View(getContext());

            // A one-pixel divider goes only between buttons, so three items give two dividers.
            if (i != 0) {
                LinearLayout.LayoutParams lineviewLp = new LinearLayout.LayoutParams(-1, 1);
                lineView.setBackgroundColor(Color.parseColor("#d2d2d2"));
                buttonContainer.addView(lineView, lineviewLp);
            }

            String title = items.get(i);
            Button button = new Button(getContext());
            button.setText(title);
            button.setTextSize(16);
            button.setTextColor(Color.parseColor("#2497e3"));
            button.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bw_selector_bg_gray));
            // The tag carries the item index that the click handler below reads back.
            button.setTag(i);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, dpToPx(getContext(), 50));
            lp.topMargin = 1;
            buttonContainer.addView(button, lp);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        int index = (Integer) v.getTag();

                        // The range check guards against a tag that no longer matches items. With
                        // no listener set, the click neither reports nor dismisses.
                        if (index >= 0 && index < items.size() && listener != null) {
                            listener.onItemSelected(index, SelectorDialog.this);
                            dismiss();
                        }
                    }
                }
            });
        }

    }


    /**
     * Returns this for chaining, as in new
     * SelectorDialog(ctx).addItem(a).addItem(b).setListener(l).
     */
    public SelectorDialog addItem(String title) {
        items.add(title);
        return this;
    }


    /**
     * 根据dp值转成px
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources()
                .getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 50 dp at density 2.75 gives
        // 137.5 + 0.5 = 138.0, so 138 px.
        return (int) (dp * density + 0.5f);
    }

    public interface SelectorDialogListener {
        void onItemSelected(int index, SelectorDialog dialog);

        void onCancel(SelectorDialog dialog);
    }
}
