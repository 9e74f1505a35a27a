/*
 * Declares the scenes page's four views and the ways to obtain the binding for
 * fg_music_lesson_scenes. The inflate methods let DataBindingUtil inflate that layout and return
 * its concrete binding. bind wraps a view already inflated from the layout, using the default
 * binding component. Either way, the public final fields point at the lyric container, the pager
 * and the language and speed switches.
 */
package cn.gallelia.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;

/**
 * The scenes of a music lesson: pages of lyrics in a container that reports the scene gestures, with language and speed switches.
 */
public abstract class LyricViewPagerBinding extends ViewDataBinding {
    @NonNull
    public final cn.gallelia.view.DyLyricContainerView lyricContainer;

    @NonNull
    public final cn.gallelia.view.FixedViewPager viewPager;

    @NonNull
    public final android.widget.ImageView lang;

    @NonNull
    public final android.widget.ImageView speed;

    protected LyricViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, cn.gallelia.view.DyLyricContainerView lyricContainer, cn.gallelia.view.FixedViewPager viewPager, android.widget.ImageView lang, android.widget.ImageView speed) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lyricContainer = lyricContainer;
        this.viewPager = viewPager;
        this.lang = lang;
        this.speed = speed;
    }

    /**
     * With attachToRoot true the view is added to root. With false, root only supplies layout
     * parameters.
     */
    @NonNull
    public static LyricViewPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fg_music_lesson_scenes, root, attachToRoot);
    }

    /**
     * Inflates with no parent, detached, so the caller must add the root view itself.
     */
    @NonNull
    public static LyricViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.fg_music_lesson_scenes, null, false);
    }

    /**
     * The cast holds only for a view that is the root of fg_music_lesson_scenes.
     */
    @NonNull
    public static LyricViewPagerBinding bind(@NonNull View view) {
        return (LyricViewPagerBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.fg_music_lesson_scenes);
    }
}
