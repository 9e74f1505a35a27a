/*
 * Full-screen lock-screen player page that shows over the keyguard with a clock, the current
 * track's title and poster, and previous, play and next controls wired to the shared MusicPlayer.
 * It binds to the player service in setUpView and adds itself as a play-state listener once
 * connected. Play-state events then set the play button's image level: 1 when playing, 0 when
 * paused, ended or failed. A main-thread Runnable refreshes the clock every second while resumed
 * and is cancelled on pause. Back presses are ignored, so the slide gesture is what closes the
 * page.
 */
package cn.gallelia.android.opPage.view;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.databinding.LockScreenBinding;
import cn.gallelia.android.view.SildingFinishLayout;
import cn.gallelia.framework.service.MusicPlayer;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.ToastUtil;

import com.google.android.exoplayer2.ExoPlaybackException;

import cn.dortatro.utils.log.Logger;
import cn.fendavo.player.listener.PlayStateListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LockActivity extends BwBaseToolBarActivity<LockScreenBinding> implements SildingFinishLayout.OnSildingFinishListener, View.OnClickListener, ServiceConnection, PlayStateListener {

    public static final String TAG = LockActivity.class.getSimpleName();
    /**
     * Non-null only between a successful bind in setUpView and teardown in onDestroy.
     */
    private MusicPlayer.BindingHandle bindingHandle;

    private void showPlayingResource(ResourceModel model) {
        // A null model keeps the title and poster already shown.
        if (model != null) {
            Logger.log(LockActivity.class.getSimpleName(), "onCreat 修改播放信息");
            bindingView.titleContent.setText(model.getResourceName());
            ImageLoader.loadImage(this, bindingView.ivPoster, model.getResourceImage(), PhoneUtils.getWindowWidth(this));
        }
    }

    private Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            updateTime();
            // Reschedules itself once a second. The chain stops only when onPause removes the
            // pending post.
            BwApplication.getMainHandler().postDelayed(timeUpdater, 1000);
        }
    };

    private void updateTime() {
        // Splits the formatted string at the dash into a 12-hour time with no AM/PM marker and the
        // date with its weekday. For example, 3:07 PM on 5 March gives "03:07" and "03月05日"
        // followed by the weekday name.
        String str[] = new SimpleDateFormat("hh:mm-MM月dd日 E", Locale.CHINESE).format(new Date()).split("-");
        bindingView.lockTv1.setText(str[0]);
        bindingView.lockTv2.setText(str[1]);
    }

    @Override
    public void endPlayer() {
        bindingView.btPlay.setImageLevel(0);
    }

    @Override
    public void errorPlayer(ExoPlaybackException error) {
        bindingView.btPlay.setImageLevel(0);
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lockMusicNext:
                // playNext and playPrevious return false when there is no track in that direction,
                // and a toast says so.
                if(!MusicPlayer.playNext()){
                    ToastUtil.showShortToast(this,"好像已经是最后一首了哦");
                }
                Logger.log(LockActivity.class.getSimpleName(), "点击播放下一曲");

                break;
            case R.id.btPlay:
                // Only the desired state is toggled here; the button image changes later through
                // the startPlaying and pausePlayer callbacks.
                MusicPlayer.setAutoPlay(!MusicPlayer.isPlaying());
                break;
            case R.id.lockMusicPre:
                Logger.log(LockActivity.class.getSimpleName(), "点击播放上一曲");
                if(!MusicPlayer.playPrevious()){
                    ToastUtil.showShortToast(this,"好像已经是第一首了哦");
                }
                break;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_lock;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handle check and nulling make sure the listener is removed and the service unbound
        // at most once.
        if (bindingHandle != null) {
            MusicPlayer.removePlayStateListener(TAG);
            MusicPlayer.unbind(bindingHandle);
            bindingHandle = null;
        }
        timeUpdater = null;
        Logger.log(LockActivity.class.getSimpleName(), "锁屏页面销毁");
    }

    @Override
    protected void onPause() {
        super.onPause();
        BwApplication.getMainHandler().removeCallbacks(timeUpdater);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The clock is drawn at once, so it isn't stale during the first second before the
        // repeating update runs.
        updateTime();
        // Syncs the button and track details with the player on each resume.
        bindingView.btPlay.setImageLevel(MusicPlayer.isPlaying() ? 1 : 0);
        Logger.log(LockActivity.class.getSimpleName(), "播放pos:" + MusicPlayer.getCurrentIndex() + "  " + (MusicPlayer.getModelAt(MusicPlayer.getCurrentIndex()) == null));
        showPlayingResource(MusicPlayer.getModelAt(MusicPlayer.getCurrentIndex()));
        BwApplication.getMainHandler().postDelayed(timeUpdater, 1000);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The listener is added only once the service connection is up.
        MusicPlayer.addPlayStateListener(TAG, this);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    protected void onUserLeaveHint() {
        Log.d("lock", "onUserLeaveHint");
    }

    @Override
    public void pausePlayer() {
        bindingView.btPlay.setImageLevel(0);
    }

    @Override
    public void replay() {

    }

    @Override
    protected void setUpView(@LayoutRes int layoutResID) {
        super.setUpView(layoutResID);
        // These flags lay the window out full screen and let it show over the keyguard and dismiss
        // it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

        // Hides both the status bar and the navigation bar, using immersive mode.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_IMMERSIVE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        bindingView.sildingFinishLayout.setOnSildingFinishListener(this);
        // Using the decor view as the touch view lets the slide gesture start anywhere in the
        // window.
        bindingView.sildingFinishLayout.setTouchView(getWindow().getDecorView());
        bindingView.lockMusicNext.setOnClickListener(this);
        bindingView.btPlay.setOnClickListener(this);
        bindingView.lockMusicPre.setOnClickListener(this);
        // This activity is the ServiceConnection, so onServiceConnected gets the result of this
        // bind.
        bindingHandle = MusicPlayer.bind(this, this);
    }

    @Override
    public void skippingToQueueItem(int position) {
        // Shows the track at the new queue position rather than the index read on resume.
        showPlayingResource(MusicPlayer.getModelAt(position));
    }

    @Override
    public void startPlaying(int i, ResourceModel resourceModel) {
       bindingView.btPlay.setImageLevel(1);
    }


    @Override
    public void onSlidingFinish() {
        finish();
    }
}
