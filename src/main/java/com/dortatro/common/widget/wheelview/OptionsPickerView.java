/*
 * Builds a bottom-anchored, untitled dialog with a button bar and three equal-width NumberPicker
 * wheels that share the nested lists stored by setPicker. Each fill rebuilds one wheel from a
 * list, clamps the selection and reads earlier wheels' actual values, so the wheels are always
 * filled top-down: first, then second, then third. The value listeners keep the lower wheels in
 * step with the upper ones. The dialog exists from construction, so show, isShowing and dismiss
 * need no setup, but the wheels hold no data until setPicker or setSelectOptions runs.
 */
package com.dortatro.common.widget.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * 三级联动选择（省/市/区）的底部弹窗：第一级改变时后两级跟着换数据，确定时回调三个下标
 */
public class OptionsPickerView {
    private final Dialog dialog;
    private final NumberPicker picker1;
    private final NumberPicker picker2;
    private final NumberPicker picker3;
    /**
     * Second-level data for first index i is items2.get(i), and third-level data for indexes i and
     * j is items3.get(i).get(j); entries are shown through String.valueOf.
     */
    private List<?> items1;
    private List<? extends List<?>> items2;
    private List<? extends List<? extends List<?>>> items3;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private OptionsPickerView(Builder builder) {
        Context context = builder.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barButton(context, "取消");
        TextView title = barButton(context, builder.titleText);
        TextView submit = barButton(context, "确定");
        bar.addView(cancel);
        // Zero width with weight 1 lets the title take all space left between the two buttons,
        // which keep their natural width.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        picker1 = new NumberPicker(context);
        picker2 = new NumberPicker(context);
        picker3 = new NumberPicker(context);
        for (NumberPicker picker : new NumberPicker[]{picker1, picker2, picker3}) {
            // Keeps the picker's inner text field from taking focus, so values are chosen by
            // scrolling rather than typing.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Without wrapping, scrolling past the last entry does not bring back the first.
            picker.setWrapSelectorWheel(false);
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);
        // A new first-level value makes the old lower-level indexes meaningless, so both lower
        // wheels restart at index 0.
        picker1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            fillSecond(newVal, 0);
            fillThird(newVal, 0, 0);
        });
        // Only the third wheel depends on the second, so the first wheel's value is kept and the
        // third restarts at 0.
        picker2.setOnValueChangedListener((picker, oldVal, newVal) -> fillThird(picker1.getValue(), newVal, 0));

        cancel.setOnClickListener(v -> dismiss());
        // Wheel values are indexes into the lists; a level with no data shows one blank entry and
        // still reports 0.
        submit.setOnClickListener(v -> {
            if (builder.listener != null) {
                builder.listener.onOptionsSelect(picker1.getValue(), picker2.getValue(), picker3.getValue(), v);
            }
            dismiss();
        });
        dialog.setContentView(root);
        // getWindow can return null; when present, the window sits at the bottom at full screen
        // width and wraps its content's height.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView barButton(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        // Converts 14 dp to pixels, so at density 2.0 each side gets 28 px.
        int padding = Math.round(14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    /**
     * Shows values(i) through toString; an empty list shows one blank entry.
     */
    private static void fill(NumberPicker picker, List<?> values, int selected) {
        // A null list is treated like an empty one.
        int size = values == null ? 0 : values.size();
        // The range never drops below one entry, so an empty list still gives max value 0.
        String[] texts = new String[Math.max(size, 1)];
        // Only stays when size is 0; otherwise the loop overwrites it with the first item.
        texts[0] = "";
        for (int i = 0; i < size; i++) {
            texts[i] = String.valueOf(values.get(i));
        }
        // The displayed values must not be shorter than the range while it shrinks.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(texts.length - 1);
        // The array length is now exactly max - min + 1, as setDisplayedValues requires.
        picker.setDisplayedValues(texts);
        // Clamps the requested index to the entries: selected 5 with 3 entries gives 2, and
        // selected -1 gives 0.
        picker.setValue(Math.max(0, Math.min(selected, texts.length - 1)));
    }

    private void fillSecond(int option1, int option2) {
        // A null items2 or a first index past its end leaves the second wheel with the single
        // blank entry.
        fill(picker2, items2 != null && option1 < items2.size() ? items2.get(option1) : null, option2);
    }

    private void fillThird(int option1, int option2, int option3) {
        List<?> values = null;
        // Both indexes are checked against list sizes before reading, so missing third-level data
        // leaves the wheel blank instead of throwing.
        if (items3 != null && option1 < items3.size() && option2 < items3.get(option1).size()) {
            values = items3.get(option1).get(option2);
        }
        fill(picker3, values, option3);
    }

    public void setPicker(List<?> options1, List<? extends List<?>> options2, List<? extends List<? extends List<?>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        // New data always starts at the first entry of every level.
        setSelectOptions(0, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        // Later levels read the wheel's value after clamping, not the requested option, so an
        // out-of-range option1 still selects matching sublists.
        fill(picker1, items1, option1);
        fillSecond(picker1.getValue(), option2);
        fillThird(picker1.getValue(), picker2.getValue(), option3);
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Collects the context, listener and title, with the title empty by default; the listener may
     * be null, in which case confirm only closes the dialog.
     */
    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /**
         * Each call builds a separate dialog and set of wheels; setPicker must be called on the
         * result before showing it with data.
         */
        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
