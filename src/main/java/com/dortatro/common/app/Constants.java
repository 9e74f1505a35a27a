/*
 * Exposes storage directory paths as string constants, read once from StorageDirs when the class
 * loads, plus a fixed image host marker.
 */
package com.dortatro.common.app;

import cn.gallelia.framework.constants.StorageDirs;

/**
 * 旧版路径常量；目录取自StorageDirs（首次使用时，应用启动已初始化目录）
 */
public class Constants {
    // 分享图片的临时目录
    public static final String SHAREIMAGEPATH = StorageDirs.tempDir.getPath();
    // 保存到本地的图片目录
    public static final String DOWNLOADPATH = StorageDirs.downloadDir.getPath();
    // 七牛图片地址的标记，带此标记的地址可以加缩放参数
    public static final String QINIUTAG = "images.example";

    private Constants() {
    }
}
