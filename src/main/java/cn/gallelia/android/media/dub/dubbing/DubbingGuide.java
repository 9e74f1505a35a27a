package cn.gallelia.android.media.dub.dubbing;

import androidx.appcompat.app.AlertDialog;

import cn.gallelia.android.R;

/**
 * The guide of the dubbing screen: how to play the original, record and play the take.
 */
public final class DubbingGuide {

    public interface OnDubbingGuideClickListener {
        void onDismiss();
    }

    private final DubbingActivity activity;
    private OnDubbingGuideClickListener listener;

    DubbingGuide(DubbingActivity activity) {
        this.activity = activity;
    }

    public void setOnDubbingGuideClickListener(OnDubbingGuideClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.dub_guide)
                .setPositiveButton(R.string.bw_confirm, null)
                .setOnDismissListener(dialog -> {
                    if (listener != null) {
                        listener.onDismiss();
                    }
                    // the guide starts the playback it held back
                    activity.replay();
                })
                .show();
    }
}
