/*
 * Shared constants: permission sets, each mapping a permission to the string resource that names
 * it, and page address prefixes taken from ApiConfig. The static block fills both maps once, when
 * the class first initialises.
 */
package cn.gallelia.android.constant;

import android.Manifest;

import java.util.Hashtable;

import app.net.ApiConfig;
import cn.gallelia.android.R;

/**
 * 应用常量：权限组与页面地址前缀
 */
public class AppConstants {

    /**
     * 扫码需要的权限 → 权限名称的字符串资源id
     */
    public static final Hashtable<String, Integer> SCAN_PERMISSIONS = new Hashtable<>();

    /**
     * 拍照选图需要的权限 → 权限名称的字符串资源id
     */
    public static final Hashtable<String, Integer> PHOTO_PERMISSIONS = new Hashtable<>();

    static {
        // Both maps are declared above this block, so they already exist when it runs. Scanning
        // needs only the camera; choosing photos needs the camera plus storage write, and both
        // maps share the same camera entry.
        SCAN_PERMISSIONS.put(Manifest.permission.CAMERA, R.string.bw_permisson_camera);
        PHOTO_PERMISSIONS.put(Manifest.permission.CAMERA, R.string.bw_permisson_camera);
        PHOTO_PERMISSIONS.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.bw_permisson_write);
    }

    /**
     * 视频地址前缀，后接课件短 id
     */
    public static final String VIDEO_URL_PREFIX = ApiConfig.hlsUrl;

    /**
     * 预习视频地址前缀，后接课件短 id
     */
    public static final String PREVIEW_BASE_URL = ApiConfig.hlsUrl;

    /**
     * 成长足迹页（复习），后接 course_id 与 lesson_id
     */
    public static final String REVIEW_GROWTH_FOOTPRINTS_URL = ApiConfig.learningReportReviewUrl;

    /**
     * 成长足迹页，后接 course_id 与 lesson_id
     */
    public static final String GROWTH_FOOTPRINTS_URL = ApiConfig.learningReportUrl;
}
