package cn.gallelia.android.note.upload;

import io.reactivex.observers.DisposableObserver;

class CoverSubscriber extends DisposableObserver<String> {
    final VideoCoverTarget target;

    CoverSubscriber(VideoCoverTarget target) {
        this.target = target;
    }

    @Override
    public void onNext(String s) {
        // The cover path must be set before uploadVideo, which reads it for the token type and the
        // upload.
        target.video.setCoverPath(s);
        target.viewModel.uploadVideo(target.context, target.video);
    }

    @Override
    public void onError(Throwable e) {
        // Reported as a cover that fails to load: both results fail and nothing is uploaded.
        target.onLoadFailed(null);
    }

    @Override
    public void onComplete() {

    }
}
