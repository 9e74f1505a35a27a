package com.dortatro.common.utils.imgloader;

import android.app.Activity;
import android.widget.ImageView;

import cn.gallelia.image.ImageLoader;

/**
 * 旧版图片加载入口，交给ImageLoader
 */
public class ImageRequester {

    private ImageRequester() {
    }

    /**
     * width sizes the requested image; 0 placeholder/error means none.
     */
    public static void displayImage(Activity activity, ImageView imageView, String url, int width, int placeholder, int error) {
        ImageLoader.loadImageWithRes(activity, imageView, url, width, placeholder, error);
    }

    /**
     * Rounded corners of radius (dp); the view's own size crops the image, so height is not needed.
     */
    public static void displayRoundedImage(Activity activity, ImageView imageView, String url, int width, int placeholder,
                                           int error, int radius, int height) {
        ImageLoader.loadRoundImage(activity, imageView, url, width, radius, placeholder, error);
    }
}
