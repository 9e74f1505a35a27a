/*
 * The caller creates the dialog, sets the params and the click listener, then shows it.
 * onCreateView reads both only when the view is built, so they must be set before that. A subclass
 * can swap only the layout through getLayoutId, and that layout must hold the same view ids.
 */
package cn.gallelia.android.unlock.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.gallelia.android.R;
import cn.gallelia.android.unlock.UnLockParams;

import com.bumptech.glide.Glide;

/**
 * "Unlock this content" dialog: shows the locked item (cover, title, description) and the unlock
 * button; the click listener set by UnLockManager starts the strategy.
 */
public class UnLockDialog extends DialogFragment {

    /**
     * Protected so that subclasses can read the same params.
     */
    protected UnLockParams unlockParams;
    private View.OnClickListener clickListener;

    public static UnLockDialog newInstance() {
        return new UnLockDialog();
    }

    public void setUnlockParams(UnLockParams unlockParams) {
        this.unlockParams = unlockParams;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    protected int getLayoutId() {
        return R.layout.unlock_dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        // Without params, the texts from the layout stay as they are.
        if (unlockParams != null) {
            setText(root.findViewById(R.id.unlock_title), unlockParams.getUnlockTitle());
            setText(root.findViewById(R.id.unlock_name), unlockParams.getTitle());
            setText(root.findViewById(R.id.unlock_description), unlockParams.getDescription());
            // An empty label keeps the button text from the layout.
            if (!TextUtils.isEmpty(unlockParams.getUnlockLabel())) {
                ((TextView) root.findViewById(R.id.unlock_button)).setText(unlockParams.getUnlockLabel());
            }
            ImageView cover = root.findViewById(R.id.unlock_cover);
            // With no cover URL, the image view keeps whatever the layout sets.
            if (!TextUtils.isEmpty(unlockParams.getCoverUrl())) {
                Glide.with(this).load(unlockParams.getCoverUrl()).into(cover);
            }
        }
        // Set even when there are no params; with no listener set, clicks on the button do
        // nothing.
        root.findViewById(R.id.unlock_button).setOnClickListener(clickListener);
        // Closing allows state loss, so the dialog can still be closed after the host has saved
        // its state.
        root.findViewById(R.id.unlock_close).setOnClickListener(v -> dismissAllowingStateLoss());
        return root;
    }

    /**
     * Hides the view on null or empty text so that the layout closes the gap.
     */
    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
