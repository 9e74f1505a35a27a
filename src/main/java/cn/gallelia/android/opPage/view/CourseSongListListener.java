/*
 * Keeps the edit button of a course song list in step with the current selection. It reacts to
 * list-change callbacks by switching the button between its edit states and relabelling it with
 * the number of selected items.
 */
package cn.gallelia.android.opPage.view;

import cn.gallelia.android.opPage.utils.OnListChangeListener;
import cn.gallelia.android.opPage.view.widget.EditStateTextView;
import cn.gallelia.utils.CollectionUtil;

import java.util.ArrayList;

class CourseSongListListener implements OnListChangeListener {

    /**
     * The owning activity; both callbacks reach the edit button through its binding view.
     */
    final CourseSongListActivity activity;

    CourseSongListListener(CourseSongListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemsRemoved(ArrayList selectItems) {
        // Removals only matter while the button is in EDIT_DONE; in any other state the label
        // stays as it is.
        if (activity.getBindingView().editStateView.getEditState() == EditStateTextView.BUTTON_STATE.EDIT_DONE) {

            // Deselecting the last item, e.g. going from 1 selected to 0, drops the button back to
            // EDIT_CANCEL.
            if (CollectionUtil.collectionIsEmpty(selectItems)) {
                activity.getBindingView().editStateView.setEditButtonState(EditStateTextView.BUTTON_STATE.EDIT_CANCEL);
            } else {
                activity.getBindingView().editStateView.setText(activity.getBindingView().editStateView.buildLabel(selectItems.size()));
            }
        }
    }

    @Override
    public void onItemsAdded(ArrayList selectItems) {
        // An empty selection changes nothing; otherwise the button enters EDIT_DONE with a label
        // built from the count.
        if (!CollectionUtil.collectionIsEmpty(selectItems)) {
            activity.getBindingView().editStateView.setEditButtonState(EditStateTextView.BUTTON_STATE.EDIT_DONE);
            activity.getBindingView().editStateView.setText(activity.getBindingView().editStateView.buildLabel(selectItems.size()));
        }
    }
}
