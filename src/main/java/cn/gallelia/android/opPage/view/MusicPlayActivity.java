/*
 * Runs the audio player screen. It reads a song array and a type flag from the launch extras,
 * converts every entry to a ResourceModel and binds to the audio service with that list. Once
 * connected, it registers itself for play-time and play-state callbacks, which push progress,
 * playing state and the current track into MusicPlayVM. Previous, next, seek and play/pause go
 * through AudioServiceManager, while currentIndex tracks the shown track locally. Collect state is
 * checked and toggled through AccountHelper for the current entry. onDestroy removes the
 * listeners, unbinds and stops the service.
 */
package cn.gallelia.android.opPage.view;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import androidx.annotation.LayoutRes;
import androidx.core.app.NotificationManagerCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

import cn.gallelia.android.R;
import cn.gallelia.android.account.helper.AccountHelper;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.databinding.BwAcMusicPlayBinding;
import cn.gallelia.android.model.bean.BillingualItem;
import cn.gallelia.android.opPage.services.AudioService;
import cn.gallelia.android.opPage.services.AudioServiceManager;
import cn.gallelia.android.opPage.viewmodel.MusicPlayVM;
import cn.gallelia.utils.TimeUtil;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.utils.ViewUtils;
import cn.fendavo.player.audio.ResourceModel;
import cn.fendavo.player.listener.PlayStateListener;
import cn.fendavo.player.listener.UpdatePlayTimeListener;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;

import java.util.ArrayList;

/**
 * 音频播放界面
 */

public class MusicPlayActivity extends BwBaseToolBarActivity<BwAcMusicPlayBinding>
        implements ServiceConnection, View.OnClickListener, AdapterView.OnItemClickListener,
        SeekBar.OnSeekBarChangeListener, PlayStateListener, UpdatePlayTimeListener {
    /**
     * Both the registration and the removal of this activity's listeners use this key, so they
     * must stay identical.
     */
    public static final String TAG = "MusicPlayActivity";
    /**
     * A non-null token means binding was done, and onDestroy must then remove the listeners and
     * unbind.
     */
    private AudioServiceManager.ServiceToken playerConnection;
    //列表
    private Parcelable[] songList;
    /**
     * Index of the track shown in the UI. It is changed by previous, next, skippingToQueueItem and
     * the public setter.
     */
    private int currentIndex;

    private String type; // 判断是音乐频道还是电台    0 音乐  1 电台
    /**
     * True from onResume until onStop. Progress callbacks are ignored while it is false.
     */
    private boolean isResumed;
    private MusicPlayVM viewModel;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_music_play;
    }

    @Override
    protected boolean isShowBackButton() {
        return false;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }


    @Override
    public boolean isShowLoading() {
        return false;
    }

    @Override
    public void onRetryLoad() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        songList = extras.getParcelableArray("mSongList");
        type = extras.getString("type");
        // The service always gets a list, which is empty when no song array was passed.
        ArrayList<ResourceModel> resourceModels = new ArrayList<>();
        if (songList != null) {
            // 底部单独底部播放，向音乐服务传值。
            for (Parcelable parcelable : songList) {
                // 如果底部播放转过来的是 ResourceModel 则不用转换,不是则进行转换
                if (parcelable instanceof ResourceModel) {
                    resourceModels.add((ResourceModel)parcelable);
                } else {
                    BillingualItem item = (BillingualItem)parcelable;
                    // Every converted entry gets 2 as its first argument and an empty sixth
                    // argument, and its id is stored as a decimal string.
                    resourceModels.add(new ResourceModel(2,
                            item.getUrl(),
                            item.getTitle(),
                            item.getContent(),
                            item.getPosterUrl(),
                            "",
                            String.valueOf(item.getId())));
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("rsources", resourceModels);
        // The converted list goes to the service with the binding, and the token is kept so
        // onDestroy can unbind.
        playerConnection = AudioServiceManager.bindToService(this, this, bundle);
    }

    @Override
    protected void DestroyViewAndThing() {
        // The view model is torn down before the base class runs its own cleanup.
        viewModel.destroyView();
        super.DestroyViewAndThing();
    }

    @Override
    protected void setUpView(@LayoutRes int view) {
        super.setUpView(view);
        // viewModel is created here, and every lifecycle and player callback below dereferences
        // it.
        viewModel = new MusicPlayVM(this, bindingView, songList);
        bindingView.seekBar.setOnSeekBarChangeListener(this);
        bindingView.coverLayout.setOnClickListener(this);
        bindingView.lvSongs.setOnItemClickListener(this);
        // Type "1" is the radio channel, which hides previous, next and collect. Only type "0"
        // checks collect state later.
        if ("1".equals(type)) {
            ViewUtils.goneView(bindingView.previousButton);
            ViewUtils.goneView(bindingView.nextButton);
            ViewUtils.goneView(bindingView.collectButton);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The bar's progress is in milliseconds, the unit updatePlayingProgress writes into it. It
        // is applied to the index the service reports, not to currentIndex.
        AudioServiceManager.seekTo(AudioServiceManager.getCurrentIndex(), seekBar.getProgress());
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Listeners are added only once the connection is up, and then the view model is told it
        // may use the service.
        AudioServiceManager.addPlayTimeListener(TAG, (UpdatePlayTimeListener)this);
        AudioServiceManager.addPlayStateListener(TAG, (PlayStateListener)this);
        viewModel.onConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    @Override
    protected void onDestroy() {
        // Listener removal and unbinding run only when a token exists. The service is stopped in
        // either case.
        super.onDestroy();
        if (playerConnection != null) {
            AudioServiceManager.removePlayTimeListener(TAG);
            AudioServiceManager.removePlayStateListener(TAG);
            AudioServiceManager.unbindFromService(playerConnection);
            playerConnection = null;

        }
        viewModel.onDestroy();
        stopService(new Intent(this, AudioService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is kept on only while the song list view is visible, and onPause always
        // clears it.
        if (bindingView.coverLayout != null) {
            bindingView.coverLayout.setKeepScreenOn(bindingView.lvSongs.getVisibility() == View.VISIBLE);
        }
        isResumed = true;
        viewModel.onResume();
        NotificationManagerCompat manager = NotificationManagerCompat.from(this);
        // This is only a hint toast, and playback goes on when notifications are off.
        if (!manager.areNotificationsEnabled()) {
            ToastUtil.showLongToast(this, "建议开启通知管理，体验更好听歌效果");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (bindingView.coverLayout != null) {
            bindingView.coverLayout.setKeepScreenOn(false);
        }
    }

    @Override
    public void updatePlayingProgress(long cureent, long duration, String progress) {
        if (!isResumed) {
            return;
        }
        // The view model gets progress only inside the 30 to 35 second window. For example, 32000
        // ms qualifies and 30000 ms does not, so it may fire several times per track.
        if (cureent > 30000 && cureent < 35000) {
            viewModel.updateProgress(songList[currentIndex % songList.length], cureent);
        }
        // The position is clamped to the bar's max so it never passes the end. cureent / 1000
        // turns milliseconds into whole seconds, so 125400 becomes 125.
        bindingView.seekBar.setProgress(Math.min((int)cureent, bindingView.seekBar.getMax()));
        bindingView.tvCurrentTime.setText(TimeUtil.formatSecond(cureent / 1000));
    }

    @Override
    public void startPlaying(int position, ResourceModel resourcesBean) {
        viewModel.setPlaying(true);
    }

    @Override
    public void pausePlayer() {
        viewModel.setPlaying(false);
    }

    @Override
    public void endPlayer() {
        viewModel.setPlaying(false);
    }

    @Override
    public void replay() {

    }

    @Override
    public void errorPlayer(ExoPlaybackException error) {
        viewModel.setPlaying(false);
        viewModel.onPlayError();
    }

    @Override
    public void skippingToQueueItem(int index) {
        viewModel.setPlaying(true);
        // The service index may exceed the list size, so it is wrapped. For example, index 7 with
        // 5 songs gives 2. The view model is notified only when the index changes.
        int i = index % songList.length;
        if (i != currentIndex) {
            viewModel.setCurrentIndex(i);
            currentIndex = i;
        }
        Parcelable musicItem = songList[i];
        //获取收藏状态
        if ("0".equals(type)) {
            long corseId;
            if (musicItem instanceof BillingualItem) {
                corseId = ((BillingualItem)songList[i]).getId();
            } else {
                corseId = Long.parseLong(((ResourceModel)musicItem).getCorseId());
            }
            AccountHelper.checkCollectState(this, 1, corseId, bindingView.collectButton);
        }
    }

    @Override
    public void onClick(View v) {
        // Passes whether the detail layout is currently visible. The list item click reuses this
        // method with a null view, which is never read.
        viewModel.toggleDetail(bindingView.detailLayout.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        onClick(null);
    }

    public void control(View view) {
        // Play/pause is flipped using the service's current state rather than a local flag.
        AudioServiceManager.setPlaying(!AudioServiceManager.isPlaying());
    }

    public void previous(View view) {
        if (songList == null) {
            return;
        }
        // Wraps from the first track to the last, so 0 becomes length - 1. C.TIME_UNSET asks the
        // player to start the target track at its default position.
        currentIndex--;
        if (currentIndex < 0) {
            currentIndex = songList.length - 1;
        }
        AudioServiceManager.seekTo(currentIndex, C.TIME_UNSET);
        viewModel.setCurrentIndex(currentIndex);
    }

    public void next(View view) {
        if (songList == null) {
            return;
        }

        // Wraps from the last track back to 0.
        currentIndex++;
        if (currentIndex >= songList.length) {
            currentIndex = 0;
        }
        AudioServiceManager.seekTo(currentIndex, C.TIME_UNSET);
        viewModel.setCurrentIndex(currentIndex);
    }

    public void close(View view) {
        onBackPressed();
    }

    public void onCollectClick(View view) {
        // A logged-out user is sent to login, and nothing is collected.
        if (!AccountHelper.isLogin()) {
            AccountHelper.toLogin(this, "使用收藏功能请先登录", true, false);
            return;
        }
        long corseId = 0;
        String xiliUrl = "";
        String videoName = "";
        String videoEnName = "";
        String imageUri = "";
        double duration = 0.0;
        String courseName = "";
        // The fields come from whichever entry type the current track is. An English title exists
        // only for BillingualItem.
        if (songList[currentIndex % songList.length] instanceof BillingualItem) {
            BillingualItem item = (BillingualItem)songList[currentIndex % songList.length];
            corseId = item.getId();
            xiliUrl = item.getUrl();
            videoName = item.getTitle();
            videoEnName = item.getEnglishTitle();
            imageUri = item.getPosterUrl();
            duration = item.getDuration();
            courseName = item.getContent();
        } else {
            ResourceModel model = (ResourceModel)songList[currentIndex % songList.length];
            corseId = Long.parseLong(model.getCorseId());
            xiliUrl = model.getVidioUri();
            videoName = model.getVideoName();
            videoEnName = "";
            imageUri = model.getImageUri();
            duration = model.getDuration();
            courseName = model.getCourseName();
        }
        // Status 2 leads to adding and status 1 to cancelling. Any other status changes nothing.
        int status = AccountHelper.checkCollectState(this, 1, corseId, bindingView.collectButton);
        if (status == 2) {
            AccountHelper.addCollect(this, corseId, xiliUrl, videoName, videoEnName, imageUri,
                    bindingView.collectButton, 0L, duration, 1, courseName);
        } else if (status == 1) {
            AccountHelper.cancelCollect(this, 1, corseId, bindingView.collectButton);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the service's index, not currentIndex, to find the track whose collect icon is
        // refreshed.
        if (requestCode == 1001 && resultCode == 1002) {
            //收藏
            Parcelable musicItem = songList[AudioServiceManager.getCurrentIndex() % songList.length];
            long corseId = musicItem instanceof BillingualItem ? ((BillingualItem)musicItem).getId()
                    : Long.parseLong(((ResourceModel)musicItem).getCorseId());
            AccountHelper.checkCollectState(this, 1, corseId, bindingView.collectButton);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        viewModel.onStop();
        // The flag is cleared here rather than in onPause, so progress keeps updating while the
        // screen is paused but still visible.
        isResumed = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        viewModel.onStart();
    }

    /**
     * Returns the field's own array, so changes to it affect this activity.
     */
    public Parcelable[] getSongList() {
        return songList;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Sets only the local index, with no seek and no view-model update, and returns this for
     * chaining.
     */
    public MusicPlayActivity setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        return this;
    }
}
