/*
 * Shows a course's song list with a play button and a controller that drive a shared music
 * service. getBundleExtras reads the song type and course id. setUpView builds the presenter from
 * that id and wires the listeners and the EventBus subscription, and setUpData then asks the
 * presenter for page 1 and sets the first button state. The play button's behaviour lives in two
 * view tags, which setIbPlayUIStatus writes and the click handlers read: one enables or disables
 * clicks, and the other chooses between toggling playback and opening the player with this list.
 * Each MusicEvent redraws both icons from the service state.
 */
package cn.gallelia.android.opPage.view;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import app.android.main.databinding.SongListBinding;
import app.android.ui.util.StatusBarHelper;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BaseListViewModel;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.model.pojo.MusicEvent;
import cn.gallelia.android.opPage.presenter.SongListPresenter;
import cn.gallelia.android.player.view.MusicPlayActivity;
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.framework.service.MusicServiceManager;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.RouterUtils;
import cn.gallelia.utils.ViewUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.observers.c_2;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongListActivity extends BwBaseToolBarActivity<SongListBinding> implements View.OnClickListener {
    public static final String COURSEID = "courseId";
    public static final String SOURCE_TYPE = "source";
    private int courseId;
    /**
     * Stays null unless the SOURCE_TYPE extra is a SongType.
     */
    private SongType songType;
    protected BaseListViewModel presenter;

    @Override
    public int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public boolean isShowUnderLine() {
        return false;
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_song_list;
    }

    @Override
    public boolean isFullScreenMode() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // Anything other than a SongType under this key leaves songType unchanged; a missing
        // course id reads as 0.
        Object data = extras.getSerializable(SOURCE_TYPE);
        if (data instanceof SongType) {
            songType = (SongType) data;
        }
        courseId = extras.getInt(COURSEID);
    }

    @Override
    protected void setUpData(Bundle saveInstanceState) {
        // Relies on presenter having been created in setUpView.
        presenter.loadData(1);
        ViewUtils.goneView(bindingView.songCover);
        bindingView.songTitle.setText("请选择音频...");
        bindingView.songSubtitle.setText("");
        // Passing false puts the play button in toggle mode (tag 1) instead of open-player mode.
        refreshPlayState(false);
    }

    @Override
    protected void setUpView(@LayoutRes int contentView) {
        super.setUpView(contentView);
        StatusBarHelper.fitView(bindingView.statusBarView, this, 1);
        adjustContentMargin();
        EventBus.getDefault().register(this);
        // Uses the courseId set by getBundleExtras, so that call must already have run.
        presenter = new SongListPresenter(this, null, bindingView, courseId);
        // With an empty title, the layout's own title stays.
        if (!TextUtils.isEmpty(songType.mTitle)) {
            bindingView.setTitle(songType.mTitle);
        }
        bindingView.recyclerView.setLayoutManager(new LinearLayoutManagerWithoutScroll(this, RecyclerView.VERTICAL, false));
        bindingView.bwIbPlay.setOnClickListener(this);
        bindingView.controller.setOnClickListener(this);
        StatisticManager.getInstance().trackPage("page_song");
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void DestroyViewAndThing() {
        super.DestroyViewAndThing();
        // Stops and releases the service only when nothing is playing, so music that is running
        // keeps playing after the screen closes.
        if (!MusicServiceManager.isPlaying()) {
            MusicServiceManager.stop();
            MusicServiceManager.release(this);
        }
        // Balances the register call in setUpView.
        EventBus.getDefault().unregister(this);
    }

    private void adjustContentMargin() {
        // Only FrameLayout.LayoutParams are changed; any other kind of layout params leaves the
        // margins as they are.
        ViewGroup.LayoutParams lp = bindingView.contentContainer.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) lp;
            // A negative top margin shifts the content upward: 26dp in immersive mode and 50dp
            // otherwise, converted to pixels for this screen's density.
            if (isImmersive()) {
                flp.setMargins(flp.leftMargin, PhoneUtils.dip2px(this, -26), flp.rightMargin, flp.bottomMargin);
            } else {
                flp.setMargins(flp.leftMargin, PhoneUtils.dip2px(this, -50), flp.rightMargin, flp.bottomMargin);
            }

        }
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // ivRight gets this listener in refreshPlayIcon, and that is how the iv_right case is
        // reached.
        switch (v.getId()) {
            case R.id.bw_ib_play:
                onPlayButtonClick();
                break;
            case R.id.controller:
                onControllerClick();
                break;
            case R.id.iv_right:
                openMusicPlayer();
                break;
            default:
                break;
        }
    }

    private boolean isPlayButtonEnabled() {
        Object enable = bindingView.bwIbPlay.getTag(R.id.ib_music_play_enable);
        // A missing or non-Boolean tag counts as enabled; only a stored false disables the button.
        return !(enable instanceof Boolean) || (boolean) enable;
    }

    private void onControllerClick() {
        if (!isPlayButtonEnabled()) {
            return;
        }
        // Tag 1 while playing opens the player screen with autoplay; tag 1 while stopped does
        // nothing; tag 2 opens the player with the presenter's list; any other value or a missing
        // tag does nothing.
        Object flag = bindingView.bwIbPlay.getTag(R.id.music_play_list);
        if (flag instanceof Integer) {
            int value = (int) flag;
            if (!MusicServiceManager.isPlaying() && value == 1) {
                return;
            }
            if (value == 2) {
                openPlayer(null);
            } else if (value == 1) {
                openMusicPlayer();
            }
        }
    }

    private void onPlayButtonClick() {
        if (!isPlayButtonEnabled()) {
            return;
        }
        Object flag = bindingView.bwIbPlay.getTag(R.id.music_play_list);
        if (flag instanceof Integer) {
            // For tag 1 this flips the service's playing flag and swaps the button image and the
            // visibility of ivRight to match; with an empty service play list nothing changes.
            int value = (int) flag;
            if (value == 2) {
                openPlayer(null);
            } else if (value == 1) {
                List<BwSourceModel> list = MusicServiceManager.getPlayList();
                if (CollectionUtil.collectionIsEmpty(list)) {
                    return;
                }
                if (MusicServiceManager.isPlaying()) {
                    bindingView.bwIbPlay.setImageResource(R.drawable.bw_ic_song_play_ready);
                    MusicServiceManager.setPlaying(false);
                    ViewUtils.hideView(bindingView.ivRight);
                } else {
                    bindingView.bwIbPlay.setImageResource(R.drawable.bw_ic_song_play_pause);
                    MusicServiceManager.setPlaying(true);
                    ViewUtils.showView(bindingView.ivRight);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the ivRight animation while the screen is hidden; onResume restarts it only if the
        // icon is visible and music is playing.
        if (null != bindingView.ivRight) {
            Drawable drawable = bindingView.ivRight.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != bindingView.ivRight && bindingView.ivRight.getVisibility() == View.VISIBLE) {
            Drawable drawable = bindingView.ivRight.getDrawable();
            if ((drawable instanceof AnimationDrawable) && MusicServiceManager.isPlaying()) {
                ((AnimationDrawable) drawable).start();
            }
        }
    }

    public void openPlayer(View view) {
        // Casts presenter to SongListPresenter, so presenter must be that type. A null list is not
        // pushed to the service, but it still goes into the bundle as null.
        List<BwSourceModel> list = ((SongListPresenter) presenter).getSongList();
        if (list != null) {
            MusicServiceManager.setPlayList(((Serializable) list));
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("mSongList", (Serializable) list);
        RouterUtils.startActivityRight(this, MusicPlayActivity.class, bundle);
    }

    private void openMusicPlayer() {
        openMusicPlayActivity();
    }

    private void openMusicPlayActivity() {
        // While playing, the player opens with autoPlay true and no list; otherwise the activity
        // waits for the service's saved play list, then opens the player with that list and
        // autoPlay false.
        if (MusicServiceManager.isPlaying()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("autoPlay", true);
            RouterUtils.startActivityRight(this, MusicPlayActivity.class, bundle);
        } else {
            MusicServiceManager.loadPlayList().compose(RxHelper.io_main(this)).subscribe(new Consumer<List<BwSourceModel>>() {
                @Override
                public void accept(List<BwSourceModel> bwSourceModels) throws Exception {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mSongList", (Serializable) bwSourceModels);
                    bundle.putBoolean("autoPlay", false);
                    RouterUtils.startActivityRight(SongListActivity.this, MusicPlayActivity.class, bundle);
                }
            });
        }
    }

    private void refreshPlayIcon() {
        if (null != bindingView.ivRight) {
            // Registers this activity as the ivRight click handler, which routes to
            // openMusicPlayer.
            bindingView.ivRight.setOnClickListener(this);
            if (MusicServiceManager.isPlaying()) {
                ViewUtils.showView(bindingView.ivRight);
                Drawable drawable = bindingView.ivRight.getDrawable();
                // If ivRight already holds an AnimationDrawable, it is restarted; otherwise the
                // white animation resource is loaded, set and started.
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                } else {
                    AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.bw_music_service_anim_white);
                    bindingView.ivRight.setImageDrawable(animationDrawable);
                    animationDrawable.start();
                }
            } else {
                // When stopped, the icon is shown only if the saved play list has entries, with
                // its animation set but not started, and it is hidden if the list is empty; an
                // error leaves the icon as it was.
                MusicServiceManager.loadPlayList().compose(RxHelper.io_main(this)).subscribeWith(new c_2<List<BwSourceModel>>() {
                    @Override
                    public void onNext(List<BwSourceModel> models) {
                        if (CollectionUtil.collectionIsEmpty(models)) {
                            ViewUtils.hideView(bindingView.ivRight);
                        } else {
                            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.bw_music_service_anim_white);
                            bindingView.ivRight.setImageDrawable(animationDrawable);
                            ViewUtils.showView(bindingView.ivRight);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }

    private void refreshPlayState(boolean isGettingSong) {
        refreshPlayIcon();
        setIbPlayUIStatus(isGettingSong);
    }

    // music_play_list tag: 1 toggles playback, 2 opens the player with this list
    public void setIbPlayUIStatus(boolean isGettingSongs) {
        boolean isPlaying = MusicServiceManager.isPlaying();
        // The enabled tag is reset on every call, so a button disabled earlier is enabled again on
        // the next refresh unless the empty-list case below applies once more.
        bindingView.bwIbPlay.setTag(R.id.ib_music_play_enable, true);
        // Example: playing and not fetching gives tag 1 and the pause image. Not playing, not
        // fetching and an empty service play list gives tag 1, enabled false and the unready
        // image, so both click handlers return at once. Fetching gives tag 2 and the ready image
        // in either state.
        if (isPlaying) {
            if (isGettingSongs) {
                bindingView.bwIbPlay.setTag(R.id.music_play_list, 2);
                bindingView.bwIbPlay.setImageResource(R.drawable.bw_ic_song_play_ready);
            } else {
                bindingView.bwIbPlay.setTag(R.id.music_play_list, 1);
                bindingView.bwIbPlay.setImageResource(R.drawable.bw_ic_song_play_pause);
            }
        } else {
            if (isGettingSongs) {
                bindingView.bwIbPlay.setTag(R.id.music_play_list, 2);
                bindingView.bwIbPlay.setImageResource(R.drawable.bw_ic_song_play_ready);
            } else {
                bindingView.bwIbPlay.setTag(R.id.music_play_list, 1);
                List<BwSourceModel> list = MusicServiceManager.getPlayList();
                if (CollectionUtil.collectionIsEmpty(list)) {
                    bindingView.bwIbPlay.setTag(R.id.ib_music_play_enable, false);
                    bindingView.bwIbPlay.setImageResource(R.drawable.bw_ic_song_play_unready);
                } else {
                    bindingView.bwIbPlay.setImageResource(R.drawable.bw_ic_song_play_ready);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicPlayEvent(MusicEvent event) {
        refreshPlayState(false);
    }

    /**
     * Each constant carries a fixed display title; setUpView reads mTitle directly to set the
     * screen title.
     */
    public enum SongType {
        TYPE_SONG("儿歌循环"), TYPE_COURSE("课程随心听"), TYPE_COLLECT("儿歌");
        private String mTitle;

        SongType(String title) {
            mTitle = title;
        }

        public String getTitle() {
            return mTitle;
        }
    }

    /**
     * Returns null when the extra was absent or was not a SongType.
     */
    public SongType getmSongType() {
        return songType;
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        // Retries from page 1, matching the first load in setUpData.
        presenter.retryLoad(1);
    }
}
