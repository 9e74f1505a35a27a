/*
 * Lists the songs of one course and keeps each row's playing mark in step with the shared
 * MusicPlayer. The user can play one song, play them all, or play a hand-picked list. Songs arrive
 * from SongResourceViewModel through two LiveData observers, are appended to the adapter, and are
 * turned into BwSourceModel entries before they go to the song-playing bar. The activity registers
 * as a play-state listener under TAG while resumed and again when the bar's service connects, and
 * each player event posts an adapter refresh. setUpView must run before setUpData, because it
 * creates the view model and the adapter that loading and the observers use.
 */
package cn.gallelia.android.opPage.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.databinding.CourseSongListBinding;
import cn.gallelia.android.model.bean.CourseSongResource;
import cn.gallelia.android.opPage.view.adapter.SongListAdapter;
import cn.gallelia.android.opPage.view.widget.EditStateTextView;
import cn.gallelia.android.opPage.view.widget.LinearDividerDecoration;
import cn.gallelia.android.opPage.viewmodel.SongResourceViewModel;
import cn.gallelia.android.player.view.SongPlayingBarLayout;
import cn.gallelia.android.player.viewmodel.MusicRecorder;
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll;
import cn.gallelia.framework.model.BwSourceModel;
import cn.gallelia.framework.service.MusicPlayer;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.PhoneUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.exoplayer2.ExoPlaybackException;

import cn.dortatro.utils.log.Logger;
import cn.fendavo.player.listener.PlayStateListener;
import app.net.ApiConfig;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Route(path = "/app/CourseSongListActivity")
public class CourseSongListActivity extends BwBaseToolBarActivity<CourseSongListBinding> implements View.OnClickListener
        , BaseQuickAdapter.OnItemClickListener, PlayStateListener, SongPlayingBarLayout.ConnectionCallback {
    private static final String TAG = CourseSongListActivity.class.getSimpleName();
    protected SongResourceViewModel viewModel;
    private SongListAdapter adapter;
    private int courseId;

    /**
     * addData appends the delivered list after any rows already shown. The playing marks are then
     * recomputed so the current track is highlighted among the new rows.
     */
    private Observer<List<CourseSongResource>> songsObserver = new Observer<List<CourseSongResource>>() {
        @Override
        public void onChanged(List<CourseSongResource> songResources) {
            showContentView();
            bindingView.editStateView.setVisibility(View.VISIBLE);
            adapter.addData(songResources);
            adapter.notifyDataSetChanged();
            adapter.refreshPlayingState();
        }
    };
    /**
     * Hides the edit toggle while the error view is shown, so edit mode can't be entered with no
     * list behind it.
     */
    private Observer<String> errorObserver = new Observer<String>() {
        @Override
        public void onChanged(String s) {
            bindingView.editStateView.setVisibility(View.GONE);
            showError(s);
        }
    };

    /**
     * 获取全部的资源
     */
    private ArrayList<BwSourceModel> getAllSourceModels() {
        return toSourceModels(adapter.getData());
    }

    /**
     * 把资源转换成播放的数据类型
     */
    private ArrayList<BwSourceModel> toSourceModels(List<CourseSongResource> songResources) {
        // Returns null, not an empty list, for null or empty input, and skips null entries. The
        // position counter counts only kept entries, so [a, null, b] gives positions 0 and 1. The
        // display name comes from getName and the material name goes into enName.
        ArrayList<BwSourceModel> mSourceModels = null;
        if (!CollectionUtil.collectionIsEmpty(songResources)) {
            mSourceModels = new ArrayList<>();
            BwSourceModel model;
            int mPosition = 0;
            for (CourseSongResource resource : songResources) {
                if (resource == null) {
                    continue;
                }
                model = new BwSourceModel(2, ApiConfig.HLS_URL + resource.getShortId(), resource.getName(), "", resource.getImgUrl()
                        , String.valueOf(resource.getLessonId()), String.valueOf(resource.getCourseId()));
                model.setExtParam(getResources().getString(R.string.bw_audio_list));
                model.setDuration(resource.getDuration());
                model.setShortId(resource.getShortId());
                model.setPositionInList(mPosition++);
                model.setEnName(resource.getMaterialName());
                mSourceModels.add(model);
            }
        }
        return mSourceModels;
    }

    /**
     * 刷新播放状态  刷新这行的列表
     */
    private void refreshPlayState() {
        // Posting to the RecyclerView runs the refresh on the main thread after any work already
        // queued for the view, whichever thread the player callback came from.
        bindingView.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.refreshPlayingState();
            }
        });
    }

    /**
     * <pre>
     *     处理编辑状态监听
     * </pre>
     *
     */
    private void bindEditStateListener() {
        // Switching to EDIT_CANCEL turns edit mode on. Going from EDIT_DONE to NORMAL plays the
        // picked songs from index 0. Going from EDIT_CANCEL to NORMAL only leaves edit mode. All
        // other transitions are ignored.
        bindingView.editStateView.setOnStateChangedListener((oldState, newState) -> {
            if (newState == EditStateTextView.BUTTON_STATE.EDIT_CANCEL) {
                adapter.setEditMode(true, new CourseSongListListener(CourseSongListActivity.this));
            } else if (oldState == EditStateTextView.BUTTON_STATE.EDIT_DONE && newState == EditStateTextView.BUTTON_STATE.NORMAL) {
                // The custom list is read and queued before edit mode is switched off.
                bindingView.songPlayingBar.playList(toSourceModels(adapter.getCustomMusicList()), 0);
                adapter.setEditMode(false, null);
            } else if (oldState == EditStateTextView.BUTTON_STATE.EDIT_CANCEL && newState == EditStateTextView.BUTTON_STATE.NORMAL) {
                adapter.setEditMode(false, null);
            }
        });
    }

    @Override
    protected void DestroyViewAndThing() {
        // Playback held by the bar is released before the base teardown runs.
        bindingView.songPlayingBar.releasePlayback();
        super.DestroyViewAndThing();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        courseId = extras.getInt("courseId");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_play_all:
                // Queues every loaded song from the start; with nothing loaded, the list passed is
                // null.
                bindingView.songPlayingBar.playList(getAllSourceModels(), 0);
                break;
        }
    }

    /**
     * Gives classes in this package access to the binding, which is otherwise only reachable from
     * the activity.
     */
    CourseSongListBinding getBindingView() {
        return bindingView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<CourseSongResource> list = this.adapter.getData();
        // The position comes from the adapter, so null rows count here, unlike in toSourceModels.
        CourseSongResource resource = list.get(position);
        if (resource != null) {
            // Unlike the list conversion, the display name here is the material name and enName is
            // left unset.
            BwSourceModel model = new BwSourceModel(2, ApiConfig.HLS_URL + resource.getShortId(), resource.getMaterialName(), "", resource.getImgUrl()
                    , String.valueOf(resource.getLessonId()), String.valueOf(resource.getCourseId()));

            model.setShortId(resource.getShortId());
            model.setDuration(resource.getDuration());
            model.setExtParam(getResources().getString(R.string.bw_audio_list));
            model.setPositionInList(position);
            bindingView.songPlayingBar.playSingle(model);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes only this activity's listener, keyed by TAG, so other listeners keep getting
        // events while this page is in the background.
        MusicPlayer.removePlayStateListener(TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Events missed while paused are made up for by refreshing the bar and the row marks on
        // every resume.
        MusicPlayer.addPlayStateListener(TAG, this);
        bindingView.songPlayingBar.refreshSong();
        refreshPlayState();
    }

    @Override
    public void onRetryLoad() {
        super.onRetryLoad();
        // courseId is 0 when the extra was absent, because Bundle.getInt defaults to 0.
        viewModel.loadSongs(this, courseId);
    }

    @Override
    public void onServiceDisconnected() {
        MusicPlayer.removePlayStateListener(TAG);
    }

    @Override
    public void pausePlayer() {
        Logger.log(TAG, "暂停播放");
        refreshPlayState();
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        viewModel.loadSongs(this, courseId);
    }

    @Override
    protected void setUpView(@LayoutRes int layoutResID) {
        super.setUpView(layoutResID);
        setTitle(R.string.course_song_title);
        // The view model is scoped to this activity, and both observers are bound to its
        // lifecycle, so they stop delivering once it is destroyed.
        viewModel = ViewModelProviders.of(this).get(SongResourceViewModel.class);
        viewModel.getSongs().observe(this, songsObserver);
        viewModel.getMessage().observe(this, errorObserver);
        bindingView.recyclerView.setLayoutManager(new LinearLayoutManagerWithoutScroll(this, LinearLayoutManager.VERTICAL, false));
        LinearDividerDecoration decoration = new LinearDividerDecoration(BwApplication.getAppContext(), RecyclerView.VERTICAL);
        decoration.setInsets( 0, PhoneUtils.dip2px(this, 20), 0, PhoneUtils.dip2px(this, 20));
        bindingView.recyclerView.addItemDecoration(decoration);
        adapter = new SongListAdapter(this, R.layout.item_course_song);
        bindingView.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        bindingView.songPlayingBar.startPlayback(false);
        bindingView.playAllButton.setOnClickListener(this);
        // Lets the bar report its service connection, which triggers onConnected.
        bindingView.songPlayingBar.setConnectedCollBack(this);
        bindEditStateListener();
    }

    @Override
    public void skippingToQueueItem(int position) {
        refreshPlayState();
    }

    @Override
    public void startPlaying(int i, ResourceModel resourceModel) {
        refreshPlayState();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_course_song_list;
    }

    /**
     * <pre>
     *     页面跳转
     * </pre>
     */
    public static void start(@NotNull Context context, int courseId) {
        // Puts courseId under the same key that getBundleExtras reads.
        Intent intent = new Intent(context, CourseSongListActivity.class);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    @Override
    public void onConnected() {
        // Registering under the same TAG as onResume keeps a single entry for this activity.
        // Registration also starts MusicRecorder's time recording.
        MusicPlayer.addPlayStateListener(TAG, this);
        MusicRecorder.Companion.getInstance().startRecordTime();
    }

    /**
     * Required by PlayStateListener; these events leave the list as it is.
     */
    @Override
    public void endPlayer() {

    }

    @Override
    public void errorPlayer(ExoPlaybackException error) {

    }

    @Override
    public void replay() {

    }
}
