package cn.gallelia.android.constant;

import android.Manifest;

import app.net.ApiConfig;

/**
 * 应用常量：权限组与页面地址前缀
 */
public class AppConstants {

    /**
     * 扫码需要的权限
     */
    public static final String[] SCAN_PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * 拍照选图需要的权限
     */
    public static final String[] PHOTO_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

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
