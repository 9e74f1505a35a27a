/*
 * Keeps an account field's clear icon and, for phone input, its 3-4-4 spacing in step with the
 * text. beforeTextChanged notes when a single space is being deleted; afterTextChanged then
 * respaces the text, places the cursor and, once the text is settled, updates the icon and calls
 * the AccountView. The caller must register this object on the EditText as both text watcher and
 * focus listener; the constructor only wires the clear icon.
 */
package cn.gallelia.android.account.listener;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Watches an account input: its clear icon shows while the field has text and focus (a tap clears the field),
 * a phone number is spaced as "138 0000 0000", and the screen hears of every change.
 */
public class InputWatcher implements TextWatcher, View.OnFocusChangeListener {
    private final EditText edit;
    private final View clearIcon;
    private final boolean isPhone;
    private final AccountView view;
    /**
     * Index of the digit to delete together with a backspaced space, or -1; set by
     * beforeTextChanged and cleared by the next afterTextChanged.
     */
    private int removeDigitAt = -1;

    public InputWatcher(EditText edit, View clearIcon, boolean isPhone, AccountView view) {
        this.edit = edit;
        this.clearIcon = clearIcon;
        this.isPhone = isPhone;
        this.view = view;
        // With the watcher registered, clearing runs afterTextChanged, which hides the icon and
        // notifies the screen.
        clearIcon.setOnClickListener(v -> edit.setText(""));
        updateClearIcon();
    }

    private void updateClearIcon() {
        clearIcon.setVisibility(edit.length() > 0 && edit.hasFocus() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Backspacing over a separator alone would be undone by respacing, so the digit before it
        // goes too: deleting the space at 3 in "138 0000" sets 2, and afterTextChanged turns
        // "1380000" into "130 000" with the cursor at 2.
        removeDigitAt = isPhone && count == 1 && after == 0 && s.charAt(start) == ' ' ? start - 1 : -1;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isPhone) {
            String text = s.toString();
            int cursor = Selection.getSelectionEnd(s);
            if (removeDigitAt >= 0) {
                text = text.substring(0, removeDigitAt) + text.substring(removeDigitAt + 1);
                cursor = removeDigitAt;
                removeDigitAt = -1;
            }
            // getSelectionEnd gives -1 when there is no cursor, and the removal above can leave it
            // past the end.
            if (cursor < 0 || cursor > text.length()) {
                cursor = text.length();
            }
            // The cursor is kept as a count of digits before it, because respacing moves the
            // spaces.
            int digitsBefore = text.substring(0, cursor).replace(" ", "").length();
            String digits = text.replace(" ", "");
            StringBuilder spaced = new StringBuilder();
            for (int i = 0; i < digits.length(); i++) {
                // Spaces go before the 4th and 8th digits; digits after the 11th get no further
                // spaces.
                if (i == 3 || i == 7) {
                    spaced.append(' ');
                }
                spaced.append(digits.charAt(i));
            }
            if (!spaced.toString().equals(s.toString())) {
                // the change comes back here once, already spaced
                s.replace(0, s.length(), spaced);
                int pos = 0;
                // Stops just after the digitsBefore-th digit: typing the 4th digit into "138"
                // gives "138 0" with the cursor at 5.
                for (int n = 0; pos < spaced.length() && n < digitsBefore; pos++) {
                    if (spaced.charAt(pos) != ' ') {
                        n++;
                    }
                }
                Selection.setSelection(s, pos);
                return;
            }
        }
        updateClearIcon();
        view.onInputChanged();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateClearIcon();
    }
}
