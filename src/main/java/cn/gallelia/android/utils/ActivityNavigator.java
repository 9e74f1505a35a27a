/*
 * Static helpers that open the app's screens, each packing its arguments into a Bundle or Intent
 * under fixed keys that the target screen must read back with the same key and type. Most helpers
 * hand the bundle to RouterUtils.startActivityRight. The video player, main screen, music lesson
 * video and lesson-with-model helpers build an Intent themselves and call startActivity directly.
 * navigateLesson needs no Context and routes by ARouter path strings. Each variant without
 * "WithUnlock" delegates to its counterpart with hasUnlock set to false.
 */
package cn.gallelia.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.gallelia.android.home.view.MainActivity;
import cn.gallelia.android.home.view.WebViewActivity;
import cn.gallelia.android.lesson.view.LessonActivity;
import cn.gallelia.android.lesson.view.LessonDetailsActivity;
import cn.gallelia.android.lesson.view.LessonGradeActivity;
import cn.gallelia.android.lesson.view.MusicLessonActivity;
import cn.gallelia.android.lesson.view.MusicLessonVideoActivity;
import cn.gallelia.android.lesson.view.UnLockCourseListActivity;
import cn.gallelia.android.lesson.view.UnLockLessonListActivity;
import cn.gallelia.android.model.bean.lesson.LessonModel;
import cn.gallelia.android.opPage.view.NewsDetailActivity;
import cn.gallelia.android.player.view.VideoPlayerActivity;
import cn.gallelia.android.user.view.RepairToolsActivity;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.utils.RouterUtils;

import app.net.ApiConfig;

import com.alibaba.android.arouter.launcher.ARouter;

public class ActivityNavigator {
    /**
     * 打开资讯/声音明细
     */
    public static void startNewsDetail(Context ctx, long id) {
        Bundle bundle = new Bundle();
        // The id is put as an int, so the long is narrowed to its low 32 bits; the detail screen
        // must read "param_id" with getInt.
        bundle.putInt("param_id", (int) id);
        RouterUtils.startActivityRight(ctx, NewsDetailActivity.class, bundle);
    }

    /**
     * 打开课程列表
     */
    public static void startLesson(Context ctx, long courseId, long lessonId) {
        // Same launch as startLessonWithUnlock with "param_unlock" false.
        startLessonWithUnlock(ctx, courseId, lessonId, false);
    }

    public static void startLessonWithUnlock(Context ctx, long courseId, long lessonId, boolean hasUnlock) {
        Bundle bundle = new Bundle();
        // LessonActivity gets both ids as longs, while the music lesson and details screens get
        // them as strings, so callers switching targets must not assume one key type.
        bundle.putLong("courseId", courseId);
        bundle.putLong("lessonId", lessonId);
        bundle.putBoolean("param_unlock", hasUnlock);
        RouterUtils.startActivityRight(ctx, LessonActivity.class, bundle);
    }

    /**
     * 打开解锁课列表
     */
    public static void startUnlockCourseList(Context ctx) {
        RouterUtils.startActivityRight(ctx, UnLockCourseListActivity.class);
    }

    /**
     * 打开视频播放
     */
    public static void openVideoPlayer(Context ctx, String title, String coverUrl, String path, String courseName, String fromId, String source,
                                       long from_id, String from) {
        // Forwards every argument unchanged, so openVideoPlayer and startVideoPlayer behave
        // identically.
        startVideoPlayer(ctx, title, coverUrl, path, courseName, fromId, source, from_id, from);
    }

    /**
     * 打开视频播放
     */
    public static void startVideoPlayer(Context ctx, String title, String coverUrl, String path, String courseName, String fromId, String source,
                                        long from_id, String from) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent(ctx, VideoPlayerActivity.class);
        // Arguments go to ResourceModel by position in the order title, cover, path, course name,
        // fromId, source, from_id; startMusicLessonVideo fills the same constructor in a different
        // arrangement.
        ResourceModel resourceModel = new ResourceModel(2, title, coverUrl, path, courseName, fromId, source, from_id);
        bundle.putParcelable("resource_model", resourceModel);
        bundle.putString("param_from", from);
        intent.putExtras(bundle);
        // Started with the given Context rather than through RouterUtils, so whatever RouterUtils
        // adds to a launch does not apply here.
        ctx.startActivity(intent);
    }

    /**
     * 打开评分
     */
    public static void startLessonGrade(Activity activity, long courseId, long lessonId) {
        Bundle bundle = new Bundle();
        bundle.putLong("courseId", courseId);
        bundle.putLong("lessonId", lessonId);
        RouterUtils.startActivityRight(activity, LessonGradeActivity.class, bundle);
    }

    /**
     * 跳转主界面
     */
    public static void startMainActivity(Activity activity, int selectPosition) {
        Intent intent = new Intent();
        // MainActivity reads "selectPosition" to decide which section to show first.
        intent.putExtra("selectPosition", selectPosition);
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转主界面带Url
     */
    public static void startMainActivityWithUri(Activity activity, int selectPosition, Uri data) {
        Intent intent = new Intent();
        intent.putExtra("selectPosition", selectPosition);
        // Identical to startMainActivity apart from attaching the Uri as the Intent data, where
        // MainActivity can read it with getData.
        intent.setData(data);
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 打开声音课
     */
    public static void startMusicLesson(Context ctx, long courseId, long lessonId) {
        // Same launch as startMusicLessonWithUnlock with "param_unlock" false.
        startMusicLessonWithUnlock(ctx, courseId, lessonId, false);
    }

    public static void startMusicLessonWithUnlock(Context ctx, long courseId, long lessonId, boolean hasUnlock) {
        Bundle bundle = new Bundle();
        // Ids are sent as decimal strings, e.g. 42 becomes "42", so MusicLessonActivity must read
        // them with getString.
        bundle.putString("courseId", String.valueOf(courseId));
        bundle.putString("lessonId", String.valueOf(lessonId));
        bundle.putBoolean("param_unlock", hasUnlock);
        RouterUtils.startActivityRight(ctx, MusicLessonActivity.class, bundle);
    }

    /**
     * 打开声音课视频课
     */
    public static void startMusicLessonVideo(Activity activity, String name, String cover, String video, String bgMusic) {
        Intent intent = new Intent(activity, MusicLessonVideoActivity.class);
        // video is appended to ApiConfig.hlsUrl by plain string concatenation, so it must be a
        // path relative to that base and not a full URL.
        ResourceModel resourceModel = new ResourceModel(2, ApiConfig.hlsUrl + video, bgMusic, "",
                "", cover, name, 0);
        Bundle bundle = new Bundle();
        bundle.putParcelable("resource_model", resourceModel);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 打开明细界面
     */
    public static void startLessonDetails(Context ctx, long courseId, long lessonId) {
        // Same launch as startLessonDetailsWithUnlock with "param_unlock" false.
        startLessonDetailsWithUnlock(ctx, courseId, lessonId, false);
    }

    public static void startLessonDetailsWithUnlock(Context ctx, long courseId, long lessonId, boolean hasUnlock) {

        Bundle bundle = new Bundle();
        // As with the music lesson, ids are sent as strings rather than longs.
        bundle.putString("courseId", String.valueOf(courseId));
        bundle.putString("lessonId", String.valueOf(lessonId));
        bundle.putBoolean("param_unlock", hasUnlock);
        RouterUtils.startActivityRight(ctx, LessonDetailsActivity.class, bundle);
    }

    /**
     * 打开修复工具
     */
    public static void startRepairTools(Context ctx) {
        RouterUtils.startActivityRight(ctx, RepairToolsActivity.class);
    }

    public static void startLessonWithModel(Context ctx, long courseId, long lessonId, LessonModel lesson) {
        Bundle bundle = new Bundle();
        bundle.putLong("courseId", courseId);
        bundle.putLong("lessonId", lessonId);
        // putSerializable accepts this argument, so LessonModel is Serializable; unlike
        // startLessonWithUnlock, no "param_unlock" key is set.
        bundle.putSerializable("param_source", lesson);
        // Launched directly rather than through RouterUtils, so this path differs from startLesson
        // in how the screen opens.
        ctx.startActivity(new Intent().putExtras(bundle).setClass(ctx, LessonActivity.class));
    }

    /**
     * 解锁课程剩余课程列表
     */
    public static void startUnLockLessonList(Context ctx, long courseId) {
        Bundle bundle = new Bundle();
        // Uses the key "course_id", not the "courseId" used by the other lesson helpers.
        bundle.putLong("course_id", courseId);
        RouterUtils.startActivityRight(ctx, UnLockLessonListActivity.class, bundle);
    }

    /**
     * Ids arrive as strings and are parsed with Long.parseLong, so a non-numeric id throws
     * NumberFormatException; a null classify throws on the string switch, and any unlisted value
     * opens nothing.
     */
    public static void navigateLesson(String courseId, String lessonId, String classify, String courseName, String unitName, long campId) {
        switch (classify) {
            case "h":
                // "h" opens the children's lesson list and is the only case that also passes
                // course and unit names.
                ARouter.getInstance().build("/course/ChildrenLessonListActivity")
                        .withLong("lessonId", Long.parseLong(lessonId))
                        .withLong("courseId", Long.parseLong(courseId))
                        .withString("courseName", courseName)
                        .withString("unitName", unitName)
                        .withLong("campId", campId)
                        .navigation();
                break;
            case "v":
                // "v" and "vp" open the same route; only "vp" adds parentJob set to true.
                ARouter.getInstance().build("/course/Lesson3Activity")
                        .withLong("lessonId", Long.parseLong(lessonId))
                        .withLong("courseId", Long.parseLong(courseId))
                        .withLong("campId", campId)
                        .navigation();
                break;
            case "vp":
                ARouter.getInstance().build("/course/Lesson3Activity")
                        .withLong("lessonId", Long.parseLong(lessonId))
                        .withLong("courseId", Long.parseLong(courseId))
                        .withBoolean("parentJob", true)
                        .withLong("campId", campId)
                        .navigation();
                break;
            default:
                break;
        }
    }


    /**
     * 打开webview
     *
     * @param activity         activity
     * @param url              url
     * @param isRemoveStatuBar 是否去掉状态栏
     * @param isLandScape      是否横屏
     */
    public static void startWebView(Activity activity, String url, boolean isRemoveStatuBar, boolean isLandScape) {
        Bundle bundle = new Bundle();
        // The url and landscape flag are passed under the WEB_ keys that WebViewActivity reads.
        bundle.putString("WEB_PARAM_URL", url);
        bundle.putBoolean("WEB_ISLandScape", isLandScape);
        RouterUtils.startActivityRight(activity, WebViewActivity.class, bundle);
    }
}
