/*
 * Drives the lesson screen for one course unit. fetchLesson requests the lesson model, and on
 * success setupLesson stores it and decides what the activity shows. Review lessons (entity type
 * 2) go straight to the content view. Other lessons must have at least three practice blocks; they
 * then optionally preload media through LessonResourcePreloader instances kept in requests, record
 * block ids by block type, and save progress for the outline block. lessonModel, courseId and
 * unitId are state shared with the later calls getBlockContent, openLessonBlock and
 * openFirstBlock. release detaches the preloaders and saves progress with block id 0.
 */
package cn.gallelia.android.lesson.viewmodel;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.util.SparseIntArray;

import androidx.core.content.ContextCompat;

import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BaseViewModel;
import cn.gallelia.android.databinding.ParallaxPagerBinding;
import cn.gallelia.android.lesson.LessonUtils;
import cn.gallelia.android.lesson.api.LessonRepository;
import cn.gallelia.android.lesson.api.preload.LessonResourcePreloader;
import cn.gallelia.android.lesson.view.LessonActivity;
import cn.gallelia.android.model.bean.lesson.Blocks;
import cn.gallelia.android.model.bean.lesson.ConfigurationBean;
import cn.gallelia.android.model.bean.lesson.LessonModel;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class LessonPresenter extends BaseViewModel<ParallaxPagerBinding> {

    /**
     * Chooses between fetchTopicLesson and fetchLesson inside fetchLesson, so it must be set
     * before that call.
     */
    private boolean useAltApi;

    private LessonModel lessonModel;
    /**
     * Maps block type to block id. It is filled by cacheBlockIds, where a later block of the same
     * type overwrites an earlier one.
     */
    private SparseIntArray blockIds;
    private LessonActivity activity3;
    /**
     * 3 for review lessons and 2 for all others, set in setupLesson; it stays 0 until then.
     */
    private int lessonType;
    private long unitId;
    private long courseId;
    /**
     * Created lazily on the first load and kept so that release can clear each preloader's
     * listener.
     */
    private List<LessonResourcePreloader> requests;

    public LessonPresenter(LessonActivity a, ParallaxPagerBinding binding) {
        super(a, binding);
        this.activity3 = a;
        blockIds = new SparseIntArray();
    }

    /**
     * Counts blocks of type 4, 5 or 6, not distinct types, and skips null blocks and null block
     * beans. Example: block types 4, 5, 5, 7 count 3 and pass, while 4, 7, 7 counts 1 and fails.
     * lessonModel must already be set.
     */
    private boolean hasEnoughPracticeBlocks() {
        List<Blocks> briefBlocks = lessonModel.getBriefBlocks();
        if (CollectionUtil.collectionIsEmpty(briefBlocks)) {
            return false;
        }
        int size = briefBlocks.size();
        int enoughCount = 0;
        Blocks blocks;
        Blocks.BlockBean blocksBlock;
        for (int i = 0; i < size; i++) {
            blocks = briefBlocks.get(i);
            if (blocks == null) {
                continue;
            }
            blocksBlock = blocks.getBlock();
            if (blocksBlock == null) {
                continue;
            }
            int type = blocksBlock.getType();
            if (type == 4
                    || type == 5
                    || type == 6) {
                enoughCount++;
            }
        }

        return enoughCount >= 3;
    }

    /**
     * With cacheMedia true, completion shows the content without the entry view, takes the result
     * if it is non-null, then starts a second preload with cacheMedia false. That second
     * completion only replaces lessonModel. Every preloader created is added to requests.
     */
    private void loadLessonModel(boolean cacheMedia) {
        if (requests == null) {
            requests = new ArrayList<>();
        }
        LessonResourcePreloader preloader = LessonRepository.getInstance().createLessonController(
                lessonModel,
                cacheMedia,
                new LessonResourcePreloader.OnCompleteListener() {
                    @Override
                    public void onComplete(LessonModel result) {
                        if (cacheMedia) {
                            showLessonContent(false);
                            if (result != null) {
                                lessonModel = result;
                            }
                            loadLessonModel(false);
                        } else if (result != null) {
                            lessonModel = result;
                        }
                    }
                }
        );

        requests.add(preloader);
    }

    private void cacheBlockIds() {
        // Cleared first so ids from an earlier lesson do not remain when this lesson has no brief
        // blocks.
        blockIds.clear();
        List<Blocks> briefBlocks = lessonModel.getBriefBlocks();
        if (CollectionUtil.collectionIsEmpty(briefBlocks)) {
            return;
        }
        int size = briefBlocks.size();
        for (int i = 0; i < size; i++) {
            Blocks blocks = briefBlocks.get(i);
            if (blocks == null) {
                continue;
            }
            Blocks.BlockBean blocksBlock = blocks.getBlock();
            if (blocksBlock == null) {
                continue;
            }
            blockIds.put(blocksBlock.getType(), blocksBlock.getId());
        }
    }

    /**
     * Checks the write-external-storage permission against the application context. Without it,
     * setupLesson skips media preloading.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(BwApplication.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * setupLesson passes true only for review lessons; the preload callback always passes false.
     */
    private void showLessonContent(boolean startEntry) {
        activity3.setAudioViewSourceModel();
        activity3.showContentView();
        activity3.setEntryView(startEntry);
    }

    /**
     * Saves progress with block id 0 for the stored course and unit. release calls it during
     * teardown.
     */
    public void openLesson() {
        if (activity != null) {
            LessonUtils.saveLessonProgressAsync(activity, courseId, unitId, 0);
        }
    }

    /**
     * Listeners are cleared before the list is emptied. All downloads are then cancelled, and
     * progress is saved with block id 0.
     */
    public void release() {
        if (requests != null) {
            for (LessonResourcePreloader loader : requests) {
                if (loader != null) {
                    loader.clearListener();
                }
            }
            requests.clear();
        }
        LessonResourcePreloader.cancelAllDownloads();
        openLesson();
        if (blockIds != null) {
            blockIds.clear();
        }
    }

    /**
     * Returns data from the first brief block whose type matches: the video detail for type 4, the
     * Blocks object itself for types 5 and 6, and the outline detail for type 7. For any other
     * type, matching blocks fall through every branch and the result is null, as it is for a
     * missing model or no match.
     */
    public Object getBlockContent(int type) {
        if (lessonModel == null) {
            return null;
        }
        List<Blocks> briefBlocks = lessonModel.getBriefBlocks();
        if (CollectionUtil.collectionIsEmpty(briefBlocks)) {
            return null;
        }
        int size = briefBlocks.size();
        Blocks blocks;
        for (int i = 0; i < size; i++) {
            blocks = briefBlocks.get(i);
            if (blocks == null || blocks.getBlock() == null || type != blocks.getBlock().getType()) {
                continue;
            }
            if (type == 4) {
                return blocks.getBriefBlockContent().getLearnVideoDetail();
            } else if (type == 5 || type == 6) {
                return blocks;
            } else if (type == 7) {
                return blocks.getBriefBlockContent().getLearnOutLineDetail();
            }
        }
        return null;
    }

    public int getLessonType() {
        return lessonType;
    }

    public String getExamUrl() {
        if (lessonModel != null) {
            ConfigurationBean configuration = lessonModel.getConfiguration();
            if (configuration != null) {
                return configuration.getExamUrl();
            }
        }
        return null;
    }

    public String getLessonName() {
        if (lessonModel != null && lessonModel.getLesson() != null
                && lessonModel.getLesson().getEntity() != null) {
            return lessonModel.getLesson().getEntity().getName();
        }
        return "";
    }

    /**
     * Reads only the first brief block.
     */
    public Blocks.ReviewBlockContent getReviewBlockContent() {
        if (lessonModel != null && lessonModel.getBriefBlocks() != null && lessonModel.getBriefBlocks().size() != 0) {
            return lessonModel.getBriefBlocks().get(0).getReviewBlockContent();
        }
        return null;
    }

    /**
     * Entity type 2 selects lessonType 3 and shows content with the entry view. Otherwise
     * lessonType is 2, and with fewer than three practice blocks the exit dialog is shown and
     * nothing else runs. cacheBlockIds must precede openLessonBlock(7), because that call reads
     * the cached ids. l, its lesson and its entity must be non-null.
     */
    public void setupLesson(long courseId, long unitId, LessonModel l) {
        this.courseId = courseId;
        this.unitId = unitId;
        this.lessonModel = l;
        if (l.getLesson().getEntity().getType() == 2) {
            lessonType = 3;
            showLessonContent(true);
        } else {
            lessonType = 2;
            if (!hasEnoughPracticeBlocks()) {
                activity3.showExitDialog();
                return;
            }
            if (hasStoragePermission()) {
                loadLessonModel(true);
            } else {
                showLessonContent(false);
            }
            cacheBlockIds();
            openLessonBlock(7);
        }
    }

    public boolean isReviewLesson() {
        return lessonModel != null && lessonModel.getLesson() != null
                && lessonModel.getLesson().getEntity() != null
                && lessonModel.getLesson().getEntity().getType() == 2;
    }

    public boolean isUseAltApi() {
        return useAltApi;
    }

    public void setUseAltApi(boolean useAltApi) {
        this.useAltApi = useAltApi;
    }

    @SuppressLint("CheckResult")
    public void fetchLesson(final long courseId, final long unitId) {
        // The ids are stored before the request is sent, so openLesson and release use them even
        // if the request fails. Both are sent as strings.
        this.courseId = courseId;
        this.unitId = unitId;
        (useAltApi
                ? LessonRepository.getInstance().fetchTopicLesson(String.valueOf(courseId), String.valueOf(unitId))
                : LessonRepository.getInstance().fetchLesson(String.valueOf(courseId), String.valueOf(unitId)))
                .compose(RxHelper.<BaseResultEntity<LessonModel>>io_main(this.activity))
                .subscribeWith(new RxSubscriber<>(
                        new HttpOnNextListener<BaseResultEntity<LessonModel>>(
                                activity
                        ) {
                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                activity3.showError(e);
                            }

                            @Override
                            public void onStart() {
                                super.onStart();
                                activity3.showLoading();
                            }

                            @Override
                            public void onNext(BaseResultEntity<LessonModel> lessonModelBaseEntity) {
                                // A null entity or null data shows the empty view instead of
                                // setting up the lesson.
                                if (lessonModelBaseEntity == null || lessonModelBaseEntity.getData() == null) {
                                    activity3.showEmpty("");
                                } else {
                                    setupLesson(courseId, unitId, lessonModelBaseEntity.getData());
                                }
                            }
                        }
                ));
    }

    /**
     * Does nothing until cacheBlockIds has stored at least one id. A type with no stored block
     * saves 0, since SparseIntArray.get returns 0 for a missing key.
     */
    public void openLessonBlock(int blockType) {
        if (blockIds != null && blockIds.size() != 0) {
            LessonUtils.saveLessonProgressAsync(activity, courseId, unitId, blockIds.get(blockType));
        }
    }

    /**
     * Saves progress for the first brief block's id, and skips when the list is empty or that
     * block bean is null. lessonModel must already be set.
     */
    public void openFirstBlock() {
        if (!CollectionUtil.collectionIsEmpty(lessonModel.getBriefBlocks())) {
            if (lessonModel.getBriefBlocks().get(0).getBlock() != null) {
                int blockId = lessonModel.getBriefBlocks().get(0).getBlock().getId();
                LessonUtils.saveLessonProgressAsync(activity, courseId, unitId, blockId);
            }
        }
    }
}
