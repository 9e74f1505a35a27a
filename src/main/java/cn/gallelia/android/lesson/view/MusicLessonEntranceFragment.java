/*
 * Shows the entrance page of a music lesson from the lesson its host activity loaded: a header
 * poster, a word list, an explain-video card and detail buttons. The play button asks the host to
 * play the lead audio, and the host's onStartPlay and onEndPlay callbacks toggle the button
 * animation while that audio plays. Panel visibility changes of the pull scroll view are passed on
 * to PlaybackHelper. Every step that needs the host checks it is a MusicLessonActivity first.
 */
package cn.gallelia.android.lesson.view;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.databinding.FragmentMusicLessonEntranceBinding;
import cn.gallelia.android.lesson.LessonUtils;
import cn.gallelia.android.lesson.view.adapter.MusicEntranceWordsAdapter;
import cn.gallelia.android.lesson.viewmodel.LessonStatsViewModel;
import cn.gallelia.android.model.bean.lesson.LessonBean;
import cn.gallelia.android.model.bean.lesson.LessonModel;
import cn.gallelia.android.model.bean.lesson.MusicLesson;
import cn.gallelia.android.utils.ActivityNavigator;
import cn.gallelia.android.view.PullScrollView;
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll;
import cn.gallelia.image.GlideRoundTransform3;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.ViewUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import app.net.ApiConfig;
import app.res.playback.PlaybackHelper;

import java.util.List;

public class MusicLessonEntranceFragment extends BaseAppFragment<FragmentMusicLessonEntranceBinding> implements PullScrollView.PanelVisibilityListener {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fg_music_lesson_entrance;
    }

    @Override
    public void setUpView(View parentView) {
        bindingView.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getHostActivity() instanceof MusicLessonActivity) {
                    ((MusicLessonActivity) getHostActivity()).playLeadAudio();
                }
            }
        });

        // The content's top is 0 until layout has run, so the threshold is set on the first global
        // layout and the listener then removes itself to run only once.
        bindingView.scrollContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                PullScrollView pullScrollView = bindingView.pullScrollView;
                pullScrollView.setPanelView(bindingView.panel);
                pullScrollView.setShowThreshold(bindingView.scrollContent.getTop());
                bindingView.scrollContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        PlaybackHelper.fitStatusBar(bindingView.panel, getContext(), 1);
        bindingView.pullScrollView.setOnPanelViewVisibilityChangeListener(this);
    }

    @Override
    protected void DestroyViewAndThing() {

    }

    /**
     * With no lesson model or music lesson the empty state is shown with an empty message and
     * nothing is bound. Otherwise the header, models, words, video card, presenter and a stats
     * view model scoped to this fragment are bound in turn.
     */
    @Override
    public void setUpData() {
        if (!(getHostActivity() instanceof MusicLessonActivity)) {
            return;
        }
        LessonModel lessonModel = ((MusicLessonActivity) getHostActivity()).getLessonModel();
        if (lessonModel == null || lessonModel.getMusicLesson() == null) {
            showEmpty("");
            return;
        }
        MusicLesson musicLesson = lessonModel.getMusicLesson();
        if (musicLesson == null) {
            showEmpty("");
            return;
        }
        setHeaderCover(lessonModel);
        bindingView.setLessonModel(lessonModel);
        bindingView.setMusicLesson(musicLesson);
        setWordUIData(musicLesson);
        setVideoUIData(musicLesson);
        bindingView.setPresenter(((MusicLessonActivity) getHostActivity()).getPresenter());
        LessonStatsViewModel statsViewModel = ViewModelProviders.of(this).get(LessonStatsViewModel.class);
        bindingView.setViewModel(statsViewModel);
        handleDetailBtVisiblity(statsViewModel, musicLesson);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks playback as active for the host each time the page resumes.
        PlaybackHelper.setActive(getHostActivity(), true);
    }

    /**
     * Without an explain video the whole video container is hidden. Otherwise the click listener
     * is set first, so it stays even when a host that is not an RxAppCompatActivity makes the
     * method return before sizing and image loading.
     */
    private void setVideoUIData(MusicLesson musicLesson) {
        final MusicLesson.HomePageAudio explainVideo = musicLesson.getExplainVideo();
        if (explainVideo != null) {
            bindingView.videoCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getHostActivity() instanceof MusicLessonActivity) {
                        MusicLessonActivity activity = (MusicLessonActivity) getHostActivity();
                        ActivityNavigator.startMusicLessonVideo(activity, activity.getCourseId(), activity.getLessonId(), explainVideo.getShortId(), explainVideo.getName());
                    }
                }
            });

            if (!(getHostActivity() instanceof RxAppCompatActivity)) {
                return;
            }
            // The card spans the window minus 30 dp on each side and keeps a 315:177 ratio.
            // Example: a 1080 px window at density 3 gives 1080 - 180 = 900 px wide and 900 * 177
            // / 315 = 505 px high after integer division.
            int windowWidth = PhoneUtils.getWindowWidth(getHostActivity()) - 2 * PhoneUtils.dip2px(getHostActivity(), 30.0F);
            int windowHeight = windowWidth * 177 / 315;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bindingView.videoCover.getLayoutParams();
            layoutParams.width = windowWidth;
            layoutParams.height = windowHeight;

            // A 4 dp corner radius is passed to the transform together with the card's target
            // size.
            int radius = PhoneUtils.dip2px(getHostActivity(), 4.0F);
            Glide.with(getHostActivity())
                    .load(R.mipmap.ic_ml_video_cover)
                    .apply(new RequestOptions().centerCrop().transform(new GlideRoundTransform3(bindingView.videoCover.getContext(), radius, windowWidth, windowHeight)))
                    .into(bindingView.videoCover);
        } else {
            ViewUtils.goneView(bindingView.videoContainer);
        }
    }

    private void setWordUIData(MusicLesson musicLesson) {
        // Expressions are gathered by their ids; an empty result leaves the recycler view without
        // a layout manager or adapter.
        List<MusicLesson.ExpressionsModel.Model> list = LessonUtils.collectExpressionsByIds(musicLesson.getExpressions(), musicLesson.getExpressionsModel());
        if (!CollectionUtil.collectionIsEmpty(list)) {
            RecyclerView recyclerView = bindingView.wordsRecyclerView;
            recyclerView.setLayoutManager(new LinearLayoutManagerWithoutScroll(getHostActivity(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(new MusicEntranceWordsAdapter(list, getHostActivity()));
        }
    }

    /**
     * Lets the view model update detail buttons 1 and 2 against the lesson's content.
     */
    private void handleDetailBtVisiblity(LessonStatsViewModel viewModel, MusicLesson musicLesson) {
        viewModel.updateHasContent(1, bindingView.detailButton1, musicLesson);
        viewModel.updateHasContent(2, bindingView.detailButton2, musicLesson);
    }

    /**
     * Only a started resource whose URI equals the lead audio URI starts the animation; any other
     * audio leaves the button as it is.
     */
    public void onStartPlay(ResourceModel resourceModel) {
        if (getHostActivity() instanceof MusicLessonActivity) {
            LessonModel lessonModel = ((MusicLessonActivity) getHostActivity()).getLessonModel();
            if (lessonModel == null || lessonModel.getMusicLesson() == null) {
                return;
            }
            MusicLesson musicLesson = lessonModel.getMusicLesson();
            if (musicLesson == null || musicLesson.getHomePageAudio() == null) {
                return;
            }

            String uri = ApiConfig.RESOURCE_URL_PREFIX + musicLesson.getHomePageAudio().getShortId();
            if (uri.equals(resourceModel.getResourceUri())) {
                bindingView.playButton.setAnimState(true);
            }
        }
    }

    public void onEndPlay() {
        bindingView.playButton.setAnimState(false);
    }

    @Override
    public void onPanelViewVisibilityChange(boolean isVisible) {
        PlaybackHelper.updateVisibility(getContext(), isVisible);
    }

    /**
     * Stops the button animation when the page stops; the null checks cover a binding that is not
     * set.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (bindingView != null && bindingView.playButton != null) {
            bindingView.playButton.setAnimState(false);
        }
    }

    /**
     * Returns quietly when the model, host, lesson or teacher config is missing. The header's
     * current width is passed, which is 0 if the view has not been laid out yet.
     */
    private void setHeaderCover(LessonModel lessonModel) {
        if (lessonModel == null || getHostActivity() == null) {
            return;
        }
        LessonBean lessonBean = lessonModel.getLesson();
        if(lessonBean == null){
            return;
        }
        LessonBean.TeacherConfigBean teacherConfigBean = lessonBean.getParsed();
        if (teacherConfigBean == null) {
            return;
        }
        ImageLoader.loadImageWithRes(getHostActivity(), bindingView.headerImage, teacherConfigBean.getLessonPosterUrl(), bindingView.headerImage.getWidth(), R.mipmap.bw_ic_recommend_placeholder_land, R.mipmap.bg_ml_entrance_header);
    }
}
