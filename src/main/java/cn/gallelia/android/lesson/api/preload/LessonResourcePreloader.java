/*
 * Prefetches the images of a lesson's brief blocks into a local cache and then hands the lesson
 * back to a listener. getBriefImageTasks walks the blocks. For each element with an image URL it
 * either builds a download task or, when the cached file already exists, rewrites that element's
 * URL to the local path at once. startDownload runs the tasks in parallel and counts down once per
 * finished, failed or warned task. At zero the listener receives the same LessonModel, whose
 * downloaded entities now point at local files. A listener must be set before startDownload.
 */
package cn.gallelia.android.lesson.api.preload;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.model.bean.lesson.Blocks;
import cn.gallelia.android.model.bean.lesson.LessonModel;
import cn.gallelia.android.model.bean.lesson.blocks.BriefElement;
import cn.gallelia.android.model.bean.lesson.blocks.BriefElementEntity;
import cn.gallelia.android.model.bean.lesson.blocks.BriefWordsSentenceDetail;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.FileUtils;
import cn.gallelia.utils.StringUtils;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

import cn.dortatro.utils.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 课堂session资源预加载器（简单图片预加载，当前仅支持图片资源  )
 */
public class LessonResourcePreloader {
    /**
     * Changed in place: the image URLs of its element entities are replaced by local file paths as
     * files are found or downloaded.
     */
    private LessonModel lessonModel;
    private String cacheDir;
    /**
     * Number of tasks still outstanding in the current download; it is set in startDownload and
     * decremented from download callbacks, hence atomic.
     */
    private AtomicInteger pendingCount;
    private OnCompleteListener listener;

    public LessonResourcePreloader(LessonModel lessonModel) {
        this.lessonModel = lessonModel;
        this.pendingCount = new AtomicInteger();
        this.cacheDir = FileUtils.getDiskCacheDir(BwApplication.getAppContext(), "lesson")
                .getAbsolutePath();
        FileUtils.createDirs(cacheDir);
    }

    /**
     * Called once per finished task whatever the outcome; only the call that brings the count to
     * zero fires the listener, e.g. with 3 tasks the third call logs 0 and notifies.
     */
    private void onImageDone() {
        int count = pendingCount.decrementAndGet();
        Logger.debug("Constants", String.format("left count: %d", count));
        if (count == 0) {
            notifyComplete();
        }
    }

    /**
     * Makes tasks only for images not yet cached; null elements, null entities and empty URLs are
     * skipped without a task.
     */
    private List<BaseDownloadTask> collectImageTasks(List<BriefElement> list) {
        List<BaseDownloadTask> tasks = new ArrayList<>();
        if (CollectionUtil.collectionIsEmpty(list)) {
            return tasks;
        }
        for (BriefElement element : list) {
            if (element == null) {
                continue;
            }
            BriefElementEntity entity = element.getEntity();
            if (entity == null) {
                continue;
            }
            String imgUrl = entity.getImgUrl();
            if (StringUtils.isEmpty(imgUrl)) {
                continue;
            }
            File dir = new File(cacheDir, "image");
            // The file name is a key built from the URL, so the same URL always maps to the same
            // cached file.
            File destFile = new File(dir, StringUtils.generateKey(imgUrl));
            if (!FileUtils.isFileExists(destFile)) {
                BaseDownloadTask task = FileDownloader.getImpl().create(imgUrl);
                // download type 2 marks an image
                task.setTag(2);
                // Keeps the entity on the task so the completion callback can point it at the
                // downloaded file.
                task.setTag(R.id.key_down_bean, entity);
                task.setPath(destFile.getAbsolutePath());
                tasks.add(task);
            } else {
                // Already cached: the entity switches to the local path now and no task is made,
                // so it adds nothing to the pending count.
                entity.setImgUrl(destFile.getAbsolutePath());
            }
        }
        return tasks;
    }

    /**
     * Merges words, phrases, sentences and sentence patterns into one list, skipping empty ones,
     * then collects their image tasks; a null detail yields no tasks.
     */
    private List<BaseDownloadTask> collectDetailTasks(BriefWordsSentenceDetail detail) {
        List<BaseDownloadTask> tasks = new ArrayList<>();
        if (detail == null) {
            return tasks;
        }
        List<BriefElement> list = new ArrayList<>();
        if (!CollectionUtil.collectionIsEmpty(detail.getLearnWords())) {
            list.addAll(detail.getLearnWords());
        }
        if (!CollectionUtil.collectionIsEmpty(detail.getLearnPhrases())) {
            list.addAll(detail.getLearnPhrases());
        }
        if (!CollectionUtil.collectionIsEmpty(detail.getLearnSentences())) {
            list.addAll(detail.getLearnSentences());
        }
        if (!CollectionUtil.collectionIsEmpty(detail.getLearnSentencePatterns())) {
            list.addAll(detail.getLearnSentencePatterns());
        }
        tasks.addAll(collectImageTasks(list));
        return tasks;
    }

    private void notifyComplete() {
        if (listener != null) {
            listener.onComplete(lessonModel);
        }
    }

    /**
     * Acts on the shared FileDownloader instance, so it pauses and clears every download of the
     * app, not only those started here.
     */
    public static void cancelAllDownloads() {
        FileDownloader.getImpl().pauseAll();
        FileDownloader.getImpl().clearAllTaskData();
    }

    /**
     * Throws IllegalArgumentException when no listener is set; with no tasks the listener is told
     * right away on the caller's thread.
     */
    public void startDownload(List<BaseDownloadTask> tasks) {
        if (listener == null) {
            throw new IllegalArgumentException("OnCompleteListener required not null");
        }
        if (CollectionUtil.collectionIsEmpty(tasks)) {
            listener.onComplete(lessonModel);
            return;
        }
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(new ImageDownloadCallback() {
            @Override
            protected void completed(BaseDownloadTask task) {
                super.completed(task);
                int type = (int) task.getTag();
                String filePath = task.getTargetFilePath();
                switch (type) {
                    case 2:
                        Object object = task.getTag(R.id.key_down_bean);
                        // The countdown moves here only when the keyed tag holds a
                        // BriefElementEntity.
                        if (object instanceof BriefElementEntity) {
                            ((BriefElementEntity)object).setImgUrl(filePath);
                            onImageDone();
                        }
                        break;
                    default:
                        break;
                }
            }

            // Failed and warned tasks still count as done, so one bad image does not block
            // completion; that entity keeps its remote URL.
            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                onImageDone();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                onImageDone();
            }
        });
        // Only end states drive the countdown, so progress callbacks are turned off.
        queueSet.disableCallbackProgressTimes();
        queueSet.setForceReDownload(false);
        // The count is set before the queue starts, so no callback can decrement it before it
        // holds the task total.
        pendingCount.set(tasks.size());
        queueSet.downloadTogether(tasks);
        queueSet.start();
    }

    /**
     * Returns null, not an empty list, when the lesson has no brief blocks; otherwise the list is
     * empty when every image is cached or none exists. Only each block's word detail and sentence
     * detail are scanned.
     */
    public List<BaseDownloadTask> getBriefImageTasks() {
        List<Blocks> blocks = lessonModel.getBriefBlocks();
        if (CollectionUtil.collectionIsEmpty(blocks)) {
            return null;
        }
        List<BaseDownloadTask> tasks = new ArrayList<>();
        for (Blocks b : blocks) {
            if (b == null) {
                continue;
            }
            if (b.getBriefBlockContent() == null) {
                continue;
            }
            Blocks.BriefBlockContent briefBlockContent = b.getBriefBlockContent();
            if (briefBlockContent == null) {
                continue;
            }
            tasks.addAll(collectDetailTasks(briefBlockContent.getLearnWordDetail()));
            tasks.addAll(collectDetailTasks(briefBlockContent.getLearnSentenceDetail()));
        }
        return tasks;
    }

    /**
     * A null listener is rejected with IllegalArgumentException; clearListener is the way to drop
     * it.
     */
    public void setOnCompleteListener(OnCompleteListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("不能设置空监听，会导致监听无效问题");
        }
        this.listener = listener;
    }

    /**
     * Afterwards finished downloads notify nobody, and startDownload throws until a new listener
     * is set.
     */
    public void clearListener() {
        this.listener = null;
    }

    public interface OnCompleteListener {
        void onComplete(LessonModel lessonModel);
    }
}
