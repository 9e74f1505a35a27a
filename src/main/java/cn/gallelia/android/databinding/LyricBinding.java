/*
 * Holds typed references to a layout's views: a background image, current and total time texts, a
 * lyric view inside a scroll view, a title text, a play button and three constraint guidelines. A
 * subclass passes every view into the constructor, where each final field is assigned once; no
 * bind logic is here.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.view.DyLyricView;

public abstract class LyricBinding extends ViewDataBinding {
    @NonNull
    public final ImageView bgImage;
    @NonNull
    public final TextView currentTimeText;
    @NonNull
    public final DyLyricView lyricView;
    @NonNull
    public final Guideline topGuideline;
    @NonNull
    public final ImageView playButton;
    @NonNull
    public final Guideline bottomGuideline;
    @NonNull
    public final ScrollView lyricScroll;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final Guideline middleGuideline;
    @NonNull
    public final TextView totalTimeText;

    protected LyricBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView bgImage,
                           TextView currentTimeText, DyLyricView lyricView, Guideline topGuideline,
                           ImageView playButton, Guideline bottomGuideline, ScrollView lyricScroll,
                           TextView titleText, Guideline middleGuideline, TextView totalTimeText) {
        // _localFieldCount goes to the base class unchanged as the count of observable fields a
        // subclass watches; the views that follow are stored exactly as given.
        super(_bindingComponent, _root, _localFieldCount);
        this.bgImage = bgImage;
        this.currentTimeText = currentTimeText;
        this.lyricView = lyricView;
        this.topGuideline = topGuideline;
        this.playButton = playButton;
        this.bottomGuideline = bottomGuideline;
        this.lyricScroll = lyricScroll;
        this.titleText = titleText;
        this.middleGuideline = middleGuideline;
        this.totalTimeText = totalTimeText;
    }
}
