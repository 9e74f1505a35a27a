/*
 * Drives the lyric area of the music play screen. loadLyric is the entry point. When lyrics are
 * enabled and the host is a MusicPlayActivity, it renders lyric text the model already carries;
 * otherwise fetchLyric requests it by course, lesson and key_id, and LyricRequestListener reports
 * back through applyLyric. Empty text hides the controls. Other text is parsed in an Observable.
 * The result shows the timed lyric view, or, when nothing timed is found or parsing fails, the raw
 * lines in a list, with the two views swapped through visibility and activated state.
 */
package cn.gallelia.android.player.viewmodel;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import cn.gallelia.android.base.BaseViewModel;
import cn.gallelia.android.collect2.CollectManager;
import cn.gallelia.android.databinding.MusicPlayBinding;
import cn.gallelia.android.network.ApiRepository;
import cn.gallelia.android.opPage.view.adapter.LyricAdapter;
import cn.gallelia.android.player.view.MusicPlayActivity;
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll;
import cn.gallelia.framework.model.BwSourceModel;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.utils.ViewUtils;
import cn.gallelia.view.lyric.Lyric;
import cn.gallelia.view.lyric.LyricParser;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;

public class MusicPlayPresenter extends BaseViewModel<MusicPlayBinding> {
    private LyricParser lyricParser;
    /**
     * False by default, so loadLyric does nothing until setLyricEnabled(true) is called.
     */
    private boolean lyricEnabled = false;
    /**
     * Package-visible so that LyricRequestListener can check whether lines are already shown.
     */
    LyricAdapter lyricAdapter = new LyricAdapter(Color.WHITE);

    /**
     * Gives the same-package listener access to the inherited binding.
     */
    MusicPlayBinding getBinding() {
        return binding;
    }

    public MusicPlayPresenter(MusicPlayActivity activity, MusicPlayBinding binding) {
        super(activity, binding);
        binding.lyricList.setLayoutManager(new LinearLayoutManagerWithoutScroll(activity));
        // The adapter is attached once here; later lyric loads only replace its data.
        binding.lyricList.setAdapter(lyricAdapter);
    }

    /**
     * Null and empty text both hide the controls. The cast expects a MusicPlayActivity host, which
     * loadLyric checks before it starts either lyric path.
     */
    final void applyLyric(String plainLrcText) {
        if (TextUtils.isEmpty(plainLrcText)) {
            ((MusicPlayActivity)activity).hideControls();
        } else {
            parseLyric(plainLrcText);
        }
    }

    @SuppressLint("CheckResult")
    private void parseLyric(@NonNull String lyricText) {
        // Created on first use and reused for every later parse.
        if(lyricParser == null) {
            lyricParser = new LyricParser();
        }

        // Parsing inside create means a parse exception reaches onError instead of the caller. The
        // Observable emits one Lyric and never completes.
        Observable.create((ObservableOnSubscribe<Lyric>) emitter -> emitter.onNext(lyricParser.parse(lyricText)))
                .compose(RxHelper.io_main(activity))
                .subscribeWith(new Observer<Lyric>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Lyric lyric) {
                        // Nothing is drawn if the binding is null when the result arrives.
                        if (binding != null) {
                            binding.lyricView.setLyric(lyric);
                            // A parse that finds no timed lines falls back to the plain list.
                            if (binding.lyricView.hasLyric()) {
                                showLyricPanel();
                            } else {
                                showPlainLyricText();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (binding != null) {
                            showPlainLyricText();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Splits on newlines, one row per line. For example, "a\nb" gives two rows.
                    // lyricView keeps its visibility and is only deactivated.
                    private void showPlainLyricText() {
                        binding.lyricView.setActivated(false);
                        binding.lyricList.setVisibility(View.VISIBLE);
                        binding.lyricList.setActivated(true);
                        lyricAdapter.replaceData(Arrays.asList(lyricText.split("\n")));
                    }

                    private void showLyricPanel() {
                        binding.lyricView.setVisibility(View.VISIBLE);
                        binding.lyricView.setActivated(true);
                        binding.lyricList.setVisibility(View.GONE);
                        binding.lyricList.setActivated(false);
                    }
                });
    }

    @SuppressLint("CheckResult")
    final void fetchLyric(ResourceModel model) {
        // An empty URI keeps the key as "". A URI without key_id gives null. For example,
        // ".../x.mp3?key_id=42" gives "42".
        String queryKey = "";
        if (!TextUtils.isEmpty(model.getResourceUri())) {
            queryKey = Uri.parse(model.getResourceUri()).getQueryParameter("key_id");
        }
        // The listener is created before subscribing, so its onStart already knows the model and
        // key.
        LyricRequestListener listener = new LyricRequestListener(this, model, queryKey);
        ApiRepository.getInstance().getSubtitle(model.getCourseId(), model.getLessonId(), queryKey)
                .compose(RxHelper.io_main(activity))
                .subscribeWith(new RxSubscriber<>(listener));
    }

    /**
     * 解析歌词并加载
     *
     * @param resourceModel resource model
     */
    public void loadLyric(ResourceModel resourceModel) {
        if (!(activity instanceof MusicPlayActivity)) {
            return;
        }
        if (!isLyricEnabled()) {
            return;
        }
        // Only a BwSourceModel can carry lrc text; every other model type always goes to
        // fetchLyric.
        String ubbLrc = "";
        if (resourceModel instanceof BwSourceModel) {
            ubbLrc = ((BwSourceModel) resourceModel).getLrc();
        }
        if (!TextUtils.isEmpty(ubbLrc)) { //先用已有的歌词渲染
            // Local text is rendered without any network request.
            applyLyric(resourceModel instanceof BwSourceModel ? ((BwSourceModel) resourceModel).getLrc() : resourceModel.getResourceContent());
        } else { //没有就去获取
            fetchLyric(resourceModel);
        }
    }

    public void setLyricEnabled(boolean lyricEnabled) {
        this.lyricEnabled = lyricEnabled;
    }

    public void setPlayIconState(boolean isPlaying) {
        ViewUtils.showView(binding.playStateIcon);
        // Sets image level 1 when not playing and 0 when playing; the icon's drawable picks the
        // image for each level.
        binding.playStateIcon.setImageLevel(!isPlaying ? 1 : 0);
    }

    public void stopPlayback() {
        CollectManager.getInstance().clearCache();
    }

    public boolean isLyricEnabled() {
        return lyricEnabled;
    }
}
