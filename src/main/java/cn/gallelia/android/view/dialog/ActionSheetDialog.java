/*
 * Wraps SelectorDialog so its builder and listener calls use ActionSheetDialog types.
 */
package cn.gallelia.android.view.dialog;

import android.app.Activity;

/**
 * Bottom action sheet: the selector list with its cancel button, reporting through
 * ActionSheetListener.
 */
public class ActionSheetDialog extends SelectorDialog {

    public ActionSheetDialog(Activity activity) {
        super(activity);
    }

    /**
     * Narrows the return type so chained addItem calls keep the ActionSheetDialog type.
     */
    @Override
    public ActionSheetDialog addItem(String title) {
        super.addItem(title);
        return this;
    }

    public ActionSheetDialog setListener(final ActionSheetListener listener) {
        // The adapter calls the given listener without a null check, so a null listener fails only
        // when an item or cancel is reported.
        super.setListener(new SelectorDialogListener() {
            @Override
            public void onItemSelected(int index, SelectorDialog dialog) {
                // The selector's index is passed on unchanged as which.
                listener.onItemClick(index, ActionSheetDialog.this);
            }

            @Override
            public void onCancel(SelectorDialog dialog) {
                listener.onCancel(ActionSheetDialog.this);
            }
        });
        return this;
    }

    public interface ActionSheetListener {
        void onItemClick(int which, ActionSheetDialog dialog);

        void onCancel(ActionSheetDialog dialog);
    }
}
