package cn.gallelia.player.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Tags a media uri with the course, lesson and version it belongs to, and reads them back; the key
 * requests of the decrypting source are made with these values.
 */
public class PlayerMediaHelper {

    private static final String COURSE_ID = "course_id";
    private static final String LESSON_ID = "lesson_id";
    private static final String VERSION = "version";

    /** Empty values are left out. */
    public static Uri appendQueryParams(Uri uri, String courseId, String lessonId, String version) {
        Uri.Builder builder = uri.buildUpon();
        if (!TextUtils.isEmpty(courseId)) {
            builder.appendQueryParameter(COURSE_ID, courseId);
        }
        if (!TextUtils.isEmpty(lessonId)) {
            builder.appendQueryParameter(LESSON_ID, lessonId);
        }
        if (!TextUtils.isEmpty(version)) {
            builder.appendQueryParameter(VERSION, version);
        }
        return builder.build();
    }

    public static Uri buildMediaUri(Uri uri, String courseId, String lessonId, String version) {
        return appendQueryParams(uri, courseId, lessonId, version);
    }

    public static Uri buildUri(Uri uri, String courseId, String lessonId, String version) {
        return appendQueryParams(uri, courseId, lessonId, version);
    }

    public static String getCourseId(Uri uri) {
        return query(uri, COURSE_ID);
    }

    public static String getLessonId(Uri uri) {
        return query(uri, LESSON_ID);
    }

    public static String getVersion(Uri uri) {
        return query(uri, VERSION);
    }

    private static String query(Uri uri, String name) {
        if (uri == null || !uri.isHierarchical()) {
            return null;
        }
        return uri.getQueryParameter(name);
    }
}
