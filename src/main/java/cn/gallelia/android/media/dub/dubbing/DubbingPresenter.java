/*
 * Drives the dubbing screen's data on the io scheduler and reports back to DubbingActivity on the
 * main thread. loadDubbing takes a local draft when one exists with sentences. Otherwise it
 * fetches the material, stores it through saveMaterial and reads the stored sentences back.
 * startScore saves a take and then asks the server to score it; mux saves the takes and runs
 * DubbingHelper; deleteDraft removes the draft before leaving. Every subscription goes into one
 * CompositeDisposable, which pause clears.
 */
package cn.gallelia.android.media.dub.dubbing;

import android.text.TextUtils;

import cn.gallelia.android.media.FfmpegHelper;
import cn.gallelia.android.media.dub.model.bean.Dubbing;
import cn.gallelia.android.media.dub.model.bean.DubbingResManager;
import cn.gallelia.android.media.dub.model.bean.Sentence;
import cn.gallelia.android.media.dubbing.DubbingTracker;
import cn.gallelia.android.media.dubbing.data.source.DubbingRepository;
import cn.gallelia.android.model.bean.dub.DubbingDetail;
import cn.gallelia.android.model.bean.dub.DubbingSentenceScore;
import cn.gallelia.android.R;
import cn.gallelia.utils.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Loads a dubbing (the draft on the device, else the material from the server, kept as a new
 * draft), scores each take, makes the final video and drops drafts.
 */
final class DubbingPresenter {

    private final DubbingActivity activity;
    private final DubbingRepository repository;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Stays -1 until loadDubbing is called.
     */
    private long dubId = -1L;

    DubbingPresenter(DubbingActivity activity) {
        this.activity = activity;
        this.repository = DubbingRepository.getInstance(activity.getApplication());
    }

    long getDubId() {
        return dubId;
    }

    void loadDubbing(final long id) {
        dubId = id;
        // One-element arrays let the deferred lambda hand values to the subscriber; they are
        // written on the io thread and read after observeOn on the main thread.
        final boolean[] draft = new boolean[1];
        final Dubbing[] dubbing = new Dubbing[1];
        disposables.add(Observable.defer(() -> {
            Dubbing local = repository.getDubbing(id);
            List<Sentence> sentences = repository.getSentences(id);
            // Status 1 marks a draft, as saveMaterial writes it; a draft without sentences is
            // fetched again.
            if (local != null && local.getStatus() == 1 && !sentences.isEmpty()) {
                draft[0] = true;
                dubbing[0] = local;
                return Observable.just(sentences);
            }
            return repository.getDubMaterial(id).map(entity -> {
                // A reply without data becomes an error carrying the server's message, which ends
                // in onDownloadFailed.
                if (entity.getData() == null) {
                    throw new IllegalStateException(entity.getMsg());
                }
                dubbing[0] = saveMaterial(entity.getData());
                // The sentences come from the repository after the save, as they do for a draft.
                return repository.getSentences(id);
            });
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(sentences -> {
            // No sentences, or no video URL (saveMaterial stores null when the material has no
            // video info), counts as a failed download.
            if (sentences.isEmpty() || TextUtils.isEmpty(dubbing[0].getRawUrl())) {
                activity.onDownloadFailed();
                return;
            }
            DubbingTracker.reportRecordEnter(activity, id, draft[0]);
            // The first sentence sets up playback.
            activity.prepareMediaState(id, dubbing[0].getRawUrl(), sentences.get(0));
            activity.setSentences(sentences);
            for (Sentence sentence : sentences) {
                // Finish is enabled as soon as one take's file checks out; the break stops at the
                // first.
                if (DubbingResManager.get().checkFile(sentence.getRecordUrl())) {
                    activity.setFinishEnabled(true);
                    break;
                }
            }
            activity.setMuxProgress(1.0f);
        }, th -> activity.onDownloadFailed()));
    }

    /** Keeps the material as a draft: the dubbing with status 1 and its sentences, none scored. */
    private Dubbing saveMaterial(DubbingDetail detail) {
        Dubbing dubbing = new Dubbing();
        dubbing.setId(detail.getId());
        dubbing.setName(detail.getTitle());
        dubbing.setCover(detail.getPosterImgUrl());
        dubbing.setDesc(detail.getSummary());
        dubbing.setDegree(detail.getHardLevel());
        dubbing.setStatus(1);
        dubbing.setTime(new Date());
        // Null without video info; loadDubbing then reports a failed download.
        dubbing.setRawUrl(detail.getVideoInfo() == null ? null : detail.getVideoInfo().getUrl());
        dubbing.setBgUrl(detail.getAudioUrl());
        dubbing.setDuration(detail.getDuration());
        dubbing.setResDir(DubbingResManager.get().getResDir(detail.getId()));
        List<Sentence> sentences = new ArrayList<>();
        List<DubbingDetail.Sentence> slices = detail.getDubSliceList();
        // A null slice list gives a draft with no sentences, which loadDubbing treats as failed.
        for (int i = 0; slices != null && i < slices.size(); i++) {
            DubbingDetail.Sentence slice = slices.get(i);
            Sentence sentence = new Sentence();
            sentence.setParentId(detail.getId());
            // num is the slice's index, which showScore later receives to find the page.
            sentence.setNum(i);
            sentence.setEnglish(slice.getDubText());
            sentence.setChinese(slice.getChineseText());
            sentence.setStartPosition(slice.getStart());
            sentence.setEndPosition(slice.getEnd());
            sentence.setLowScore(slice.getLowScore());
            // -1 and an empty path mean unscored and no take, the states the pager adapter checks.
            sentence.setScore(-1);
            sentence.setRecordUrl("");
            sentences.add(sentence);
            // The dubbing's word count is the sum of its slices' counts.
            dubbing.setWordCount(dubbing.getWordCount() + slice.getWordCount());
        }
        dubbing.setSentenceCount(sentences.size());
        repository.saveDubbing(dubbing, sentences);
        return dubbing;
    }

    /** Keeps the take and has the server score it against the sentence. */
    void startScore(final String path, final Sentence sentence) {
        // Set at once on the caller's thread, so the in-memory sentence carries the take before
        // the database write.
        sentence.setRecordUrl(path);
        disposables.add(Observable.fromCallable(() -> {
            repository.updateSentence(sentence);
            return path;
        }).flatMap(p -> repository.evaluateVoice(p, sentence.getEnglish())).map(entity -> {
            DubbingSentenceScore score = entity.getData();
            if (score != null && score.isHasResult()) {
                // Rounded to whole points; without a result, the previous score stays.
                sentence.setScore(Math.round(score.getScore()));
                repository.updateSentence(sentence);
            }
            // May be -1 when neither this take nor an earlier one was scored; the subscriber then
            // shows nothing.
            return sentence.getScore();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(score -> {
            if (score >= 0) {
                activity.showScore(sentence.getNum(), score);
                DubbingTracker.reportRecordSentence(activity, sentence.getParentId(), sentence.getNum(), String.valueOf(score));
            }
        }, th -> {
        }));
    }

    /** A new take brings the draft to the top of the drafts (they are listed newest first). */
    void increaseCount(final long parentId) {
        disposables.add(Observable.fromCallable(() -> {
            Dubbing dubbing = repository.getDubbing(parentId);
            if (dubbing != null) {
                dubbing.setTime(new Date());
                repository.updateDubbing(dubbing);
            }
            return parentId;
        }).subscribeOn(Schedulers.io()).subscribe(id -> {
        }, th -> {
        }));
    }

    /** Makes the final video from the takes, then opens the mux screen. */
    void mux(final long id, final List<Sentence> sentences) {
        // Set before the work starts, so the activity is the listener while FFmpeg runs.
        FfmpegHelper.INSTANCE.setListener(activity);
        disposables.add(Observable.fromCallable(() -> {
            // A null list falls back to the stored sentences.
            List<Sentence> takes = sentences == null ? repository.getSentences(id) : sentences;
            for (Sentence sentence : takes) {
                // Only sentences with a take are written back before muxing.
                if (!TextUtils.isEmpty(sentence.getRecordUrl())) {
                    repository.updateSentence(sentence);
                }
            }
            // The output goes to this dubbing's final video path, and the boolean from
            // DubbingHelper decides between opening the mux screen and a failure toast.
            return DubbingHelper.getInstance(activity).mux(repository.getDubbing(id), takes, DubbingResManager.get().getFinalVideoPath(id));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(done -> {
            // The progress view is hidden on success, failure and error alike.
            activity.hideProgress();
            if (done) {
                activity.openMuxActivity(id);
            } else {
                ToastUtil.showShortToast(activity, R.string.dub_tip_mux_failure);
            }
        }, th -> {
            activity.hideProgress();
            ToastUtil.showShortToast(activity, R.string.dub_tip_mux_failure);
        }));
    }

    void deleteDraft(final Long id) {
        disposables.add(Observable.fromCallable(() -> {
            repository.deleteLocalDubbing(id);
            return id;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(done -> activity.exit(), th -> activity.exit()));
    }

    void pause() {
        // clear disposes the running work but leaves the container usable, so later calls can add
        // new subscriptions.
        disposables.clear();
    }
}
