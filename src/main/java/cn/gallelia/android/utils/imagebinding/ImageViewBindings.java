/*
 * Lets layouts bind an int drawable resource id to android:src, applied with setImageResource.
 */
package cn.gallelia.android.utils.imagebinding;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

public class ImageViewBindings {

    @BindingAdapter("android:src")
    public static void setImageSrc(ImageView view, int resId) {
        view.setImageResource(resId);
    }
}
