package cn.gallelia.player.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Tags a media uri with the course, lesson and key version it belongs to, so the decrypting data
 * source can ask for the right key, and reads them back. Empty values are not added.
 */
public class PlayerMediaHelper {

    private static final String PARAM_COURSE_ID = "course_id";
    private static final String PARAM_LESSON_ID = "lesson_id";
    private static final String PARAM_VERSION = "version";

    public static Uri appendQueryParams(Uri uri, String courseId, String lessonId, String version) {
        if (uri == null || uri.isOpaque()) {
            return uri;
        }
        Uri.Builder builder = uri.buildUpon();
        append(uri, builder, PARAM_COURSE_ID, courseId);
        append(uri, builder, PARAM_LESSON_ID, lessonId);
        append(uri, builder, PARAM_VERSION, version);
        return builder.build();
    }

    private static void append(Uri uri, Uri.Builder builder, String key, String value) {
        if (!TextUtils.isEmpty(value) && uri.getQueryParameter(key) == null) {
            builder.appendQueryParameter(key, value);
        }
    }

    public static String getCourseId(Uri uri) {
        return get(uri, PARAM_COURSE_ID);
    }

    public static String getLessonId(Uri uri) {
        return get(uri, PARAM_LESSON_ID);
    }

    public static String getVersion(Uri uri) {
        return get(uri, PARAM_VERSION);
    }

    private static String get(Uri uri, String key) {
        if (uri == null || uri.isOpaque()) {
            return null;
        }
        return uri.getQueryParameter(key);
    }
}
