/*
 * Static helpers that send named analytics events through StatisticManager, each building a fresh
 * map of string attributes. The video events share videoAttr for video id, course id, course name
 * and key, which adds from only when it is given. Each then adds its own fields, such as uri,
 * stage id, length, progress or index. Numeric arguments are converted with String.valueOf because
 * every attribute value is a string.
 */
package cn.gallelia.android.course3.statistics;

import cn.gallelia.player.util.CodeRate;
import cn.gallelia.statistic.StatisticManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics events of the course screens: enrolment, lesson video start/end/buffering, video
 * bit-rate switches and read-along scores. Each builds its attributes and hands them to
 * StatisticManager, as AppStatistics does.
 */
public class AppAnchors {

    /**
     * These attribute keys are shared by several events, so changing one renames the attribute in
     * all of them.
     */
    private static final String COURSE_ID = "course_id";
    private static final String LESSON_ID = "lesson_id";
    private static final String VIDEO_ID = "video_id";

    public static void enrollSuccess(String courseId) {
        Map<String, String> attr = new HashMap<>();
        attr.put(COURSE_ID, courseId);
        StatisticManager.getInstance().onEvent("enroll_success", attr);
    }

    public static void lessonVideoRateSwitch(CodeRate rate) {
        // Sends the enum constant's name(), or null when no rate is given, through the String
        // overload.
        lessonVideoRateSwitch(rate == null ? null : rate.name());
    }

    public static void lessonVideoRateSwitch(String rate) {
        Map<String, String> attr = new HashMap<>();
        // HashMap accepts a null value, so a null rate reaches StatisticManager as a null
        // attribute.
        attr.put("rate", rate);
        StatisticManager.getInstance().onEvent("lesson_video_rate", attr);
    }

    /**
     * @param stage "学习" in the lesson, "复习" in review
     * @param file  the uploaded recording
     */
    public static void lessonBriefEval(long courseId, long lessonId, String stage, double score, String file) {
        Map<String, String> attr = new HashMap<>();
        attr.put(COURSE_ID, String.valueOf(courseId));
        attr.put(LESSON_ID, String.valueOf(lessonId));
        attr.put("stage", stage);
        // String.valueOf on a double uses Java's default form: 85.5 becomes "85.5" and 90 becomes
        // "90.0".
        attr.put("score", String.valueOf(score));
        attr.put("file", file);
        StatisticManager.getInstance().onEvent("lesson_brief_eval", attr);
    }

    /**
     * @param from "视频合集" for a video collection, null in a lesson
     */
    public static void postLessonVideoStart(String videoId, String courseId, String key, String courseName,
                                            String from, String resourceUri, int index) {
        // videoAttr takes courseName before key, the reverse of this method's parameter order, so
        // the two arguments are swapped here to line up.
        Map<String, String> attr = videoAttr(videoId, courseId, courseName, key, from);
        attr.put("uri", resourceUri);
        // index goes out as decimal text, so 2 becomes "2".
        attr.put("index", String.valueOf(index));
        StatisticManager.getInstance().onEvent("lesson_video_start", attr);
    }

    /**
     * @param endBy    "暂停", "结束" or "失败"
     * @param progress played share, formatted
     */
    public static void postLessonVideoEnd(String videoId, String courseId, String stageId, String courseName,
                                          String length, String endBy, String progress, String from,
                                          String key, int index) {
        // Like the start event, the end event passes from, so both carry it whenever it is not
        // null.
        Map<String, String> attr = videoAttr(videoId, courseId, courseName, key, from);
        attr.put("stage_id", stageId);
        attr.put("length", length);
        attr.put("end_by", endBy);
        attr.put("progress", progress);
        attr.put("index", String.valueOf(index));
        StatisticManager.getInstance().onEvent("lesson_video_end", attr);
    }

    public static void postLessonVideoBuffer(String videoId, String courseId, String stageId, String key, String courseName) {
        // Passing null for from means buffer events never carry that attribute.
        Map<String, String> attr = videoAttr(videoId, courseId, courseName, key, null);
        attr.put("stage_id", stageId);
        StatisticManager.getInstance().onEvent("lesson_video_buffer", attr);
    }

    private static Map<String, String> videoAttr(String videoId, String courseId, String courseName, String key, String from) {
        Map<String, String> attr = new HashMap<>();
        attr.put(VIDEO_ID, videoId);
        attr.put(COURSE_ID, courseId);
        attr.put("course_name", courseName);
        attr.put("key", key);
        // from is left out rather than stored as null, while the other attributes are stored even
        // when null.
        if (from != null) {
            attr.put("from", from);
        }
        return attr;
    }
}
