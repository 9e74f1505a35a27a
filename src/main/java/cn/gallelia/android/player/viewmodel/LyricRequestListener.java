/*
 * Handles the lyric request lifecycle for one resource. It switches the presenter's loading and
 * error flags and passes the fetched text to applyLyric. Each callback first checks that the
 * player is still on this resource. A late response for a track already left only clears the
 * status views and leaves the lyrics alone. Loading and retry states are skipped while
 * lyricAdapter already holds lines.
 */
package cn.gallelia.android.player.viewmodel;

import android.text.TextUtils;

import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.service.MusicPlayer;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.utils.CollectionUtil;

import java.util.Map;

class LyricRequestListener extends HttpOnNextListener<BaseResultEntity<Map<String, String>>> {
    final MusicPlayPresenter presenter;
    final ResourceModel resourceModel;
    /**
     * Key under which the lyric text is looked up in the response map. It comes from the URI's
     * key_id parameter and may be null or empty.
     */
    final String queryKey;

    LyricRequestListener(MusicPlayPresenter presenter, ResourceModel resourceModel, String queryKey) {
        this.presenter = presenter;
        this.resourceModel = resourceModel;
        this.queryKey = queryKey;
    }

    /**
     * A current model with an empty URI never matches, even when this resource's URI is also
     * empty.
     */
    private boolean isCurrentResource() {
        ResourceModel currentPlaying = MusicPlayer.getModelAt(MusicPlayer.getCurrentIndex());
        return currentPlaying != null
                && !TextUtils.isEmpty(currentPlaying.getResourceUri())
                && currentPlaying.getResourceUri().equals(resourceModel.getResourceUri());
    }

    private void hideStatusViews() {
        presenter.getBinding().setLoading(false);
        presenter.getBinding().setError(false);
    }

    private void showRetryState() {
        // Lines already shown as plain text are kept visible, and no error overlay covers them.
        if (presenter.lyricAdapter != null && !CollectionUtil.collectionIsEmpty(presenter.lyricAdapter.getData())) {
            return;
        }
        presenter.getBinding().setLoading(false);
        presenter.getBinding().setError(true);
    }

    private void showLoadingState() {
        if (presenter.lyricAdapter != null && !CollectionUtil.collectionIsEmpty(presenter.lyricAdapter.getData())) {
            return;
        }
        presenter.getBinding().setLoading(true);
        presenter.getBinding().setError(false);
    }

    @Override
    public void onError(Throwable t) {
        if (isCurrentResource()) {
            showRetryState();
        } else {
            hideStatusViews();
        }
        // The retry handler is installed on every error, including errors for a resource that is
        // no longer current. Clicking it refetches this listener's resource.
        presenter.getBinding().retryView.setOnClickListener(new RetryClickListener(this));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isCurrentResource()) {
            showLoadingState();
        } else {
            hideStatusViews();
        }
    }

    @Override
    public void onNext(BaseResultEntity<Map<String, String>> resultEntity) {
        Map<String, String> data = resultEntity.getData();
        if (data != null && isCurrentResource()) {
            // A missing key gives null, which applyLyric treats like empty text and responds to by
            // hiding the controls.
            presenter.applyLyric(data.get(queryKey));
        }
        // The status views are cleared on every response, including one whose data is null.
        hideStatusViews();
    }
}
