/*
 * Turns player events into analytics calls and picks the event and fields by moveStyle.
 * "from_lesson" and "from_video_collection" go to AppAnchors lesson-video events, and the
 * collection ones are tagged "视频合集". "from_cartoom" goes to AppStatistics cartoon-video events.
 * Most progress values are fractions capped at 1, with 0.0001 added to the divisor so a zero never
 * divides. The labels "结束", "暂停" and "失败" mark end, pause and failure. lastEndedIndex is the only
 * state and stops the cartoon end for one position from being reported twice in a row.
 */
package cn.gallelia.android.player.viewmodel;

import android.text.TextUtils;

import cn.dortatro.utils.log.Logger;

import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.course3.statistics.AppAnchors;
import cn.gallelia.android.player.view.PlayStatsReporter;
import cn.gallelia.android.player.view.playlist.VideoListAdapter;

import java.util.Locale;

/**
 * <pre>
 *     desc   : 播放页面对于一些行为后需要的通知。
 *              通知点击暂停、播放等等，其实都是各种播放页面需要的一些通知
 * </pre>
 */
public class PlayerStatisticsReporter implements PlayStatsReporter {

    /**
     * Starts at -1, so the first end for any position of 0 or more is reported. It is never reset,
     * so the same position can end again only after another position has ended. reportVideoEnd
     * (through filter) and reportProgress (through lastPosition) both update it.
     */
    private int lastEndedIndex = -1;

    private void reportCartoonEnd(String moveStyle, int position, String resourceUri, long playTime,
                                  long duration) {
        // The moveStyle must be exactly "from_cartoom" for any cartoon event to be sent.
        if (!"from_cartoom".equals(moveStyle) || this.lastEndedIndex == position) {
            return;
        }
        float progress = Math.max(duration, 0) / ((float) playTime + 0.0001f);
        float progress1 = progress > 1 ? 1 : progress;
        AppStatistics.cartoonVideoEnd(playTime, progress1, resourceUri, "结束");
        this.lastEndedIndex = position;
    }

    private void reportCartoonPause(String moveStyle, String resourceUri, long playTime,
                                    long duration) {
        if (!"from_cartoom".equals(moveStyle)) {
            return;
        }
        // For example, 30 played of 120 gives 0.25. A duration of 0 gives a huge ratio, which is
        // capped to 1.
        float progress = playTime / ((float) duration + 0.0001f);
        float progress1 = progress > 1 ? 1 : progress;
        // The pause goes through the same cartoonVideoEnd call as the end event and differs only
        // in its label and its first argument.
        AppStatistics.cartoonVideoEnd(duration, progress1, resourceUri, "暂停");
    }

    private void reportCartoonStart(String moveStyle, String resourceUri) {
        if (!"from_cartoom".equals(moveStyle)) {
            return;
        }
        AppStatistics.cartoonVideoStart(resourceUri);
    }

    /**
     * 观看视频时暂停经过以下判断
     */
    @Override
    public void reportAudioStart(String id, String moveStyle, long playTime, long duration, String
            stageId, String courseId, String courseName, String resourceUri, String key) {
        // Two decimals with a dot, e.g. 45/180 gives "0.25". A duration of 0 gives a huge value,
        // which is capped to 1.
        if ("from_video_collection".equals(moveStyle)) {
            AppAnchors.postLessonVideoEnd(id, courseId, stageId, courseName,
                    String.valueOf(duration), "暂停", String.format(Locale.US, "%.2f", Math.min((float) Math
                            .max(playTime, 0) / ((float) duration + 0.0001f), 1f)), "视频合集", key, 0);
        } else if ("from_cartoom".equals(moveStyle)) {
            //结束/暂停
            reportCartoonPause(moveStyle, resourceUri, playTime, duration);
        } else {
            // Same event as the collection branch but with no collection tag. This branch handles
            // every moveStyle other than the two above, including null.
            AppAnchors.postLessonVideoEnd(id, courseId, stageId, courseName,
                    String.valueOf(duration), "暂停", String.format(Locale.US, "%.2f", Math.min((float) Math
                            .max(playTime, 0) / ((float) duration + 0.0001f), 1f)), null, key, 0);
        }
    }

    /**
     * 结束观看时上报视频合集的播放进度
     */
    @Override
    public void reportAudioPause(String id, String moveStyle, long playTime, long duration, String
            stageId, String courseId, String courseName, String key) {
        if ("from_video_collection".equals(moveStyle)) {
            // Only collection plays with a positive duration report anything; others return
            // silently.
            if (duration > 0) {
                // For example, 90 played of 120 gives 0.75, sent as "0.75".
                float progress = playTime / ((float) duration + 0.0001f);
                float progress1 = progress > 1 ? 1 : progress;
                AppAnchors.postLessonVideoEnd(id, courseId, stageId, courseName,
                        String.valueOf(duration), "结束", String.format(Locale.getDefault(), "%.2f", progress1), "视频合集", key, 0);
            }
        }

    }

    /**
     * 播放失败时经过以下判断
     */
    @Override
    public void reportVideoStart(String id, String moveStyle, long playTime, long duration, String stageId,
                  String courseId, String courseName, int filter, String resourceUri, String key) {
        // Only lesson and collection failures are reported. Lesson failures carry a null tag.
        if ("from_lesson".equals(moveStyle) || "from_video_collection".equals(moveStyle)) {
            AppAnchors.postLessonVideoEnd(id, courseId, stageId, courseName,
                    String.valueOf(playTime), "失败", String.format(Locale.getDefault(), "%.2f", (float) Math
                            .max(duration, 0) / playTime), ("from_lesson".equals(moveStyle) ? null : "视频合集"), key, 0);
        }
    }

    /**
     * 播放结束时经过以下判断
     */
    @Override
    public void reportVideoEnd(String id, String moveStyle, long playTime, long duration, String stageId,
                  String courseId, String courseName, int filter, String resourceUri, String key) {
        // filter serves as the cartoon position for de-duplication through lastEndedIndex.
        if ("from_cartoom".equals(moveStyle)) {
            reportCartoonEnd(moveStyle, filter, resourceUri, playTime, duration);
        } else if ("from_video_collection".equals(moveStyle)) {
            // Completed collection and lesson plays always send "1.0" rather than a computed
            // progress.
            AppAnchors.postLessonVideoEnd(id, courseId, stageId, courseName,
                    String.valueOf(playTime), "结束", "1.0", "视频合集", key, 0);
        } else if ("from_lesson".equals(moveStyle)) {
            AppAnchors.postLessonVideoEnd(id, courseId, stageId, courseName,
                    String.valueOf(playTime), "结束", "1.0", null, key, 0);

        }
    }

    @Override
    public void reportPageView(String id, String moveStyle, String courseId, String stageId, String courseName, String key) {
        // Only lesson plays report the buffer event.
        if ("from_lesson".equals(moveStyle)) {
            AppAnchors.postLessonVideoBuffer(id, courseId, stageId, key, courseName);
        }
    }

    @Override
    public void reportLessonStart(String id, int playBackState, String moveStyle, String courseName, String key, String tempKey,
                  String stage, String courseId, String resourceUri, long duration) {
        if (!"from_lesson".equals(moveStyle)) {
            return;
        }
        // State 0 posts an end followed by a start, state 2 posts only the end, and any other
        // state posts nothing.
        if (playBackState == 0) {
            AppAnchors.postLessonVideoEnd(id, stage, courseId, courseName,
                    tempKey, "结束", "1.0", null, resourceUri, 0);
            AppAnchors.postLessonVideoStart(id, stage, courseId, key, null, resourceUri, 0);
        } else if (playBackState == 2) {
            AppAnchors.postLessonVideoEnd(id, stage, courseId, courseName,
                    tempKey, "结束", "1.0", null, resourceUri, 0);
        }

    }

    /**
     * 进入播放页时经过以下判断
     */
    @Override
    public void reportSwitch(boolean fromEditCartoom, String id, String moveStyle, String resourceUri) {
        // Reported only when fromEditCartoom is true and the URI is non-empty.
        if (!fromEditCartoom) {
            return;
        }
        if (!TextUtils.isEmpty(resourceUri)) {
            AppStatistics.componentV3Enter(id, moveStyle, resourceUri);
        }
    }

    /**
     * 开始播放时上报
     */
    @Override
    public void reportClick(String id, String moveStyle, String key, String courseId,
                  String courseName, String resourceUri) {
        // Exceptions from the start call are logged and swallowed, so they never reach the caller.
        try {
            if ("from_lesson".equals(moveStyle)) {
                AppAnchors.postLessonVideoStart(id, courseId, key, courseName, null, resourceUri, 0);
            } else if ("from_video_collection".equals(moveStyle)) {
                AppAnchors.postLessonVideoStart(id, courseId, key, courseName, "视频合集",
                        resourceUri, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.d("VideoPlayerActivity", "startPlaying", e);
        }
    }

    /**
     * 切换动画视频时，上报上一个视频的结束和下一个视频的开始
     */
    @Override
    public void reportProgress(String moveStyle, int lastPosition, int position, String resourceUri, String playUri, long startTime, long endTime) {
        // The end for lastPosition is reported only when position differs from the adapter's
        // selectedPosition. The start for playUri is reported either way. For example, with
        // lastPosition 2, position 3 and selectedPosition 2, the end of 2 is sent and then the
        // start. lastEndedIndex still blocks a second end for the same lastPosition.
        if ("from_cartoom".equals(moveStyle)) {
            if (position != VideoListAdapter.selectedPosition) {
                reportCartoonEnd(moveStyle, lastPosition, resourceUri, startTime, endTime);
            }
            reportCartoonStart(moveStyle, playUri);
        }

    }
}
