/*
 * On a click of the retry view, requests the lyrics again for the resource held by the failed
 * LyricRequestListener. fetchLyric builds a new listener for the new request.
 */
package cn.gallelia.android.player.viewmodel;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final LyricRequestListener listener;

    RetryClickListener(LyricRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.presenter.fetchLyric(listener.resourceModel);
    }
}
