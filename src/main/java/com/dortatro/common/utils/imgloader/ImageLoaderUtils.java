/*
 * Static entry points for image loading that pass an image view, its owner, the url and a width on
 * to ImageLoader. One overload builds its own Glide request instead, with placeholder and error
 * images.
 */
package com.dortatro.common.utils.imgloader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import cn.gallelia.image.FilePathCallback;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.image.ImageUtils2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 旧版图片加载工具，交给ImageLoader/Glide
 */
public class ImageLoaderUtils {

    private ImageLoaderUtils() {
    }

    public static void displayImage(ImageView imageView, Activity activity, String url, int width) {
        ImageLoader.loadImage(activity, imageView, url, width);
    }

    public static void displayImage(ImageView imageView, Fragment fragment, String url, int width) {
        ImageLoader.loadFragmentImage(fragment, imageView, url, width);
    }

    public static void displayImage(ImageView imageView, Fragment fragment, String url, int width, int placeholder, int error) {
        // Returns without loading when the fragment has no context, as happens when it is not
        // attached; Glide.with(fragment) needs one.
        if (fragment == null || imageView == null || fragment.getContext() == null) {
            return;
        }
        // The url and width go through ImageUtils2.appendImageParams. dontAnimate turns off the
        // transition, and centerCrop fills the view.
        Glide.with(fragment)
                .load(ImageUtils2.appendImageParams(url, width))
                .apply(new RequestOptions().dontAnimate().centerCrop().placeholder(placeholder).error(error))
                .into(imageView);
    }

    public static void displayImage(Activity activity, ImageView imageView, String url, int width, int placeholder) {
        ImageLoader.loadImageWithPlaceholder(activity, imageView, url, width, placeholder);
    }

    /**
     * @param radius corner radius in dp
     */
    public static void displayRoundedCornerImage(ImageView imageView, Activity activity, String url, int width, int radius) {
        ImageLoader.loadRoundImageWithDefaults(activity, imageView, url, width, radius);
    }

    /**
     * Downloads (or finds in Glide's cache) the image and hands its local path to the listener.
     */
    public static void getImgPathFromCache(Context context, String url, int width, int height, FilePathCallback listener) {
        // Only the application context, cast to Application, is passed on; the caller's own
        // context is not handed to ImageLoader.
        ImageLoader.cacheImageFile((Application) context.getApplicationContext(), url, width, height, listener);
    }
}
