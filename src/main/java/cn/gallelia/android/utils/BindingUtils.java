/*
 * Lets data-binding layouts set an ImageView's drawable from a resource id bound to an
 * imageResource attribute.
 */
package cn.gallelia.android.utils;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

/**
 * 数据绑定适配方法
 */
public class BindingUtils {

    @BindingAdapter("imageResource")
    public static void setImageResource(ImageView imageView, int resource) {
        imageView.setImageResource(resource);
    }
}
