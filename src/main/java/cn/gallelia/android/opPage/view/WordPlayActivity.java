/*
 * Shows a pager of word cards and plays word audio through an AudioView, animating a horn image
 * while sound plays. getBundleExtras fills the word list, start position, title and album id,
 * setUpView builds the player and the WordPlayPresenter, and setUpData hands the words to that
 * presenter, so the three must run in that order. playAudio and setPlayWhenReady are the public
 * entry points for playback, and the player's state callbacks start and stop the horn animation.
 * Lifecycle methods forward to the AudioView, and share events reach the presenter's unlock
 * handle.
 */
package cn.gallelia.android.opPage.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.databinding.OpPageStepBinding;
import cn.gallelia.android.model.bean.Word;
import cn.gallelia.android.opPage.viewmodel.WordPlayPresenter;
import cn.gallelia.android.unlock.ShareUnLockStrategy;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.utils.audio.AudioDataSourceFactory;
import cn.dortatro.httpcommon.http.HttpManager;
import cn.gallelia.player.audio.AudioView;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.player.util.PlayerUtils;
import cn.gallelia.share.Share;
import cn.gallelia.share.ShareEventBus;
import cn.gallelia.share.ShareTime;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.ToastUtil;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import cn.fendavo.player.SourceModel;
import cn.fendavo.player.listener.PlayStateListener;

import java.util.List;

public class WordPlayActivity extends BwBaseToolBarActivity<OpPageStepBinding> implements PlayStateListener {
    public static final String PARAM_WORDS = "words";
    public static final String PARAM_POSITION = "position";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_ALBUMID = "albumid";
    private List<Word> datas;
    private int position;
    private String title;
    /**
     * Created in setUpView; setUpData, onResume, onPostShare and the button handlers all use it,
     * so none of them may run before setUpView.
     */
    private WordPlayPresenter wordPlayVM;
    /**
     * Created in setUpView and set to null in DestroyViewAndThing; setPlayWhenReady and playAudio
     * check for null, so their calls after teardown are ignored.
     */
    private AudioView mAudioView;
    private long mAlbumId;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_word_play;
    }

    @Override
    protected void DestroyViewAndThing() {
        super.DestroyViewAndThing();
        // Playback is stopped through the presenter before the player is destroyed and dropped.
        wordPlayVM.stopPlayback();
        mAudioView.onDestroy();
        mAudioView = null;
    }

    @Override
    protected void setUpView(@LayoutRes int layoutResID) {
        super.setUpView(layoutResID);
        initAudioView2();
        bindingView.viewPager.setOffscreenPageLimit(1);
        // Screen width read from preferences; the value is 0 if it was never stored.
        int w = SPUtils.getInt(this, "screen_width", 0);
        int dimension = (int) BwApplication.getInstance().getResources().getDimension(R.dimen.bw_dp40);
        ViewGroup.LayoutParams params = bindingView.viewPager.getLayoutParams();
        bindingView.viewPager.setPageMargin(dimension);
        params.width = w;
        // Height keeps the ratio 441:298 against the width less two margins, and the
        // multiplication runs before the integer division, e.g. w = 1080 with a 120 px margin
        // gives 441 × 840 / 298 = 1243.
        params.height = ((441 * (w - dimension * 2)) / 298);
        bindingView.viewPager.setLayoutParams(params);
        // Needs mAlbumId, so getBundleExtras must already have run.
        wordPlayVM = new WordPlayPresenter(this, mAlbumId, bindingView);
    }

    private void initAudioView2() {
        mAudioView = new AudioView(BwApplication.getInstance(), HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()));
        mAudioView.onCreate();
        // Registers one source of type 2 that wraps an OkHttp source in AudioDataSourceFactory and
        // then in DefaultDataSourceFactory with the shared bandwidth meter. The OkHttp source uses
        // the same media client and the app's user agent.
        mAudioView.addSources(new SourceModel(2, null, new DefaultDataSourceFactory(this, PlayerUtils.BANDWIDTH_METER, new AudioDataSourceFactory(new OkHttpDataSourceFactory(HttpManager.getMediaOkHttpClient(RemoteConfig.useCustomDns()), PlayerUtils.getUserAgent(this)), mAudioView))));
        mAudioView.setPlayStateListener(this);
    }

    @Override
    protected void setUpData(Bundle savedInstanceState) {
        super.setUpData(savedInstanceState);
        bindingView.counterText.setText(title);
        wordPlayVM.loadWords(position, datas);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        position = extras.getInt(PARAM_POSITION);
        title = extras.getString(PARAM_TITLE);
        // Unchecked cast; the extra must hold a serializable List of Word.
        datas = (List<Word>) extras.getSerializable(PARAM_WORDS);
        mAlbumId = extras.getLong(PARAM_ALBUMID);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAudioView.onStart();
        // Share events are received only from here until onStop, which unregisters.
        ShareEventBus.getInstance().register(this);
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    public void close(View view) {
        onBackPressed();
    }

    public void previous(View view) {
        wordPlayVM.showPrevious();
    }

    public void next(View view) {
        // Moving forward goes through the presenter's unlock step rather than paging directly.
        wordPlayVM.unlockNext();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (mAudioView != null) {
            mAudioView.setPlayWhenReady(playWhenReady);
        }
    }

    public void playAudio(String replayUrl, long albumId) {
        if (mAudioView != null) {
            // Type 2 matches the source registered in initAudioView2; the album id is passed as a
            // string and the remaining text fields are empty.
            mAudioView.startPlayer(new ResourceModel(2, replayUrl, "", "", "", "", String.valueOf(albumId)));
        }
    }

    @Override
    public void startPlaying(int audioIndex, ResourceModel currentPlayResource) {
        startHornAnimation();
    }

    @Override
    public void pausePlayer() {
    }

    @Override
    public void endPlayer() {
        stopHornAnimation();
    }

    @Override
    public void errorPlayer(ExoPlaybackException error) {
        // Source errors (failures loading the media) get the network-failure toast that asks the
        // user to tap to retry, and every other type gets a generic unknown-error toast. The horn
        // animation stops in both cases.
        if (error.type == ExoPlaybackException.TYPE_SOURCE) {
            ToastUtil.showShortToast(this, "网络链接失败，点击重试");
        } else {
            ToastUtil.showShortToast(this, "未知异常");
        }
        stopHornAnimation();
    }

    @Override
    public void skippingToQueueItem(int index) {

    }

    private void startHornAnimation() {
        bindingView.centerImage.setImageResource(R.drawable.bw_bg_word_horn);
        // The drawable set just above must be an AnimationDrawable, or this cast throws.
        AnimationDrawable frameAnim = (AnimationDrawable) bindingView.centerImage.getDrawable();
        frameAnim.start();
    }

    private void stopHornAnimation() {
        // Replacing the drawable with the static image is what ends the horn animation.
        bindingView.centerImage.setImageResource(R.mipmap.bw_wordplay_play_common);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Play-when-ready is cleared before the player pauses, so audio halts while the screen is
        // hidden.
        setPlayWhenReady(false);
        mAudioView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Auto-play is turned off before the player resumes, so returning to the screen does not
        // start sound by itself.
        mAudioView.setShouldAutoPlay(false);
        mAudioView.onResume();
        // A pending unlock handle from the presenter is asked for its result each time the screen
        // resumes.
        if (wordPlayVM.getUnlockHandle() != null) {
            wordPlayVM.getUnlockHandle().onResult();
        }
    }

    @Override
    public void replay() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        mAudioView.onStop();
        ShareEventBus.getInstance().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ShareEventBus.getInstance().register(this);
    }

    @Share(shareTime = ShareTime.POST_SHARE)
    public void onPostShare(int shareChannelType) {
        // Only share-based unlock strategies receive the share channel; other handles ignore the
        // event.
        if (wordPlayVM.getUnlockHandle() instanceof ShareUnLockStrategy) {
            ((ShareUnLockStrategy) wordPlayVM.getUnlockHandle()).onShareCallback(shareChannelType);
        }
    }
}
