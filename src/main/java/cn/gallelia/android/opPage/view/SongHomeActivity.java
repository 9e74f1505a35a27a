/*
 * Shows a song list screen with a playing bar and a play icon that follows the music player's
 * state. setUpView builds the list view model, sets up the recycler view and playing bar, and
 * registers with EventBus. setUpData then syncs the icon and loads page 1. Each MusicEvent, as
 * well as pause and resume, starts or stops the icon's frame animation. Opening the player, which
 * onClick does for the iv_right view, shows either the current track or the playback history.
 * DestroyViewAndThing releases the playing bar and unregisters from EventBus.
 */
package cn.gallelia.android.opPage.view;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BaseListViewModel;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.databinding.SongPlayingBarBinding;
import cn.gallelia.android.model.pojo.MusicEvent;
import cn.gallelia.android.opPage.viewmodel.SongHomeViewModel;
import cn.gallelia.android.player.view.MusicPlayActivity;
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.framework.service.MusicPlayer;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.ViewUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.res.playback.PlaybackHelper;

public class SongHomeActivity extends BwBaseToolBarActivity<SongPlayingBarBinding> implements View.OnClickListener {
    /**
     * Created in setUpView, so setUpData, onResume and onRetryLoad must run after it; they load
     * page 1 or refresh through it.
     */
    protected BaseListViewModel listPresenter;
    /**
     * One-shot flag: it is set through setNeedRefresh and cleared by the next onResume, which then
     * refreshes the list once.
     */
    public boolean needRefresh;

    /**
     * Each constant carries a fixed display title that getTitle returns.
     */
    public enum SongType {
        TYPE_SONG("儿歌循环"),
        TYPE_COURSE("课程随心听"),
        TYPE_COLLECT("儿歌");

        private String mTitle;

        private SongType(String title) {
            this.mTitle = title;
        }

        public String getTitle() {
            return this.mTitle;
        }
    }

    /**
     * When something is playing, opens the player with autoPlay true and no list, so it shows the
     * current track. Otherwise it fetches the playback history and, once that arrives, opens the
     * player with the list and autoPlay false, so nothing starts by itself.
     */
    private void openMusicPlayer() {
        if (MusicPlayer.isPlaying()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("autoPlay", true);
            RouterUtils.startActivityRight(this, MusicPlayActivity.class, bundle);
            return;
        }
        MusicPlayer.getHistory().compose(RxHelper.io_main(this)).subscribe(new Consumer<List<BwSourceModel>>() {
            @Override
            public void accept(List<BwSourceModel> list) throws Exception {
                Bundle bundle = new Bundle();
                // The cast only succeeds if the history list's implementation is Serializable;
                // otherwise a ClassCastException is thrown inside the consumer.
                bundle.putSerializable("mSongList", (Serializable) list);
                bundle.putBoolean("autoPlay", false);
                RouterUtils.startActivityRight(SongHomeActivity.this, MusicPlayActivity.class, bundle);
            }
        });
    }

    /**
     * If playing, shows the icon and starts its animation. If not playing, the icon is shown only
     * when the playback history is non-empty, and its animation is stopped either way. Nothing
     * happens when the binding has no playIcon.
     */
    private void updatePlayingAnimation() {
        final ImageView playIcon = this.bindingView.playIcon;
        if (playIcon != null) {
            final Drawable playIconDrawable = playIcon.getDrawable();
            if (MusicPlayer.isPlaying()) {
                ViewUtils.showView(playIcon);
                if (playIconDrawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) playIconDrawable).start();
                    return;
                }
                return;
            }
            // The drawable was captured before this asynchronous call, so the callback stops that
            // same animation object whenever the history arrives.
            MusicPlayer.getHistory().compose(RxHelper.io_main(this)).subscribeWith(new DisposableObserver<List<BwSourceModel>>() {
                public void onComplete() {
                }

                // A failed history lookup leaves the icon's visibility and animation unchanged.
                public void onError(Throwable th) {
                }

                public void onNext(List<BwSourceModel> songList) {
                    if (CollectionUtil.collectionIsEmpty(songList)) {
                        ViewUtils.hideView(playIcon);
                    } else {
                        ViewUtils.showView(playIcon);
                    }
                    Drawable drawable = playIconDrawable;
                    if (drawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable).stop();
                    }
                }
            });
        }
    }

    /**
     * Undoes setUpView: the playing bar's playback is released and the EventBus registration is
     * removed before the base teardown runs.
     */
    protected void DestroyViewAndThing() {
        this.bindingView.playingBar.releasePlayback();
        EventBus.getDefault().unregister(this);
        super.DestroyViewAndThing();
    }

    /**
     * Does nothing for a null or empty list, so no event is tracked. Otherwise it logs a
     * music_list_play event and hands the list and start index to the playing bar.
     */
    public void playSongList(List<BwSourceModel> list, int index) {
        if (list != null && list.size() >= 1) {
            // The tracked name always comes from the first song, whatever index playback starts
            // at; for example, index 3 still reports the extParam of list.get(0).
            String name = list.get(0).getExtParam();
            Map<String, String> params = new HashMap<>();
            params.put("name", name);
            StatisticManager.getInstance().trackEvent("music_list_play", params);
            ViewDataBinding binding = this.bindingView;
            if (binding != null) {
                ((SongPlayingBarBinding) binding).playingBar.playList(list, index);
            }
        }
    }

    public void setNeedRefresh(boolean needRefresh2) {
        this.needRefresh = needRefresh2;
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    public void onClick(View view) {
        // Only the view with id iv_right opens the player; clicks from any other view are ignored.
        if (view.getId() == R.id.iv_right) {
            openMusicPlayer();
        }
    }

    /**
     * Delivered on the main thread, so the icon can be changed directly; every MusicEvent triggers
     * a full re-check, whatever its content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlayEvent(MusicEvent event) {
        updatePlayingAnimation();
    }

    /**
     * Stops the icon animation when the screen is paused; onResume starts it again if music is
     * still playing.
     */
    protected void onPause() {
        super.onPause();
        if (this.bindingView.playIcon != null) {
            Drawable drawable = this.bindingView.playIcon.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }

    protected void onResume() {
        super.onResume();
        if (this.needRefresh) {
            // Cleared before the refresh, so each setNeedRefresh(true) causes at most one refresh.
            this.needRefresh = false;
            this.listPresenter.onRefresh();
        }
        // Reloads the current song into the playing bar on every resume.
        this.bindingView.playingBar.refreshSong();
        // A hidden icon is never animated.
        if (this.bindingView.playIcon != null && this.bindingView.playIcon.getVisibility() == View.VISIBLE) {
            Drawable drawable = this.bindingView.playIcon.getDrawable();
            if ((drawable instanceof AnimationDrawable) && MusicPlayer.isPlaying()) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }

    public void onRetryLoad() {
        super.onRetryLoad();
        this.listPresenter.loadData(1);
    }

    /**
     * Syncs the icon with the player before the first list load starts.
     */
    protected void setUpData(Bundle savedInstanceState) {
        updatePlayingAnimation();
        this.listPresenter.startLoading(1);
    }

    protected void setUpView(@LayoutRes int liewLayout) {
        super.setUpView(liewLayout);
        PlaybackHelper.fitStatusBar(this.bindingView.bottomBar, this, 2);
        PlaybackHelper.setActive(this, true);
        // The view model receives the binding so it can drive the list views itself; null is
        // passed as its second argument.
        this.listPresenter = new SongHomeViewModel(this, null, this.bindingView);
        this.bindingView.recyclerView.setFocusable(false);
        this.bindingView.recyclerView.setLayoutManager(new LinearLayoutManagerWithoutScroll(this, RecyclerView.VERTICAL, false));
        StatisticManager.getInstance().trackPage("page_song");
        this.bindingView.setTitle("儿歌随身听");
        this.bindingView.playingBar.startPlayback(false);
        this.bindingView.playIcon.setOnClickListener(this);
        // Registered last, after the views the event handler touches are set up;
        // DestroyViewAndThing removes the registration.
        EventBus.getDefault().register(this);
    }

    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_song_home;
    }

    public int getStatusBarColor() {
        return 0;
    }

    /**
     * Full-screen, with no toolbar and no underline; the title is set on the binding in setUpView,
     * and onBackClick handles back navigation.
     */
    public boolean isFullScreenMode() {
        return true;
    }

    public boolean isShowToolBar() {
        return false;
    }

    public boolean isShowUnderLine() {
        return false;
    }

    public boolean isStatusBarLightMode() {
        return false;
    }
}
