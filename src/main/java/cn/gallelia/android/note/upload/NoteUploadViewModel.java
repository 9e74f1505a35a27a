/*
 * Holds the state behind composing and publishing a note or homework. It compresses the chosen
 * photos, or extracts and compresses a video cover. It then asks for upload tokens and starts one
 * upload task per file. publishNote creates the note or homework with the URLs that the token step
 * wrote into the photos or video. Upload callbacks come back through uploadProgress and
 * uploadResult: they share one progress map keyed by task tag, and uploadCount tells how many
 * tasks the current batch has. The failure paths post a false pair to both createResultLiveData
 * and homeworkResultLiveData. A successful publish posts true only to the one matching
 * homeworkMode. The class also loads topics and note lists into LiveData, and drives the height
 * animations and visibility of the send-status views on three binding types.
 */
package cn.gallelia.android.note.upload;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.gallelia.android.model.bean.HomeworkResult;
import cn.gallelia.android.model.bean.NoteBean;
import cn.gallelia.android.model.bean.NoteCreateResult;
import cn.gallelia.android.model.bean.NoteTopic;
import cn.gallelia.android.model.bean.UploadNote;
import cn.gallelia.android.note.HttpOnNextListener;
import cn.gallelia.android.note.binding.NoteListBindingBase;
import cn.gallelia.android.note.binding.NoteSendBinding;
import cn.gallelia.android.note.binding.NoteSendStatusBindingBase;
import cn.gallelia.android.note.data.NoteRepo;
import cn.gallelia.common.api.CommonRepo;
import cn.gallelia.common.model.UploadTokenBean;
import cn.gallelia.common.utils.upload.QiNiuUploadManager;
import cn.gallelia.common.utils.upload.UploadProgressCallBack;
import cn.gallelia.common.utils.upload.UploadResultCallBack;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.photopicker.Photo;
import cn.gallelia.photopicker.Video;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.FileUtils;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.qiniu.android.http.ResponseInfo;

import cn.dortatro.utils.log.Logger;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.parallel.ParallelFlowable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import top.zibin.luban.Luban;

/**
 * Acts as both the result and the progress callback for every upload it starts, which is why each
 * QiNiuUploadManager.upload call passes this twice.
 */
public class NoteUploadViewModel extends AndroidViewModel implements UploadResultCallBack, UploadProgressCallBack {
    /**
     * Tag passed to every Logger call in this class and in VideoCoverTarget.
     */
    static final String LOG_TAG = "h0";
    /**
     * Recommended notes from loadNotes with deleted notes removed, or an empty list when the
     * response has no data.
     */
    public final MutableLiveData<List<BwBaseMultple>> notesLiveData = new MutableLiveData<>();
    /**
     * Past notes of one lesson from loadLessonNotes, filtered and defaulted the same way as
     * notesLiveData.
     */
    public final MutableLiveData<List<BwBaseMultple>> lessonNotesLiveData = new MutableLiveData<>();
    /**
     * Both list loads post null here on failure, so observers get only a signal, not the
     * throwable.
     */
    public final MutableLiveData<Throwable> errorLiveData = new MutableLiveData<>();
    /**
     * 文件上传进度
     */
    private MutableLiveData<HashMap<String, Integer>> uploadProgressLiveData = new MutableLiveData<>();
    /**
     * The first value is the success flag; the second is the server result on success and null on
     * any failure. Upload and compression failures are posted here in either mode, not only when
     * homeworkMode is false.
     */
    MutableLiveData<Pair<Boolean, NoteCreateResult>> createResultLiveData = new MutableLiveData<>();
    /**
     * Same shape for createHomework; failures of the shared compression, token and upload steps
     * are posted here as well as on createResultLiveData.
     */
    MutableLiveData<Pair<Boolean, HomeworkResult>> homeworkResultLiveData = new MutableLiveData<>();
    /**
     * Collects only the subscriptions of the list and topic loads; onCleared disposes them.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Makes publishNote call createHomework instead of createNote; false until setHomeworkMode is
     * called.
     */
    private boolean homeworkMode = false;
    /**
     * Last status passed to one of the animate methods: -1 error, 1 sending, 2 success, 0
     * collapse. It is stored before the animation runs, so getCurrentStatus reflects the request,
     * not what is on screen yet.
     */
    private int currentStatus;
    /**
     * Number of upload tasks started in the current batch: the smaller of the photo and token
     * counts, or 2 for a video and its cover.
     */
    private int uploadCount;
    /**
     * URL-encoded copies made by encodeFileNames; clearTempFiles deletes them once publishNote
     * gets a result.
     */
    private List<File> tempFiles = new ArrayList<>();
    //课程id
    private long lessonId;
    /**
     * Topics from the server, or the two defaultTopics when the server list is empty or the
     * request fails.
     */
    private MutableLiveData<List<NoteTopic>> topicsLiveData = new MutableLiveData<>();

    public NoteUploadViewModel(@NonNull Application application) {
        super(application);
    }



    /**
     * 图片压缩
     *
     * @param targetDir sd卡目录
     * @param imagePath 本地原文件地址
     * @return 返回压缩后的文件
     */
    private File compressImage(Context context, String targetDir, String imagePath) {
        // Compresses one image with Luban into targetDir and returns the first output. ignoreBy(0)
        // sets no size threshold, so no image is skipped for being small. The filter rejects empty
        // paths and paths ending in .gif, in any case. An exception is logged, and like an empty
        // result it ends in a File built from an empty path rather than a throw, so one bad photo
        // does not fail the parallel batch in compressPhotos.
        try {
            Luban.Builder builder = Luban.with(context);
            Uri uri = Uri.parse(imagePath);
            List<File> list = builder
                    .load(uri)//设置要被压缩图片的源
                    .ignoreBy(0)
                    .n(targetDir)//设置压缩后图片的存储地址
                    .filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))//过滤掉gif格式的图片
                    .get();

            // Only one source is loaded, so the first entry is the whole result.
            if (list != null && list.size() > 0) {
                return list.get(0);
            }
        } catch (Exception e) {
            Logger.error(LOG_TAG, "", e);
        }
        return new File("");
    }

    /**
     * 动画过渡
     */
    private void animateHeight(View view, AnimStartCallback start, AnimEndCallback end, int... values) {
        // Animates the view's layout height through the given pixel values over 400 ms, writing
        // each frame back into the same LayoutParams. With a null view it returns before anything
        // starts, so neither callback runs.
        if (view == null) {
            return;
        }

        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Several values become keyframes. For example 0, s+20, s-10, s with s = 84 px grows to
        // 104, drops to 74 and settles at 84, giving a small overshoot.
        ValueAnimator animator = ValueAnimator.ofInt(values);
        animator.setDuration(400);
        animator.addUpdateListener(valueAnimator -> {
            layoutParams.height = (int) valueAnimator.getAnimatedValue();
            view.setLayoutParams(layoutParams);
        });
        // The listener is attached only when a callback is given; start runs before the first
        // frame and end after the last one.
        if (start != null || end != null) {
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (start != null) start.onStart();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (end != null) end.onEnd();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
        animator.start();
    }

    /**
     * 过滤已删除笔记
     */
    private List<BwBaseMultple> filterDeleted(List<BwBaseMultple> list) {
        // Copies the list, dropping each NoteBean whose inner note is marked deleted; other item
        // types pass through unchanged. A null list yields an empty list, never null.
        List<BwBaseMultple> newList = new ArrayList<>();
        if (list != null) {
            for (BwBaseMultple t : list) {
                if (t instanceof NoteBean && (((NoteBean) t).getNote()).getDeleted()) {
                    continue;
                }
                newList.add(t);
            }
        }
        return newList;
    }

    private List<NoteTopic> defaultTopics() {
        // Fallback used by both topic loads: two fixed topics with ids 2 and 6, type 0, not
        // read-only. A new list is built on each call, so the posted list is never shared between
        // posts.
        List<NoteTopic> newList = new ArrayList<>();
        NoteTopic topic = new NoteTopic();
        topic.setId(2);
        topic.setAppIcon("http://static.example/op/233/9046606bb6c742cda434bf472e571061.png");
        topic.setName("学习笔记");
        topic.setPortalReadOnly(false);
        topic.setType(0);
        newList.add(topic);
        topic = new NoteTopic();
        topic.setId(6);
        topic.setAppIcon("http://static.example/op/233/956b376db2f64a548abe74321adede85.png");
        topic.setName("绘本");
        topic.setPortalReadOnly(false);
        topic.setType(0);
        newList.add(topic);
        return newList;
    }

    /**
     * @param photos 需要上传的图片集合
     */
    @SuppressLint("CheckResult")
    private void uploadPhotos(List<Photo> photos) {
        // Returns at once on an empty list, so nothing is posted to the result LiveData. One token
        // request covers the whole batch: the file type comes from the first photo only, and the
        // count is the number of photos.
        if (CollectionUtil.collectionIsEmpty(photos)) return;
        CommonRepo.getInstance().getUploadToken(FileUtils.getFileType(photos.get(0).getPath()), photos.size())
                .compose(RxHelper.io_main())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<List<UploadTokenBean>>>() {
                    @Override
                    public void onNext(BaseResultEntity<List<UploadTokenBean>> bean) {
                        // A response without tokens counts as a failed upload for both publish
                        // paths.
                        if (CollectionUtil.collectionIsEmpty(bean.getData())) {
                            createResultLiveData.postValue(Pair.create(false, null));
                            homeworkResultLiveData.postValue(Pair.create(false, null));
                            return;
                        }
                        // The batch starts with an empty map, so progress keys from an earlier
                        // batch do not mix with this one and every task writes into the same map.
                        uploadProgressLiveData.setValue(new HashMap<>());
                        uploadCount = Math.min(photos.size(), bean.getData().size());
                        // 循环上传每个token对应的任务
                        try {
                            // Tokens pair with photos by index. The token's url is written into
                            // the photo before its upload starts, so the url is already there when
                            // publishNote serialises the photos. An exception from one upload call
                            // leaves the loop, so later photos are not started; the exception is
                            // only printed.
                            for (int i = 0; i < photos.size() && i < bean.getData().size(); i++) {
                                UploadTokenBean uploadTokenBean = bean.getData().get(i);
                                Logger.debug(NoteUploadViewModel.LOG_TAG, "开始上传任务:" + photos.get(i).getPath());
                                photos.get(i).setUrl(uploadTokenBean.getUrl());
                                QiNiuUploadManager.getInstance().upload(photos.get(i).getPath(), uploadTokenBean.getToken(),
                                        uploadTokenBean.getKey(), NoteUploadViewModel.this, NoteUploadViewModel.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Logger.debug(NoteUploadViewModel.LOG_TAG, "任务token:" + bean.getData().size());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed token request is reported on both result LiveData, as in the
                        // empty-token case.
                        super.onError(e);
                        Logger.debug(NoteUploadViewModel.LOG_TAG, "文件上传获取token 失败");
                        createResultLiveData.postValue(Pair.create(false, null));
                        homeworkResultLiveData.postValue(Pair.create(false, null));
                    }
                }));
    }

    /**
     * 压缩视频封面图片
     */
    final List<File> compressFiles(Context context, String outPath, File file) throws IOException {
        // Used by VideoCoverTarget on the saved cover bitmap, which is passed as outPath. file's
        // path goes to n, the same builder call compressImage uses for its target directory. The
        // threshold is 10 KB, below which Luban leaves the image as it is. Unlike compressImage,
        // this lets IOException reach the caller.
        Luban.Builder builder = Luban.with(context);
        return builder.m(outPath).ignoreBy(10).n(file.getPath()).filter(path -> !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif"))//过滤掉gif格式的图片
                .get();
    }

    /**
     * 对含中文的文件名进行URL编码，替换列表中的文件
     *
     * @param list 压缩后的文件的列表
     */
    private void encodeFileNames(List<File> list) throws IOException {
        // Walks the list in place. A name containing Chinese characters, for example 笔记.jpg, is
        // URL-encoded as UTF-8 to %E7%AC%94%E8%AE%B0.jpg. The file is then copied under that name
        // into the same directory.
        ListIterator<File> listIterator = list.listIterator();
        while (listIterator.hasNext()) {
            File item = listIterator.next();
            String name = item.getName();
            if (StringUtils.isContainChinese(name)) {
                String newName = URLEncoder.encode(name, "UTF-8");
                File newFile = new File(item.getParentFile(), newName);
                // An existing file with the encoded name is deleted before copying; otherwise an
                // empty file is created under that name.
                if (newFile.exists()) {
                    newFile.delete();
                } else {
                    newFile.createNewFile();
                }
                boolean result = FileUtils.copyFile(item, newFile);
                // Only a successful copy replaces the entry. remove followed by add puts the new
                // file at the same position, keeping the list aligned with the photos by index. A
                // failed copy leaves the original file in the list.
                if (result) {
                    listIterator.remove();
                    listIterator.add(newFile);
                    // Recorded for clearTempFiles; the compressed file the copy was made from is
                    // not tracked here.
                    tempFiles.add(newFile);
                }
            }
        }
    }

    public void setHomeworkMode(boolean homeworkMode) {
        this.homeworkMode = homeworkMode;
    }

    /**
     * 设置状态改变动画
     */
    public void animateItemState(NoteSendBinding binding, int status) {
        // A null binding returns before currentStatus changes.
        if (binding == null) {
            return;
        }

        this.currentStatus = status;
        // Pixel heights from dp: dimension is 22 dp for the sending bar, and smallDimension is 42
        // dp for the error and success bars.
        int dimension = PhoneUtils.dip2px(FrameworkApplication.Companion.getInstance(), 22);
        int smallDimension = PhoneUtils.dip2px(FrameworkApplication.Companion.getInstance(), 42);
        switch (status) {
            //发布错误
            case -1: {
                // Showing a bar animates its height up from 0 and sets visibility in the start
                // callback, so the view is visible from the first frame. The height overshoots by
                // 20 px and dips 10 px under before settling.
                animateHeight(binding.clSendError, () -> setViewState(binding, status), null, 0,
                        smallDimension + 20, smallDimension - 10, smallDimension);
                break;
            }
            //发布中
            case 1: {
                // The sending bar grows linearly from 0 to dimension, with no overshoot.
                animateHeight(binding.clNoteSend, () -> {
                    Logger.info(LOG_TAG, "设置状态发送中--");
                    setViewState(binding, status);
                }, null, 0, dimension);
                break;
            }
            //发布成功
            case 2: {
                animateHeight(binding.dtvSendSuccess, () -> setViewState(binding, status), null,
                        0, smallDimension + 20, smallDimension - 10, smallDimension);
                break;
            }
            // Collapsing reverses the keyframes and switches visibility only in the end callback,
            // so the view stays visible while it shrinks to 0; status 0 then hides all three
            // views. Only the first visible view, checked in the order success, error, sending, is
            // animated. If none is visible, nothing changes.
            case 0: {//收起
                if (binding.dtvSendSuccess.getVisibility() == View.VISIBLE) {
                    animateHeight(binding.dtvSendSuccess, null, () -> setViewState(binding, status),
                            smallDimension, smallDimension - 10, smallDimension + 20, 0);
                } else if (binding.clSendError.getVisibility() == View.VISIBLE) {
                    animateHeight(binding.clSendError, null, () -> setViewState(binding, status), smallDimension,
                            smallDimension - 10, smallDimension + 20, 0);
                } else if (binding.clNoteSend.getVisibility() == View.VISIBLE) {
                    animateHeight(binding.clNoteSend, null, () -> setViewState(binding, status), dimension, 0);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 设置状态改变动画
     */
    public void animateSendStatusState(NoteSendStatusBindingBase binding, int status) {
        // Same states, heights and order of checks as animateItemState, applied to the views of
        // NoteSendStatusBindingBase.
        if (binding == null) {
            return;
        }

        this.currentStatus = status;
        int dimension = PhoneUtils.dip2px(FrameworkApplication.Companion.getInstance(), 22);
        int smallDimension = PhoneUtils.dip2px(FrameworkApplication.Companion.getInstance(), 42);
        switch (status) {
            //发布错误
            case -1: {
                animateHeight(binding.sendErrorLayout, () -> setSendStatusViewState(binding, status), null, 0,
                        smallDimension + 20, smallDimension - 10, smallDimension);
                break;
            }
            //发布中
            case 1: {
                animateHeight(binding.noteSendLayout, () -> {
                    Logger.info(LOG_TAG, "设置状态发送中--");
                    setSendStatusViewState(binding, status);
                }, null, 0, dimension);
                break;
            }
            //发布成功
            case 2: {
                animateHeight(binding.sendSuccessText, () -> setSendStatusViewState(binding, status), null,
                        0, smallDimension + 20, smallDimension - 10, smallDimension);
                break;
            }
            case 0: {//收起
                if (binding.sendSuccessText.getVisibility() == View.VISIBLE) {
                    animateHeight(binding.sendSuccessText, null, () -> setSendStatusViewState(binding, status),
                            smallDimension, smallDimension - 10, smallDimension + 20, 0);
                } else if (binding.sendErrorLayout.getVisibility() == View.VISIBLE) {
                    animateHeight(binding.sendErrorLayout, null, () -> setSendStatusViewState(binding, status), smallDimension,
                            smallDimension - 10, smallDimension + 20, 0);
                } else if (binding.noteSendLayout.getVisibility() == View.VISIBLE) {
                    animateHeight(binding.noteSendLayout, null, () -> setSendStatusViewState(binding, status), dimension, 0);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 设置状态改变动画
     */
    public void animateListItemState(NoteListBindingBase binding, int status) {
        // Same states, heights and order of checks as animateItemState, applied to the views of
        // NoteListBindingBase.
        if (binding == null) {
            return;
        }

        this.currentStatus = status;
        int dimension = PhoneUtils.dip2px(FrameworkApplication.Companion.getInstance(), 22);
        int smallDimension = PhoneUtils.dip2px(FrameworkApplication.Companion.getInstance(), 42);
        switch (status) {
            //发布错误
            case -1: {
                animateHeight(binding.sendErrorLayout, () -> setListItemViewState(binding, status), null, 0,
                        smallDimension + 20, smallDimension - 10, smallDimension);
                break;
            }
            //发布中
            case 1: {
                animateHeight(binding.noteSendLayout, () -> {
                    Logger.info(LOG_TAG, "设置状态发送中--");
                    setListItemViewState(binding, status);
                }, null, 0, dimension);
                break;
            }
            //发布成功
            case 2: {
                animateHeight(binding.sendSuccessText, () -> setListItemViewState(binding, status), null,
                        0, smallDimension + 20, smallDimension - 10, smallDimension);
                break;
            }
            case 0: {//收起
                if (binding.sendSuccessText.getVisibility() == View.VISIBLE) {
                    animateHeight(binding.sendSuccessText, null, () -> setListItemViewState(binding, status),
                            smallDimension, smallDimension - 10, smallDimension + 20, 0);
                } else if (binding.sendErrorLayout.getVisibility() == View.VISIBLE) {
                    animateHeight(binding.sendErrorLayout, null, () -> setListItemViewState(binding, status), smallDimension,
                            smallDimension - 10, smallDimension + 20, 0);
                } else if (binding.noteSendLayout.getVisibility() == View.VISIBLE) {
                    animateHeight(binding.noteSendLayout, null, () -> setListItemViewState(binding, status), dimension, 0);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Statuses -1, 1 and 2 each show exactly one of the three views; 0 or any other value hides
     * all of them.
     */
    public void setViewState(@NotNull NoteSendBinding binding, int status) {
        binding.clSendError.setVisibility(status == -1 ? View.VISIBLE : View.GONE);
        binding.clNoteSend.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        binding.dtvSendSuccess.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Deletes every encoded copy and empties the list, so a second call does nothing; delete
     * results are not checked.
     */
    public void clearTempFiles() {
        for (File file :
                tempFiles) {
            file.delete();
        }
        tempFiles.clear();
    }

    /**
     * Same status-to-visibility mapping as setViewState, for the send-status binding.
     */
    public void setSendStatusViewState(@NotNull NoteSendStatusBindingBase binding, int status) {
        binding.sendErrorLayout.setVisibility(status == -1 ? View.VISIBLE : View.GONE);
        binding.noteSendLayout.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        binding.sendSuccessText.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Same status-to-visibility mapping as setViewState, for the list-item binding.
     */
    public void setListItemViewState(@NotNull NoteListBindingBase binding, int status) {
        binding.sendErrorLayout.setVisibility(status == -1 ? View.VISIBLE : View.GONE);
        binding.noteSendLayout.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        binding.sendSuccessText.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the media as a JSON array string. A video wins over photos and is wrapped in a
     * one-element list; with neither, an empty string is sent. The serialised objects carry the
     * url fields that uploadPhotos or uploadVideo set from the tokens.
     */
    @SuppressLint("CheckResult")
    public void publishNote(@NotNull UploadNote note) {
        String photoList = "";
        if (note.getVideo() != null) {
            List<Video> listVideo = new ArrayList<>();
            listVideo.add(note.getVideo());
            photoList = JSON.toJSONString(listVideo);
        } else if (!CollectionUtil.collectionIsEmpty(note.getPhotos())) {
            photoList = JSON.toJSONString(note.getPhotos());
        }
        String finalPhotoList = photoList;
        Logger.debug(LOG_TAG, "创建话题，详细参数：" + finalPhotoList);
        // homeworkMode picks the request: createHomework sends lessonId and no title, and
        // createNote sends the title and no lesson.
        if (isHomeworkMode()) {
            NoteRepo.getInstance().createHomework(note.getContent(), note.getNoteTopic().getId(), lessonId, finalPhotoList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<HomeworkResult>>() {
                        @Override
                        public void onNext(BaseResultEntity<HomeworkResult> bean) {
                            Logger.debug(NoteUploadViewModel.LOG_TAG, "话题发布result:" + bean.getData());
                            // Success is posted only on the LiveData of the chosen mode, unlike
                            // the upload failures, which go to both.
                            homeworkResultLiveData.postValue(Pair.create(true, bean.getData()));
                            // Statistics event note_publish. success is 1 or 0, photo_count is the
                            // photo list size and video_count is 1 or 0. The same shape is logged
                            // on both outcomes of both branches.
                            Map<String, String> map = new HashMap<>();
                            map.put("success", 1 + "");
                            map.put("photo_count", note.getPhotos().size() + "");//图片数量
                            map.put("video_count", note.getVideo() != null ? "1" : "0");//视频数量
                            StatisticManager.getInstance().logEvent("note_publish", map);
                            // Temp files are removed on success and failure alike, so the encoded
                            // copies do not outlive one publish attempt.
                            clearTempFiles();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            e.printStackTrace();
                            homeworkResultLiveData.postValue(Pair.create(false, null));
                            Map<String, String> map = new HashMap<>();
                            map.put("success", 0 + "");
                            map.put("photo_count", note.getPhotos().size() + "");//图片数量
                            map.put("video_count", note.getVideo() != null ? "1" : "0");//视频数量
                            StatisticManager.getInstance().logEvent("note_publish", map);
                            clearTempFiles();
                        }
                    }));
        } else {
            NoteRepo.getInstance().createNote(note.getTitle(), note.getContent(), note.getNoteTopic().getId(), finalPhotoList)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<NoteCreateResult>>() {
                        @Override
                        public void onNext(BaseResultEntity<NoteCreateResult> bean) {
                            Logger.debug(NoteUploadViewModel.LOG_TAG, "话题发布result:" + bean.getData());
                            createResultLiveData.postValue(Pair.create(true, bean.getData()));
                            Map<String, String> map = new HashMap<>();
                            map.put("success", 1 + "");
                            map.put("photo_count", note.getPhotos().size() + "");//图片数量
                            map.put("video_count", note.getVideo() != null ? "1" : "0");//视频数量
                            StatisticManager.getInstance().logEvent("note_publish", map);
                            clearTempFiles();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            e.printStackTrace();
                            createResultLiveData.postValue(Pair.create(false, null));
                            Map<String, String> map = new HashMap<>();
                            map.put("success", 0 + "");
                            map.put("photo_count", note.getPhotos().size() + "");//图片数量
                            map.put("video_count", note.getVideo() != null ? "1" : "0");//视频数量
                            StatisticManager.getInstance().logEvent("note_publish", map);
                            clearTempFiles();
                        }
                    }));
        }
    }

    public MutableLiveData<Pair<Boolean, NoteCreateResult>> getCreateResultLiveData() {
        return createResultLiveData;
    }

    /**
     * 加载笔记类型
     */
    public void loadTopics() {
        // A missing entity, data or items maps to an empty list, which onNext replaces with
        // defaultTopics. This load therefore never posts an empty list.
        disposables.add(NoteRepo.getInstance().getNoteSubTypes().map(topicBaseEntity -> {
            if (topicBaseEntity != null && topicBaseEntity.getData() != null && topicBaseEntity.getData().getItems() != null) {
                return topicBaseEntity.getData().getItems();
            }
            return Collections.<NoteTopic>emptyList();
        }).subscribeWith(new RxSubscriber<>(new HttpOnNextListener<List<NoteTopic>>() {
            @Override
            public void onNext(List<NoteTopic> noteTopics) {
                if (!noteTopics.isEmpty()) {
                    topicsLiveData.postValue(noteTopics);
                } else {
                    topicsLiveData.postValue(defaultTopics());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed request still offers the built-in topics.
                topicsLiveData.postValue(defaultTopics());
            }
        })));
    }

    @SuppressLint("CheckResult")
    public void compressPhotos(Context context, @NotNull UploadNote uploadNote) {
        // Both branches write into the upload_tmp cache directory, which is created here when
        // missing. A video with a non-empty path takes priority and goes through the cover
        // pipeline; otherwise the photos are compressed. With neither, nothing happens and nothing
        // is posted.
        File file = FileUtils.getDiskCacheDir(getApplication(), "upload_tmp");
        FileUtils.createDirs(file);
        if (uploadNote.getVideo() != null && !TextUtils.isEmpty(uploadNote.getVideo().getPath())) {
            loadVideoCover(context, uploadNote.getVideo(), file);
        } else if (!CollectionUtil.collectionIsEmpty(uploadNote.getPhotos())) {
            // One single-item Flowable per photo. BackpressureStrategy.MISSING is enough, since
            // each source emits one file and completes.
            Flowable<File>[] observables = new Flowable[uploadNote.getPhotos().size()];
            int i = 0;
            for (Photo photo : uploadNote.getPhotos()) {
                Logger.debug(LOG_TAG, "压缩前地址：" + photo.getPath());
                // Compression runs on subscription, which subscribeOn(Schedulers.io()) below moves
                // off the main thread. Each source captures its own photo, so it compresses that
                // photo's path.
                observables[i] = Flowable.create(emitter -> {
                    emitter.onNext(compressImage(context, file.getAbsolutePath(), photo.getPath()));
                    emitter.onComplete();
                }, BackpressureStrategy.MISSING);
                i++;
            }
            // ParallelFlowable spreads the sources over rails, and toSortedList gathers the files
            // into one list. The comparator treats every pair as equal, so it imposes no order by
            // content.
            ParallelFlowable.fromArray(observables)
                    // 合并为压缩后文件的列表
                    .toSortedList((left, right) -> 0)
                    .map(list -> {
                        // File names are encoded on the background thread, before the list reaches
                        // the main thread.
                        encodeFileNames(list);
                        return list;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(files -> {
                        Logger.debug(LOG_TAG, "图片压缩成功");
                        // Compressed paths are written back into the photos by index, bounded by
                        // files.size(). The photos then go to uploadPhotos for tokens and uploads.
                        for (int j = 0; j < files.size(); j++) {
                            String path = files.get(j).getPath();
                            uploadNote.getPhotos().get(j).setPath(path);
                        }
                        uploadPhotos(uploadNote.getPhotos());
                    }, throwable -> {
                        // An error from the pipeline, such as an IOException from encodeFileNames,
                        // is reported on both result LiveData. compressImage itself does not
                        // throw.
                        Logger.debug(LOG_TAG, "压缩失败：" + throwable.getMessage());
                        createResultLiveData.postValue(Pair.create(false, null));
                        homeworkResultLiveData.postValue(Pair.create(false, null));
                    });
        }
    }

    @Override
    protected void onCleared() {
        // Disposes the list and topic loads collected in disposables, unless they are already
        // disposed.
        super.onCleared();
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * 加载精选笔记
     */
    public void loadNotes() {
        // A response with null or empty data posts an empty list rather than null. An empty result
        // can therefore be told apart from the error path, which posts null to errorLiveData
        // instead.
        disposables.add(NoteRepo.getInstance().getRecommendedNotes()
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<List<NoteBean>>>() {
                    @Override
                    public void onNext(BaseResultEntity<List<NoteBean>> noteBeans) {
                        if (noteBeans.getData() != null && !CollectionUtil.collectionIsEmpty(noteBeans.getData())) {
                            List<BwBaseMultple> list = new ArrayList<>();
                            list.addAll(noteBeans.getData());
                            notesLiveData.postValue(filterDeleted(list));
                        } else {
                            notesLiveData.postValue(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        errorLiveData.postValue(null);
                    }
                })));
    }

    /**
     * 先获取视频上传token ，然后上传视频
     */
    @SuppressLint("CheckResult")
    public void uploadVideo(@NotNull Context context, @NotNull Video video) {
        // Requests two single tokens at once, one typed by the video suffix and one by the cover
        // file type, so coverPath must be set before the call; CoverSubscriber does this. zip
        // waits for both responses and fails if either request fails.
        Observable<Pair<UploadTokenBean, UploadTokenBean>> zip = Observable.zip(
                CommonRepo.getInstance().getUploadToken(video.getSuffix(), 1),
                CommonRepo.getInstance().getUploadToken(FileUtils.getFileType(video.getCoverPath()), 1),
                (uploadTokenBaseEntity, uploadTokenBaseEntity2) -> {
                    UploadTokenBean videoToken;
                    UploadTokenBean coverToken;
                    // An empty or null token list becomes a null token, which onNext checks after
                    // the copy step.
                    if (uploadTokenBaseEntity.getData() == null || uploadTokenBaseEntity.getData().size() <= 0) {
                        videoToken = null;
                    } else {
                        videoToken = uploadTokenBaseEntity.getData().get(0);
                    }
                    if (uploadTokenBaseEntity2.getData() == null || uploadTokenBaseEntity2.getData().size() <= 0) {
                        coverToken = null;
                    } else {
                        coverToken = uploadTokenBaseEntity2.getData().get(0);
                    }
                    return Pair.create(videoToken, coverToken);
                });
        // Before uploading, the video at its Uri is copied into upload_tmp and video.path is
        // replaced by the copy's path. The pair passed on holds that local path together with both
        // tokens.
        zip.map(stringPairPair -> {
            File file = FileUtils.getDiskCacheDir(getApplication(), "upload_tmp");
            FileUtils.createDirs(file);
            String path = video.path;
            video.path = FileUtils.getFileFromUri(getApplication(), Uri.parse(path), file.getAbsolutePath());
            return Pair.create(video.path, stringPairPair);
        })
                .compose(RxHelper.io_main())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<Pair<String, Pair<UploadTokenBean, UploadTokenBean>>>(context) {
                    @Override
                    public void onNext(Pair<String, Pair<UploadTokenBean, UploadTokenBean>> pair) {
                        // A missing pair returns without posting any result.
                        if (pair == null || pair.first == null || pair.second == null) {
                            return;
                        }
                        String videoPath = pair.first;
                        Pair<UploadTokenBean, UploadTokenBean> result = pair.second;
                        // Either token missing counts as a failure for both publish paths, and no
                        // upload starts.
                        if (result.first == null || result.second == null) {
                            createResultLiveData.postValue(Pair.create(false, null));
                            homeworkResultLiveData.postValue(Pair.create(false, null));
                            return;
                        }
                        // The URLs are set before the uploads start; the cover token's url is
                        // stored as the video's thumbnail url.
                        video.setUrl(result.first.getUrl());
                        video.setThumbnailUrl(result.second.getUrl());
                        // A fresh progress map and uploadCount 2 describe this batch: the video
                        // and its cover.
                        uploadProgressLiveData.setValue(new HashMap<>());
                        uploadCount = 2;
                        // An exception from the video upload call is only printed, and the cover
                        // upload is still started.
                        try {
                            QiNiuUploadManager.getInstance().upload(videoPath, result.first.getToken(), result.first.getKey(), NoteUploadViewModel.this, NoteUploadViewModel.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        QiNiuUploadManager.getInstance().upload(video.getCoverPath(), result.second.getToken(),
                                result.second.getKey(), NoteUploadViewModel.this, NoteUploadViewModel.this);
                        Logger.info(NoteUploadViewModel.LOG_TAG, "任务token:" + result.first.getKey() + "\n" + result.second.getKey());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        createResultLiveData.postValue(Pair.create(false, null));
                        homeworkResultLiveData.postValue(Pair.create(false, null));
                    }
                }));
    }

    /**
     * 该课程下面的历史上课笔记
     */
    public void loadLessonNotes(long lessonId) {
        // Same handling as loadNotes for one lesson's past notes; this lessonId is the argument,
        // not the field.
        disposables.add(NoteRepo.getInstance().getPastRecommendedNotes(lessonId)
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<List<NoteBean>>>() {
                    @Override
                    public void onNext(BaseResultEntity<List<NoteBean>> bean) {
                        if (bean.getData() != null && !CollectionUtil.collectionIsEmpty(bean.getData())) {
                            List<BwBaseMultple> list = new ArrayList<>();
                            list.addAll(bean.getData());
                            lessonNotesLiveData.postValue(filterDeleted(list));
                        } else {
                            lessonNotesLiveData.postValue(new ArrayList<>());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        errorLiveData.postValue(null);
                    }
                })));
    }

    public MutableLiveData<Pair<Boolean, HomeworkResult>> getHomeworkResultLiveData() {
        return homeworkResultLiveData;
    }

    /**
     * 加载笔记类型，并过滤只读类型
     */
    public void loadFilteredTopics() {
        // Removes read-only topics from the response list in place before returning it. If every
        // topic is read-only, the empty list leads onNext to post defaultTopics.
        disposables.add(NoteRepo.getInstance().getNoteSubTypes().map(topicBaseEntity -> {
            if (topicBaseEntity != null && topicBaseEntity.getData() != null && topicBaseEntity.getData().getItems() != null) {
                Iterator<NoteTopic> iterator = topicBaseEntity.getData().getItems().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().isPortalReadOnly()) {
                        iterator.remove();
                    }
                }
                return topicBaseEntity.getData().getItems();
            }
            return Collections.<NoteTopic>emptyList();
        }).subscribeWith(new RxSubscriber<>(new HttpOnNextListener<List<NoteTopic>>() {
            @Override
            public void onNext(List<NoteTopic> noteTopics) {
                if (!noteTopics.isEmpty()) {
                    topicsLiveData.postValue(noteTopics);
                } else {
                    topicsLiveData.postValue(defaultTopics());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                topicsLiveData.postValue(defaultTopics());
            }
        })));
    }

    /**
     * Only publishNote in homework mode sends this value; it stays 0 until set.
     */
    public void setLessonId(long lessonId) {
        this.lessonId = lessonId;
    }

    public MutableLiveData<List<NoteTopic>> getTopicsLiveData() {
        return topicsLiveData;
    }

    public MutableLiveData<HashMap<String, Integer>> getUploadProgressLiveData() {
        return uploadProgressLiveData;
    }

    @Override
    public void uploadProgress(String s, double v, double v1) {
        // A report of 100 is dropped because 100 is written only by uploadResult once the task's
        // response is OK. A task therefore reads 100 only after success.
        if (v == 100) {
            return;
        }
        Logger.debug(LOG_TAG, s + " 任务上传中:" + v);
        HashMap<String, Integer> progress;
        // The current map is fetched under a class-level lock and updated after it. All tasks of
        // the batch write into that one map, keyed by task tag, as whole percents; for example,
        // 42.7 becomes 42.
        synchronized (NoteUploadViewModel.class) {
            if (uploadProgressLiveData.getValue() != null) {
                progress = uploadProgressLiveData.getValue();
            } else {
                progress = new HashMap<>();
            }
        }
        progress.put(s, (int) v);
        // postValue delivers the update on the main thread, whichever thread the callback runs on.
        uploadProgressLiveData.postValue(progress);
    }

    @Override
    public void uploadResult(@NotNull Bundle bundle, @NotNull ResponseInfo responseInfo, JSONObject jsonObject) {
        // A successful task is set to 100 under the task_tag taken from the bundle.
        if (responseInfo.isOK()) {
            Logger.debug(LOG_TAG, bundle.getString("task_tag") + " 任务上传完成");
            HashMap<String, Integer> progress;
            synchronized (NoteUploadViewModel.class) {
                if (uploadProgressLiveData.getValue() != null) {
                    progress = uploadProgressLiveData.getValue();
                } else {
                    progress = new HashMap<>();
                }
            }
            progress.put(bundle.getString("task_tag"), 100);
            uploadProgressLiveData.postValue(progress);
        } else {
            // Any failed task cancels every upload in progress and posts failure on both result
            // LiveData; the progress map is left as it was.
            QiNiuUploadManager.cancelUploadAll();
            createResultLiveData.postValue(Pair.create(false, null));
            homeworkResultLiveData.postValue(Pair.create(false, null));
        }
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public int getUploadCount() {
        return uploadCount;
    }

    /**
     * Makes sure the video has a width and height, then has Glide decode a bitmap from the video
     * path. VideoCoverTarget saves and compresses that bitmap into file, and CoverSubscriber then
     * continues to uploadVideo.
     */
    public void loadVideoCover(@NotNull Context context, @NotNull Video video, File file) {
        Logger.info(LOG_TAG, "视频宽：" + video.getHeight() + "  " + video.getWidth());
        // Metadata is read only when either dimension is 0. A failed read, or a value that does
        // not parse as an int (NumberFormatException is a RuntimeException), is printed and leaves
        // that dimension and any later one unchanged. release is attempted in either case.
        if (video.getHeight() == 0 || video.getWidth() == 0) {
            MediaMetadataRetriever retr = new MediaMetadataRetriever();
            try {
                retr.setDataSource(context, Uri.parse(video.path));
                video.width = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                video.height = Integer.parseInt(retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            try {
                retr.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Glide.with(context).asBitmap().load(video.path)
                .into(new VideoCoverTarget(this, context, file, video));
    }

    public boolean isHomeworkMode() {
        return homeworkMode;
    }

    /**
     * Run from onAnimationStart in animateHeight.
     */
    private interface AnimStartCallback {
        /**
         * 动画开始回调
         */
        void onStart();
    }

    /**
     * Run from onAnimationEnd in animateHeight.
     */
    private interface AnimEndCallback {
        /**
         * 动画结束回调
         */
        void onEnd();
    }
}
