/*
 * Shows a finished dubbing before it is submitted. onCreate inflates the mux layout and creates a
 * MuxPresenter, and loadDubbing asks it to load the dubbing whose id comes in the intent; the
 * presenter calls back into prepareVideo, showMux and showSentences. Tapping finish stops the
 * player and starts the upload of the final video. The upload reports back through uploadProgress
 * and uploadResult, a successful upload leads to submitDubbing, and a server-side completed id
 * leads to openResult. The dubbing id is carried from load to finish as the tag of the finish
 * view.
 */
package cn.gallelia.android.media.dub.mux;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.media.BaseMediaActivity;
import cn.gallelia.android.R;
import cn.gallelia.android.media.dub.model.bean.Dubbing;
import cn.gallelia.android.media.dub.model.bean.DubbingCommon;
import cn.gallelia.android.media.dub.model.bean.DubbingResManager;
import cn.gallelia.android.media.dub.model.bean.MediaState;
import cn.gallelia.android.media.dub.model.bean.Mux;
import cn.gallelia.android.media.dub.model.bean.Sentence;
import cn.gallelia.android.media.dub.result.DubbingResultActivity;
import cn.gallelia.common.utils.upload.UploadProgressCallBack;
import cn.gallelia.common.utils.upload.UploadResultCallBack;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.view.common.GradeView;
import cn.gallelia.view.common.ProgressView;

import com.qiniu.android.http.ResponseInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class DubbingMuxActivity extends BaseMediaActivity implements UploadResultCallBack, UploadProgressCallBack {

    private TextView evaluateView;
    private GradeView scoreView;
    private RecyclerView sentenceList;
    private TextView finishView;
    private MuxPresenter presenter;
    private ProgressView progressView;

    /**
     * Created on first use and dropped in onDestroy, so show, progress updates and dismiss all act
     * on one dialog.
     */
    private ProgressView getProgressView() {
        if (this.progressView == null) {
            this.progressView = new ProgressView(this);
        }
        return this.progressView;
    }

    void hideProgress() {
        getProgressView().dismiss();
    }

    @Override
    protected void loadDubbing() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The -1 default marks a missing extra; any negative id stops the load here.
        long longExtra = intent.getLongExtra("dub_id", -1L);
        if (longExtra < 0) {
            return;
        }
        // With no media state yet the dubbing is loaded; when one already exists the handler is
        // sent message 1003 and no reload happens.
        if (this.mediaState == null) {
            this.presenter.loadMux(longExtra);
            TextView textView = this.finishView;
            if (textView != null) {
                // Stored as a Long because onClick checks instanceof Long; without this tag the
                // finish button does nothing.
                textView.setTag(Long.valueOf(longExtra));
                return;
            }
            return;
        }
        this.handler.obtainMessage(1003).sendToTarget();
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        ConstraintLayout constraintLayout = (ConstraintLayout) findViewById(R.id.content);
        View inflate = getLayoutInflater().inflate(R.layout.dub_view_mux, constraintLayout);
        this.evaluateView = (TextView) inflate.findViewById(R.id.evaluate);
        this.scoreView = (GradeView) inflate.findViewById(R.id.score);
        this.sentenceList = (RecyclerView) inflate.findViewById(R.id.list);
        this.sentenceList.setLayoutManager(new LinearLayoutManager(this));
        this.sentenceList.setAdapter(new SentenceAdapter());
        this.finishView = (TextView) inflate.findViewById(R.id.finish);
        initViews();
        // loadDubbing and onPause use this field, so it must be set before either of them runs.
        this.presenter = new MuxPresenter(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.modify) {
            // Result codes 102 here and 101 in openResult let the caller tell the modify exit from
            // the completed exit.
            setResult(102);
            finish();
        } else if (id == R.id.finish) {
            Object tag = view.getTag();
            if (tag instanceof Long) {
                stopPlayer();
                // stopPlayer runs first so playback has stopped before the final video file is
                // handed to the upload.
                this.presenter.uploadFile(DubbingResManager.get().getFinalVideoPath(((Long) tag).longValue()));
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void onDestroy() {
        this.evaluateView = null;
        this.scoreView = null;
        this.sentenceList = null;
        this.finishView = null;
        this.progressView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Clearing the presenter's disposables cancels a load, token request or submit still
        // running when the screen pauses.
        this.presenter.dispose();
        super.onPause();
    }

    @Override
    public void uploadProgress(String key, double percent, double total) {
        // the uploader reports percent in the range 0..100
        setUploadProgress((float) (percent / 100.0d));
    }

    @Override
    public void uploadResult(Bundle bundle, @NotNull ResponseInfo info, JSONObject response) {
        if (info.isOK()) {
            // The bar is filled before submitting; the file key comes from the bundle, and a null
            // bundle leaves the dialog showing with nothing submitted.
            setUploadProgress(1.0f);
            if (bundle != null) {
                this.presenter.submitDubbing(bundle.getString("file_key"));
                return;
            }
            return;
        }
        onUploadFailure();
    }

    public void prepareVideo(long dubbingId, @NonNull Dubbing dubbing) {
        DubbingResManager manager = DubbingResManager.get();
        // Called by the presenter on its io thread, so the player setup is passed to the handler
        // as message 1002 rather than done here.
        this.mediaState = new MediaState.Builder().title(dubbing.getName()).videoUrl(manager.getFinalVideoPath(dubbingId)).repeatMode(1).build();
        this.handler.obtainMessage(1002).sendToTarget();
    }

    public void openResult(long dubbingId, long completeId) {
        // The score-0 evaluation is passed only when the evaluate view is already gone; otherwise
        // the text shown on screen is forwarded.
        String evaluate = DubbingCommon.getEvaluate(0);
        TextView textView = this.evaluateView;
        DubbingResultActivity.start(this, dubbingId, completeId, textView != null ? textView.getText().toString() : evaluate);
        setResult(101);
        finish();
    }

    public void onUploadFailure() {
        hideProgress();
        ToastUtil.showShortToast(this, R.string.dub_tip_upload_failure);
    }

    public void showMux(@NonNull Mux mux) {
        // The presenter calls this from its io thread, so the views are updated on the UI thread;
        // the null checks cover an activity already destroyed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (DubbingMuxActivity.this.evaluateView != null) {
                    DubbingMuxActivity.this.evaluateView.setText(mux.getEvaluate());
                }
                if (DubbingMuxActivity.this.scoreView != null) {
                    DubbingMuxActivity.this.scoreView.setScore(DubbingCommon.convertScore(mux.getAverage()));
                }
            }
        });
    }

    public void showSentences(@NonNull List<Sentence> list) {
        RecyclerView.Adapter adapter;
        // An empty list is ignored and the adapter keeps what it showed; it is also skipped after
        // onDestroy or when the adapter is not a SentenceAdapter.
        if (list.isEmpty() || this.sentenceList == null || !((adapter = this.sentenceList.getAdapter()) instanceof SentenceAdapter)) {
            return;
        }
        ((SentenceAdapter) adapter).setSentences(list);
    }

    void showUploadProgress() {
        getProgressView().show(getString(R.string.dub_loading_upload), getResources().getDrawable(R.drawable.dub_progress_upload_download), false);
    }

    void setUploadProgress(float progress) {
        getProgressView().setProgress(progress);
    }
}
