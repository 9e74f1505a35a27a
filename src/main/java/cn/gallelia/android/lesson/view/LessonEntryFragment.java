/*
 * Entry page of a lesson that lets the user pick song, word or sentence practice, or go back to
 * the list. setUpView loads a full-screen background and three card images, sets the binding's
 * highlighted flag from the host's homework URL, and records an enter event. Tapping a card
 * animates the other two cards out, plays a sound when the animation starts and, when it ends,
 * asks LessonActivity to open page type 4, 5 or 6 with the matching jump type. onResume and
 * onPause bracket a timer, so each pause reports how many seconds the page was shown.
 */
package cn.gallelia.android.lesson.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.databinding.LyricSettingsBinding;
import cn.gallelia.android.lesson.view.listener.OnFgVisibleChangeListener;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.PhoneUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.Map;

public class LessonEntryFragment extends BaseAppFragment<LyricSettingsBinding> implements OnFgVisibleChangeListener {

    private long mStartTime;

    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public void setUpData() {
    }

    @Override
    protected void DestroyViewAndThing() {
    }


    @Override
    public void onPause() {
        super.onPause();
        onInVisible(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        onVisible(null);
    }

    @Override
    public void setUpView(View view) {
        ButterKnife.bind(this, view);
        // Highlighted is true exactly when the host LessonActivity returns a non-empty homework
        // URL; the host is assumed to be a LessonActivity here.
        boolean hideJustDance = !TextUtils.isEmpty(((LessonActivity) getHostActivity()).getHomeWorkUrl());
        bindingView.setHighlighted(hideJustDance);
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            // All three cards share one 150 by 218 dp size, converted to pixels for the current
            // screen density.
            int dimensionSong = PhoneUtils.dip2px(activity, 150);
            int dimensionLyric = PhoneUtils.dip2px(activity, 218);
            // The card requests are tied to the activity's lifecycle, while the background request
            // below uses Glide.with(this) and is tied to this fragment.
            RequestManager requestManager = Glide.with(activity);
            // A custom target is used because the image becomes the background of the constraint
            // layout rather than the source of an ImageView; it is scaled to the window size with
            // centerCrop.
            Glide.with(this)
                    .load(R.mipmap.bg_lesson_entry)
                    .apply(new RequestOptions().override(PhoneUtils.getWindowWidth(BwApplication.getAppContext()), PhoneUtils.getWindowHight(BwApplication.getAppContext())).centerCrop())
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                            bindingView.constraintLayout.setBackground(resource);
                        }
                    });
            // Bundled images are loaded without disk caching and without a fade, so each card
            // appears at once at the fixed size.
            requestManager
                    .load(R.mipmap.ic_lesson_entry_song)
                    .apply(new RequestOptions()
                            .override(dimensionSong, dimensionLyric)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(bindingView.ivSong);
            requestManager
                    .load(R.mipmap.ic_lesson_entry_word)
                    .apply(new RequestOptions()
                            .override(dimensionSong, dimensionLyric)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(bindingView.ivWord);
            requestManager
                    .load(R.mipmap.ic_lesson_entry_sentence)
                    .apply(new RequestOptions()
                            .override(dimensionSong, dimensionLyric)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(bindingView.ivSentence);
        }
        // One enter event per view setup, separate from the duration events sent on every pause.
        Map<String, String> mapStart = new HashMap<>();
        mapStart.put("screen_name", "入口");
        StatisticManager.getInstance().trackEvent("screen_lesson_brief_enter", mapStart);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fg_lesson_entry;
    }

    @OnClick({R.id.song, R.id.word, R.id.sentences, R.id.back_to_list})
    public void onClick(View view) {
        // The two cards other than the tapped one; these are the views LessonAnimator moves out
        // before the page changes.
        ImageView transformView;
        ImageView nextTransformView = null;
        String jumpType = null;
        int pageType = 0;
        switch (view.getId()) {
            case R.id.song:
                transformView = bindingView.ivWord;
                nextTransformView = bindingView.ivSentence;
                pageType = 4;
                jumpType = "jump_type_song_video";
                break;
            case R.id.word:
                transformView = bindingView.ivSong;
                nextTransformView = bindingView.ivSentence;
                pageType = 5;
                jumpType = "jump_type_word";
                break;
            case R.id.sentences:
                transformView = bindingView.ivSong;
                nextTransformView = bindingView.ivWord;
                pageType = 6;
                jumpType = "jump_type_sentence";
                break;
            // Back leaves through the activity's back handling and returns early, so it never
            // reaches the animation or goToLesson.
            case R.id.back_to_list:
                if (!(getHostActivity() instanceof LessonActivity)) {
                    return;
                }
                getHostActivity().onBackPressed();
                return;
            default:
                transformView = null;
                break;
        }
        // Only an unexpected view id gets here, where both cards are null, so goToLesson is called
        // at once with page type 0 and a null jump type.
        if (transformView == null || nextTransformView == null) {
            ((LessonActivity) getHostActivity()).goToLesson(pageType, jumpType);
        } else {
            // Copies that the anonymous listener can capture, because the locals are reassigned in
            // the switch.
            final int finalPageType = pageType;
            final String finalJumpType = jumpType;
            LessonAnimator.animOut(bindingView.getRoot(), view, transformView, nextTransformView, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The fragment may be detached by the time the animation ends, so a null host
                    // skips navigation rather than crashing.
                    FragmentActivity activity = getHostActivity();
                    if (activity == null) {
                        return;
                    }
                    ((LessonActivity) activity).goToLesson(finalPageType, finalJumpType);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    FragmentActivity activity = getHostActivity();
                    if (activity == null) {
                        return;
                    }
                    ((LessonActivity) activity).playSound("mp3/transform.mp3");
                }
            });
        }
    }

    @Override
    public void onInVisible(String jumpType) {
        // Whole seconds since the last onVisible, truncated; for example 12,900 ms gives du = 12.
        // The same map goes out under two event names.
        int du = (int) ((System.currentTimeMillis() - mStartTime) / 1000L);
        Map<String, String> mapStart = new HashMap<>();
        mapStart.put("screen_name", "入口");
        mapStart.put("du", String.valueOf(du));
        StatisticManager.getInstance().trackEvent("screen_lesson_brief", mapStart);
        StatisticManager.getInstance().trackEvent("screen_lesson_brief_exit", mapStart);
    }

    @Override
    public void onVisible(String jumpType) {
        // Restarted on every resume, so each pause reports only the latest visible stretch.
        mStartTime = System.currentTimeMillis();
    }
}
