/*
 * A lesson page that shows a TV-style frame for one of three song types, chosen by the fragment
 * argument read in setUpView. setUpData then pulls either review content or brief video content
 * from the hosting LessonActivity, and visibility callbacks start or stop the lead audio that goes
 * with that content. Tapping the frame opens the video player for a result. The play percentage it
 * returns is merged into a static map for the current lesson, and the explain page pushes blocks
 * once every recorded type has reached 85. Page-change events also drive the enter, duration and
 * exit statistics.
 */
package cn.gallelia.android.lesson.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.ImageFrameBinding;
import cn.gallelia.android.model.bean.lesson.Blocks;
import cn.gallelia.android.model.bean.lesson.blocks.BriefVideoDetail;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.android.model.pojo.LessonPageEvent;
import cn.gallelia.android.player.view.VideoPlayerActivity;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.RouterUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.C;

import app.net.ApiConfig;
import cn.dortatro.utils.log.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class LessonSongFragment extends LessonFragment<ImageFrameBinding> {
    /**
     * //儿歌
     */
    public static final int SONG_TYPE_VIDEO = 0;
    public static final int SONG_TYPE_EXPLAIN = 1;

    /**
     * This type uses the review content from LessonActivity instead of brief content, and tapping
     * the frame opens the review fragment rather than a video.
     */
    public static final int SONG_TYPE_INTERACT_VIDEO = 2;

    /**
     * Argument key for the song type; if the bundle or the key is missing, mSongType stays
     * SONG_TYPE_VIDEO.
     */
    public static final String PARAM_SONG_TYPE = "param_song_type";
    /**
     * Filled by setUpData and onVisible for the video and explain types only. When it is non-null,
     * onClick and startLeadAudio use it and ignore mReviewBlock.
     */
    private BriefVideoDetail mBriefVideoDetail;

    private Blocks.ReviewBlockContent mReviewBlock;
    private int mSongType;

    /**
     * Last element handed to playLeadAudio and returned by getLeadAudioElement; it stays null for
     * the review type, which plays a bundled asset instead.
     */
    private Element mLeadElement;

    /**
     * ButterKnife binding created in setUpView and released in DestroyViewAndThing.
     */
    private Unbinder mUnBinder;

    /**
     * Static, so it is shared by every instance and outlives the fragment. It maps song type to
     * the highest play percentage seen so far in the current lesson, and it is read back when
     * deciding whether to push blocks.
     */
    private static SparseIntArray sVideoPercentMap = new SparseIntArray();

    /**
     * Key built as courseId_lessonId for the lesson that sVideoPercentMap belongs to; when a
     * result arrives for another lesson, the map is cleared first so percentages never carry over
     * between lessons.
     */
    private static String sVideoPercentLessonKey;

    public static final int REQUEST_CODE_PLAY_VIDEO = 1001;

    /**
     * The video type counts as shown at page position 0 and every other type at position 1.
     * Entering stores mStartTime, and leaving reports the whole seconds since then. For example,
     * entering at 10000 ms and leaving at 72500 ms sends du "62".
     */
    @Subscribe
    public void onPageVisibilityChanged(LessonPageEvent event) {
        if (mSongType == LessonSongFragment.SONG_TYPE_VIDEO) {
            if (event.position == 0) {
                mStartTime = System.currentTimeMillis();
                Map<String, String> params = new HashMap<>();
                params.put("screen_name", "儿歌");
                StatisticManager.getInstance().trackEvent("screen_lesson_brief_enter", params);
            } else if (event.lastPosition == 0) {
                long endTime = System.currentTimeMillis();
                // Integer division drops the fraction, so a stay of under one second reports 0.
                int interval = (int) ((endTime - mStartTime) / 1000);
                Map<String, String> params = new HashMap<>();
                params.put("screen_name", "儿歌");
                params.put("du", String.valueOf(interval));
                StatisticManager.getInstance().trackEvent("screen_lesson_brief", params);
                // The brief and exit events share the same params map, so both carry the duration.
                StatisticManager.getInstance().trackEvent("screen_lesson_brief_exit", params);
            }
        } else {
            if (event.position == 1) {
                mStartTime = System.currentTimeMillis();
                Map<String, String> params = new HashMap<>();
                params.put("screen_name", "儿歌讲解");
                StatisticManager.getInstance().trackEvent("screen_lesson_brief_enter", params);
            } else if (event.lastPosition == 1) {
                long endTime = System.currentTimeMillis();
                int interval = (int) ((endTime - mStartTime) / 1000);
                Map<String, String> params = new HashMap<>();
                params.put("screen_name", "儿歌讲解");
                params.put("du", String.valueOf(interval));
                StatisticManager.getInstance().trackEvent("screen_lesson_brief", params);
                StatisticManager.getInstance().trackEvent("screen_lesson_brief_exit", params);
            }

        }

    }


    /**
     * Only the video type maps to the video jump type; the explain and review types both report
     * the explain one.
     */
    @Override
    protected String getJumpType() {
        String jumpType;
        if (mSongType == SONG_TYPE_VIDEO) {
            jumpType = "jump_type_song_video";
        } else {
            jumpType = "jump_type_song_explain";
        }
        return jumpType;
    }

    @Override
    protected void DestroyViewAndThing() {
        // The null check covers a teardown that runs before setUpView has created the binding.
        super.DestroyViewAndThing();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    /**
     * Loads the content that matches mSongType. If neither field is set, the empty state is shown
     * and no lead audio starts.
     */
    @Override
    public void setUpData() {
        super.setUpData();
        if (mSongType == SONG_TYPE_INTERACT_VIDEO) {
            mReviewBlock = ((LessonActivity) getActivity()).getReviewContent();
        } else {
            mBriefVideoDetail = (BriefVideoDetail) ((LessonActivity) getActivity()).getBriefContent(4);
        }
        if (mBriefVideoDetail == null && mReviewBlock == null) {
            showEmpty("");
            return;
        }
        // The video type does not start lead audio here; it waits for onVisible or a page
        // selection. Explain and review start it straight away.
        if (mSongType != SONG_TYPE_VIDEO) {
            onLessonPageSelected();
        }
    }



    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fg_lesson_song;
    }

    /**
     * Reads mSongType, which setUpData, onVisible, onClick and startLeadAudio all branch on, then
     * loads the frame images. Nothing is loaded when the fragment has no activity.
     */
    @Override
    public void setUpView(View view) {
        super.setUpView(view);
        mUnBinder = ButterKnife.bind(LessonSongFragment.this, view);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSongType = bundle.getInt(PARAM_SONG_TYPE, SONG_TYPE_VIDEO);
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            RequestManager requestManager = Glide.with(activity);
            //设置教室背景图片
            if (mSongType == SONG_TYPE_INTERACT_VIDEO) {
                // The review type gets its own TV frame image. Both frame images are sized at 320
                // by 314 dp converted to pixels, with no disk cache and no animation.
                requestManager.load(R.mipmap.ic_lesson_tv_review)
                        .apply(new RequestOptions()
                                .override(PhoneUtils.dip2px(activity, 320), PhoneUtils.dip2px(activity, 314))
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(bindingView.imageSecond);
            } else {
                requestManager.load(R.mipmap.ic_lesson_tv)
                        .apply(new RequestOptions()
                                .override(PhoneUtils.dip2px(activity, 320), PhoneUtils.dip2px(activity, 314))
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                        .into(bindingView.imageSecond);
            }

            // The bunny image goes into imageFirst at 202 by 215 dp for every song type.
            requestManager.load(R.mipmap.ic_lesson_tv_bunny)
                    .apply(new RequestOptions()
                            .override(PhoneUtils.dip2px(activity, 202), PhoneUtils.dip2px(activity, 215))
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(bindingView.imageFirst);
        }

    }

    @Override
    protected void onLessonPageSelected() {
        startLeadAudio();
    }

    @Override
    public void onVisible(String preFargmentTag) {
        Logger.log("LessonFragment", "onVisible: " + LessonSongFragment.class.getSimpleName());
        // Brief content is re-read every time a non-review page becomes visible, so startLeadAudio
        // sees the current data.
        if (mSongType != SONG_TYPE_INTERACT_VIDEO) {
            mBriefVideoDetail = (BriefVideoDetail) ((LessonActivity) getActivity()).getBriefContent(4);
        }
        // Lead audio restarts on every visibility change to visible, which is also the first
        // chance the video type gets to play it.
        onLessonPageSelected();
    }

    @Override
    public void onInVisible(String nextFragmentTag) {
        stopLeadAudio();
    }

    /**
     * Acts only on an OK result for REQUEST_CODE_PLAY_VIDEO with non-null data. A completed video
     * schedules the next page, and the play percentage is still recorded afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PLAY_VIDEO) {
                if (data != null) {
                    boolean completed = data.getBooleanExtra("param_status_completed", false);
                    if (completed) {
                        if (bindingView != null) {
                            // Waits 600 ms on the root view before moving on, and skips the move
                            // if mActivity is null by then.
                            bindingView.getRoot().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mActivity != null) {
                                        mActivity.nextPage();
                                    }
                                }
                            }, 600);

                        }
                    }
                    // A missing extra counts as 0 percent.
                    int videoPercent = data.getIntExtra("param_play_percent", 0);
                    String lessonKey = mActivity.getCourseId() + "_" + mActivity.getLessonId();
                    if (!lessonKey.equals(sVideoPercentLessonKey)) {
                        sVideoPercentMap.clear();
                        sVideoPercentLessonKey = lessonKey;
                    }
                    // SparseIntArray.get returns 0 for an absent key, so the first result is
                    // stored as is. Later results only raise it: 60 followed by 40 keeps 60.
                    int maxPercent = Math.max(videoPercent, sVideoPercentMap.get(mSongType));
                    sVideoPercentMap.put(mSongType, maxPercent);
                    // Only the explain page checks the threshold, and it checks every type
                    // recorded in this lesson. For example, {0: 90, 1: 80} returns early, while
                    // {0: 90, 1: 95} reaches pushBlocks. If the video type was never played, only
                    // the explain entry decides.
                    if (mSongType == SONG_TYPE_EXPLAIN) {
                        for (int i = 0; i < sVideoPercentMap.size(); i++) {
                            int key = sVideoPercentMap.keyAt(i);
                            // 获取得到的value
                            int value = sVideoPercentMap.get(sVideoPercentMap.keyAt(i));
                            Logger.log("LessonFragment", "key: " + key + "; percent: " + value);
                            if (value < 85) {
                                return;
                            }
                        }
                        pushBlocks(4);
                    }
                }
            }
        }
    }

    @Override
    protected Element getLeadAudioElement() {
        return mLeadElement;
    }

    /**
     * Handles the two views bound in LessonSongFragment_ViewBinding. Brief content takes priority
     * over review content, matching startLeadAudio.
     */
    @OnClick({R.id.video_frame, R.id.angel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_frame:
                //视频点击
                if (mBriefVideoDetail != null) {
                    // Only the first content entry is used. A null or empty list, or a null first
                    // entry, shows the invalid-resource message.
                    List<BriefVideoDetail.LearnVideoConfContents> contentsList = mBriefVideoDetail.getLearnVideoConfContents();
                    if (contentsList != null && contentsList.size() > 0) {
                        BriefVideoDetail.LearnVideoConfContents contents = contentsList.get(0);
                        if (contents == null) {
                            showAudioResInvalidate();
                            return;
                        }
                        // Lead audio is stopped before the player opens so the two do not overlap.
                        stopLeadAudio();
                        String shortId = null;
                        // The video type plays the learn video element and the explain type plays
                        // the explain element. An empty shortId means nothing is launched and no
                        // message is shown.
                        if (mSongType == SONG_TYPE_VIDEO) {
                            shortId = contents.getLearnVideoElement().getParsed().getShortId();
                        } else if (mSongType == SONG_TYPE_EXPLAIN) {
                            shortId = contents.getExplainAudioOrVideoElement().getParsed().getShortId();
                        }
                        if (!TextUtils.isEmpty(shortId)) {
                            // The HLS URL is ApiConfig.hlsUrl with the shortId appended. The
                            // player returns its completion flag and play percentage to
                            // onActivityResult.
                            ResourceModel resourceModel= new ResourceModel(C.TYPE_HLS, ApiConfig.hlsUrl + shortId);
                            resourceModel.setCourseId(String.valueOf(mActivity.getCourseId()));
                            resourceModel.setLessonId(String.valueOf(mActivity.getLessonId()));
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("param_single_video_mode", true);
                            bundle.putParcelable("resource_model", resourceModel);
                            bundle.putBoolean("param_auto_finish", true);
                            RouterUtils.startActivityForResult(this, VideoPlayerActivity.class, bundle, REQUEST_CODE_PLAY_VIDEO);
                        }
                    } else {
                        showAudioResInvalidate();
                    }
                } else if (mReviewBlock != null) {
                    // The review branch stops lead audio through the overload with an extra flag
                    // before switching to the review fragment.
                    stopLeadAudio(true);
                    FragmentActivity activity = getActivity();
                    if (activity instanceof LessonActivity) {
                        ((LessonActivity) activity).enterLessonReviewFragment();
                    }
                }
                break;
            //导播
            case R.id.angel:
                // The angel view replays the lead audio on demand.
                startLeadAudio();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the lead element by type: the video type uses element 0 and the explain type uses
     * element 1. An explain page with only one element plays nothing. It also returns early on an
     * empty list or a detached fragment.
     */
    private void startLeadAudio() {
        if (mBriefVideoDetail != null) {
            List<Element> audioEles = mBriefVideoDetail.getLeadAudioOrVideoElements();
            if (CollectionUtil.collectionIsEmpty(audioEles)) {
                return;
            }
            if (getActivity() == null) {
                return;
            }

            if (mSongType == SONG_TYPE_VIDEO) {
                if (audioEles.size() > 0) {
                    mLeadElement = audioEles.get(0);
                    playLeadAudio(mLeadElement);
                }
            } else if (mSongType == SONG_TYPE_EXPLAIN) {
                if (audioEles.size() > 1) {
                    mLeadElement = audioEles.get(1);
                    playLeadAudio(mLeadElement);
                }
            }
        } else if (mReviewBlock != null) {
            // The review type plays a bundled asset, but only when the activity allows review lead
            // audio.
            if (getActivity() instanceof LessonActivity && ((LessonActivity) getActivity()).allowStartReviewLeadAudio()) {
                //复习课小兔子特有的音频
                ((LessonActivity) getActivity()).exoPlayAssets("asset:///mp3/review_lead.mp3");
            }
        }
    }


}
