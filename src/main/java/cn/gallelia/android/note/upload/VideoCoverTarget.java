/*
 * Receives the bitmap Glide decodes for a video, then saves and compresses it on an io thread. It
 * hands the resulting path to CoverSubscriber on the main thread, which sets the cover path and
 * starts uploadVideo. A failed load posts failure on both result LiveData of the view model.
 */
package cn.gallelia.android.note.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import cn.gallelia.photopicker.Video;
import cn.gallelia.share.utils.BitmapCompressor;
import cn.gallelia.utils.CollectionUtil;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import cn.dortatro.utils.log.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;

class VideoCoverTarget extends SimpleTarget<Bitmap>{
    final NoteUploadViewModel viewModel;
    final Context context;
    /**
     * The upload_tmp directory that the compressed cover is written to.
     */
    final File file;
    final Video video;

    VideoCoverTarget(NoteUploadViewModel viewModel, Context context, File file, Video video) {
        this.viewModel = viewModel;
        this.context = context;
        this.file = file;
        this.video = video;
    }
    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        viewModel.getCreateResultLiveData().postValue(Pair.create(false, null));
        viewModel.getHomeworkResultLiveData().postValue(Pair.create(false, null));
    }

    @SuppressLint("CheckResult")
    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // If compressFiles throws IOException or returns nothing, the uncompressed saved bitmap
        // path is emitted instead, so the upload still proceeds.
        Observable.<String>create(emitter -> {
            String path = BitmapCompressor.saveBitmap(context, resource);
            try {
                List<File> files = viewModel.compressFiles(context, path, file);
                if (!CollectionUtil.collectionIsEmpty(files)) {
                    Logger.info(NoteUploadViewModel.LOG_TAG, "视频压缩后封面：" + files.get(0));
                    path = files.get(0).getPath();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            emitter.onNext(path);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CoverSubscriber(this));
    }
}
