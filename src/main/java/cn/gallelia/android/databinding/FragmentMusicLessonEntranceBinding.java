/*
 * Abstract binding for the music lesson entrance page. It holds final references to twenty-two
 * views of that layout and four bindable values: the music lesson, the navigator, the stats view
 * model and the lesson model. A subclass passes the views, already cast, to the constructor in a
 * fixed order and implements the four setters, so how a value reaches the views is decided there.
 */
package cn.gallelia.android.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.lesson.navigator.MusicLessonNavigator;
import cn.gallelia.android.lesson.viewmodel.LessonStatsViewModel;
import cn.gallelia.android.model.bean.lesson.LessonModel;
import cn.gallelia.android.model.bean.lesson.MusicLesson;
import cn.gallelia.android.view.AudioAnimImageView;
import cn.gallelia.android.view.PullScrollView;

/**
 * fg_music_lesson_entrance: the music lesson's entrance page (header, page entries with counts,
 * words, explanation video) with its lesson, stats and navigator.
 */
public abstract class FragmentMusicLessonEntranceBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView wordsRecyclerView;
    @NonNull
    public final FrameLayout panel;
    @NonNull
    public final ImageView headerImage;
    @NonNull
    public final ImageView videoCover;
    @NonNull
    public final ImageView previewImage;
    /**
     * Typed as AudioAnimImageView rather than a plain image view, so callers get that class's own
     * methods without a cast.
     */
    @NonNull
    public final AudioAnimImageView playButton;
    @NonNull
    public final LinearLayout scrollContent;
    @NonNull
    public final LinearLayout homeworkLayout;
    @NonNull
    public final RelativeLayout objectiveLayout;
    @NonNull
    public final LinearLayout previewLayout;
    @NonNull
    public final LinearLayout videoContainer;
    @NonNull
    public final TextView detailButton1;
    /**
     * Typed as PullScrollView, so its own methods are reachable without a cast.
     */
    @NonNull
    public final PullScrollView pullScrollView;
    @NonNull
    public final TextView detailButton2;
    @NonNull
    public final TextView secondPageText;
    @NonNull
    public final TextView firstPageText;
    @NonNull
    public final TextView firstCountText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView thirdCountText;
    @NonNull
    public final TextView homeLayout;
    @NonNull
    public final TextView explainLayout;
    @NonNull
    public final TextView secondCountText;

    /**
     * These four values are protected and have no getters here, so code outside this package and
     * its subclasses can only set them, through the abstract setters.
     */
    @Bindable
    protected MusicLesson musicLesson;
    @Bindable
    protected MusicLessonNavigator navigator;
    @Bindable
    protected LessonStatsViewModel statsViewModel;
    @Bindable
    protected LessonModel lessonModel;

    protected FragmentMusicLessonEntranceBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView wordsRecyclerView, FrameLayout panel, ImageView headerImage, ImageView videoCover,
            ImageView previewImage, AudioAnimImageView playButton, LinearLayout scrollContent,
            LinearLayout homeworkLayout, RelativeLayout objectiveLayout, LinearLayout previewLayout,
            LinearLayout videoContainer, TextView detailButton1, PullScrollView pullScrollView,
            TextView detailButton2, TextView secondPageText, TextView firstPageText, TextView firstCountText,
            TextView titleText, TextView thirdCountText, TextView homeLayout, TextView explainLayout,
            TextView secondCountText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.wordsRecyclerView = wordsRecyclerView;
        this.panel = panel;
        this.headerImage = headerImage;
        this.videoCover = videoCover;
        this.previewImage = previewImage;
        this.playButton = playButton;
        this.scrollContent = scrollContent;
        this.homeworkLayout = homeworkLayout;
        this.objectiveLayout = objectiveLayout;
        this.previewLayout = previewLayout;
        this.videoContainer = videoContainer;
        this.detailButton1 = detailButton1;
        this.pullScrollView = pullScrollView;
        this.detailButton2 = detailButton2;
        this.secondPageText = secondPageText;
        this.firstPageText = firstPageText;
        this.firstCountText = firstCountText;
        this.titleText = titleText;
        this.thirdCountText = thirdCountText;
        this.homeLayout = homeLayout;
        this.explainLayout = explainLayout;
        this.secondCountText = secondCountText;
    }

    /**
     * Abstract; the subclass decides how the lesson is stored and whether a rebind follows.
     */
    public abstract void setMusicLesson(@Nullable MusicLesson musicLesson);

    /**
     * Takes the navigator type under the name presenter; where the value goes is left to the
     * subclass.
     */
    public abstract void setPresenter(@Nullable MusicLessonNavigator presenter);

    /**
     * Takes the stats view model under the name viewModel; as with the other setters, its storage
     * is left to the subclass.
     */
    public abstract void setViewModel(@Nullable LessonStatsViewModel viewModel);

    /**
     * Takes the lesson model; a null argument is allowed by the annotation.
     */
    public abstract void setLessonModel(@Nullable LessonModel lessonModel);
}
