/*
 * Static wrappers that load images into an ImageView through Glide, for an Activity or Fragment
 * host, with optional blur, circle or rounded-corner transforms. Most paths rewrite the URL with
 * ImageUtils2.appendImageParams and the requested width, then apply options from the private
 * builders. Public methods layer a transform on top of those options. Default placeholder and
 * error resources are shared static state, set by setDefaultPlaceholders and read by the overloads
 * that take no resources. The class also caches files in the background with a main-thread
 * callback, and fetches bitmaps by blocking.
 */
package cn.gallelia.image;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.Future;

/**
 * Simplified image loader wrapper based on Glide.
 *
 */
@Deprecated
public class ImageLoader {

    /**
     * Stays -1 until setDefaultPlaceholders runs; read by loadImage, loadFragmentImage and
     * loadRoundImageWithDefaults.
     */
    private static int placeholderRes = -1;
    private static int errorRes = -1;

    private static RequestBuilder buildActivityRequest(Activity activity, String url, int width,
                                                       @DrawableRes int placeholder, @DrawableRes int error) {
        // DiskCacheStrategy.RESOURCE stores the decoded, transformed result rather than the
        // original downloaded data.
        return buildActivityRequestWithCache(activity, url, width, placeholder, error, DiskCacheStrategy.RESOURCE);
    }

    private static RequestBuilder buildActivityRequestWithCache(Activity activity, String url, int width,
                                                                @DrawableRes int placeholder, @DrawableRes int error, DiskCacheStrategy strategy) {
        // Shared option set for every Activity request built here. Callers that add a transform
        // merge a second RequestOptions onto the returned builder.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .dontTransform()
                .centerCrop()
                .placeholder(placeholder)
                .error(error)
                .diskCacheStrategy(strategy);

        final RequestBuilder gb = Glide.with(activity)
                .load(ImageUtils2.appendImageParams(url, width))
                .apply(options);
        return gb;
    }

    private static RequestBuilder buildFragmentRequest(Fragment fragment, String url, int width,
                                                       @DrawableRes int placeholder, @DrawableRes int error) {
        return buildFragmentRequestWithCache(fragment, url, width, placeholder, error, DiskCacheStrategy.RESOURCE);
    }

    private static RequestBuilder buildFragmentRequestWithCache(Fragment fragment, String url, int width,
                                                                @DrawableRes int placeholder, @DrawableRes int error, DiskCacheStrategy strategy) {
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .dontTransform()
                .centerCrop()
                .placeholder(placeholder)
                .error(error)
                .diskCacheStrategy(strategy);

        // Glide.with(fragment) ties the request to the fragment's lifecycle rather than the
        // activity's.
        final RequestBuilder gb = Glide.with(fragment)
                .load(ImageUtils2.appendImageParams(url, width))
                .apply(options);
        return gb;
    }

    /**
     * An empty URL shows wontFound directly, with no placeholder. Otherwise GlideRoundTransform3
     * receives width / 2 and a width x width size.
     */
    public static void loadCroppedImage(Activity activity, final ImageView imageView, String url,
                                        int width, @DrawableRes int wontFound, @DrawableRes int placeholder) {
        // Only the activity is checked; a null imageView reaches Glide.
        if (activity == null) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            // TextUtils.isEmpty covers both null and "", so either shows the wontFound resource
            // without a network request.
            Glide.with(activity).load(wontFound).apply((new RequestOptions().dontAnimate()).centerCrop()).into(imageView);
            return;
        }

        // Uses DiskCacheStrategy.DATA, while the shared builders use DiskCacheStrategy.RESOURCE.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .error(wontFound)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .transform(new GlideRoundTransform3(activity, (width / 2), width, width));

        // The transform's dp argument is multiplied by display density. Width 100 at density 2
        // asks for a 100 px radius on a 100x100 bitmap.
        Glide.with(activity).load(ImageUtils2
                .appendImageParams(url, width)).apply(options).into(imageView);
    }

    public static void loadBlurImage(Activity activity, final ImageView imageView, String url, int width,
                                     @DrawableRes int placeholder, @DrawableRes int error) {
        // Both the host and the view must be non-null, or the call silently does nothing.
        if (activity == null || imageView == null) {
            return;
        }
        // The blur transformation is merged over the shared options from buildActivityRequest.
        buildActivityRequest(activity, url, width, placeholder, error)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(imageView.getContext(), 23, 4)))
                .into(imageView);
    }

    public static void loadImage(Activity activity, final ImageView imageView, String url, int width) {
        // Passes the static defaults, so setDefaultPlaceholders must run first for custom
        // resources to show.
        loadImageWithRes(activity, imageView, url, width, placeholderRes, errorRes);
    }

    /**
     * Load image with placeholder
     */
    public static void loadImageWithPlaceholder(Activity activity, final ImageView imageView, String url, int width, int placeholder) {
        if (activity == null|| imageView == null) {
            return;
        }
        // No error drawable and no disk cache strategy are set here, so Glide's defaults apply.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .centerCrop()
                .placeholder(placeholder);

        final RequestBuilder gb = Glide.with(activity)
                .load(ImageUtils2.appendImageParams(url,
                        width)).apply(options);
        gb.into(imageView);
    }

    public static void loadImageWithRes(Activity activity, final ImageView imageView, String url, int width,
                                        @DrawableRes int placeholder, @DrawableRes int error) {
        if (activity == null || imageView == null) {
            return;
        }
        RequestBuilder gb = buildActivityRequest(activity, url, width, placeholder, error);
        gb.into(imageView);
    }

    public static void loadFragmentImage(Fragment fragment, ImageView imageView, String url, int width) {
        loadFragmentImageWithCache(fragment, imageView, url, width, DiskCacheStrategy.RESOURCE);
    }

    public static void loadFragmentImageWithCache(Fragment fragment, ImageView imageView, String url, int width, DiskCacheStrategy strategy) {
        if (fragment == null || imageView == null) {
            return;
        }
        // The caller's strategy replaces the RESOURCE default that loadFragmentImage passes.
        RequestBuilder gb = buildFragmentRequestWithCache(fragment, url, width, placeholderRes, errorRes, strategy);
        gb.into(imageView);
    }


    /**
     * 直接显示图片部分（居中）
     */

    public static void loadImageCenterInside(Activity activity, final ImageView imageView, String url, int width, int placeHolder) {
        if (activity == null || imageView == null) {
            return;
        }

        // centerInside scales the image down to fit the view without cropping, unlike the
        // centerCrop used elsewhere.
        RequestOptions options = new RequestOptions()
                .dontAnimate()
                .centerInside()
                .placeholder(placeHolder);

        final RequestBuilder gb = Glide.with(activity)
                .load(ImageUtils2.appendImageParams(url, width))
                .apply(options);

        gb.into(imageView);
    }

    public static void loadCircleImage(Fragment fragment, ImageView imageView, String url, int width,
                                       @DrawableRes int placeholder, @DrawableRes int error) {
        if (fragment == null || imageView == null) {
            return;
        }

        RequestBuilder gb = buildFragmentRequest(fragment, url, width, placeholder, error);
        // The circle transform is merged after the builder's options.
        gb.apply(
                new RequestOptions()
                        .transform(
                                new GlideCircleTransform(fragment.getContext())
                        )
        ).into(imageView);
    }

    public static void loadRoundImageWithDefaults(Activity activity, ImageView imageView, String url, int width, int dp) {
        loadRoundImage(activity, imageView, url, width, dp, placeholderRes, errorRes);
    }

    public static void loadRoundImage(Activity activity, ImageView imageView, String url, int width, int dp,
                                      @DrawableRes int placeholder, @DrawableRes int error) {
        if (activity == null || imageView == null) {
            return;
        }
        RequestBuilder gb = buildActivityRequest(activity, url, width, placeholder, error);
        // The dp radius goes to GlideRoundTransform; size handling is left to that class.
        gb.apply(
                new RequestOptions()
                        .transform(
                                new GlideRoundTransform(imageView.getContext(), dp)
                        )
        ).into(imageView);
    }

    /**
     * 使用GlideRoundTransform3加载指定宽高的圆角图片
     */
    public static void loadDoubleCornerImage(Activity activity, ImageView imageView, String url,
                                             int width, int height, int dp,
                                             @DrawableRes int placeholder, @DrawableRes int error) {
        if (activity == null || imageView == null) {
            return;
        }
        // The URL resize uses only width. Height reaches only GlideRoundTransform3.
        RequestBuilder gb = buildActivityRequest(activity, url, width, placeholder, error);
        // Here dp becomes the same radius for all four corners, in pixels from the system density.
        gb.apply(
                new RequestOptions()
                        .transform(
                                new GlideRoundTransform3(imageView.getContext(), dp, width, height)
                        )
        ).into(imageView);
    }

    /**
     * 四个角使用相同圆角
     */
    public static void loadMultiCornerImage(Activity activity, ImageView imageView, String url,
                                            int width, int height, int dp,
                                            @DrawableRes int placeholder, @DrawableRes int error) {
        if (activity == null || imageView == null) {
            return;
        }
        RequestBuilder gb = buildActivityRequest(activity, url, width, placeholder, error);
        // Builds exactly the same request as loadDoubleCornerImage.
        gb.apply(
                new RequestOptions()
                        .transform(
                                new GlideRoundTransform3(imageView.getContext(), dp, width, height)
                        )
        ).into(imageView);
    }

    /**
     * 四个角分别指定圆角(dp)
     */
    public static void loadMultiCornerImageWithRes(Activity activity, ImageView imageView, String url,
                                                   int width, int height, int topLeft, int topRight,
                                                   int bottomRight,
                                                   int bottomLeft,
                                                   @DrawableRes int placeholder, @DrawableRes int error) {
        if (activity == null || imageView == null) {
            return;
        }
        RequestBuilder gb = buildActivityRequest(activity, url, width, placeholder, error);
        gb.apply(
                new RequestOptions()
                        .transform(new GlideRoundTransform3(imageView.getContext(), topLeft, topRight, bottomRight, bottomLeft, width, height))
        ).into(imageView);
    }


    /**
     * 缓存网络图片，返回本地路径
     *
     * @param application
     * @param url
     */

    public static void cacheImageFile(final Application application, final String url,
                                      final int width, final int height, final FilePathCallback
                                              callback) {
        if (application == null) {
            return;
        }
        // Each subscription emits exactly one string: the cached file's absolute path, or "" when
        // the download fails.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> subscriber) throws Exception {
                // downloadOnly returns a Future whose get() blocks, which is why the work runs on
                // Schedulers.io().
                Future future = Glide.with(application).load(url).downloadOnly(width, height);
                try {
                    String path = ((File) future.get()).getAbsolutePath();
                    subscriber.onNext(path);
                } catch (Exception e) {
                    // Any failure, including interruption, is turned into the empty path that
                    // FilePathCallback documents.
                    subscriber.onNext("");
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String filePath) throws Exception {
                        if (callback != null) {
                            // The original url is passed back so a caller with several downloads
                            // can match each result.
                            callback.getFilePath(url, filePath);
                        }
                    }
                });
    }

    public static void load(Activity activity, ImageView imageView, String url, int width, int dp,
                            @DrawableRes int placeholder, @DrawableRes int error) {
        loadRoundImage(activity, imageView, url, width, dp, placeholder, error);
    }

    public static void loadRounded(Activity activity, ImageView imageView, String url, int width, int dp) {
        loadRoundImageWithDefaults(activity, imageView, url, width, dp);
    }

    public static void loadRoundImage(Activity activity, ImageView imageView, String url, int width, int dp) {
        loadRoundImageWithDefaults(activity, imageView, url, width, dp);
    }

    /**
     * For views that round their own corners: the placeholder also serves as the error image.
     */
    public static void loadImageWithPlaceholderRound(Activity activity, ImageView imageView, String url, int width,
                                                     @DrawableRes int placeholder) {
        loadImageWithRes(activity, imageView, url, width, placeholder, placeholder);
    }

    public static void downloadImage(Application application, String url, int width, int height,
                                     FilePathCallback callback) {
        cacheImageFile(application, url, width, height, callback);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    public static void setDefaultPlaceholders(@DrawableRes int placeholder, @DrawableRes int error) {
        // Static state: the values affect every later default-resource call in the process.
        placeholderRes = placeholder;
        errorRes = error;
    }


    public static Bitmap getBitmap(@NonNull Activity activity, String url) {
        // Target.SIZE_ORIGINAL asks Glide for the full-size bitmap, and becomes width 0 in the URL
        // parameter.
        return getBitmapSized(activity, url, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    @Nullable
    private static Bitmap getBitmapSized(@NonNull Activity activity, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            // The request is submitted, then get() blocks until it completes. Glide's blocking get
            // is meant for a background thread. Any exception or OutOfMemoryError is printed and
            // leaves the result null.
            bitmap = Glide.with(activity)
                    .asBitmap().load(ImageUtils2.appendImageParams(url, width == Target.SIZE_ORIGINAL ? 0 : width))
                    .submit(width, height).get();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
        }
        return bitmap;
    }

}
