/*
 * Abstract base for the pages hosted by LessonActivity; it connects each page to the activity's
 * shared player. setUpData registers the page as a player listener under getJumpType and
 * DestroyViewAndThing removes it under the same key, while onStart and onStop pair the EventBus
 * registration. Playback helpers always go through the host: playAudioRes picks a local file or an
 * HLS stream, and playLeadAudio and stopLeadAudio work on the element given by
 * getLeadAudioElement. The player callbacks here do nothing unless a subclass overrides them.
 */
package cn.gallelia.android.lesson.view;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.lesson.LessonUtils;
import cn.gallelia.android.lesson.view.listener.OnFgVisibleChangeListener;
import cn.gallelia.android.model.bean.lesson.blocks.Element;
import cn.gallelia.player.audio.ResourceModel;
import cn.gallelia.utils.FileUtils;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;

import com.google.android.exoplayer2.ExoPlaybackException;

import app.net.ApiConfig;
import cn.fendavo.player.listener.PlayStateListener;

import org.greenrobot.eventbus.EventBus;

public abstract class LessonFragment<VD extends ViewDataBinding> extends BaseAppFragment<VD> implements OnFgVisibleChangeListener, PlayStateListener {

    protected static final String TAG = "LessonFragment";
    /**
     * Set in setUpView only when the host is a LessonActivity; otherwise it stays null.
     */
    protected LessonActivity mActivity;
    protected long mStartTime;
    /**
     * Set to true in setUpData; nothing in this class sets it back to false.
     */
    protected boolean mIsVisible;

    @Override
    protected void DestroyViewAndThing() {
        if (getHostActivity() instanceof LessonActivity) {
            ((LessonActivity) getHostActivity()).removeListener(getJumpType());
        }
    }

    /**
     * Key used both to add and to remove this page's player listener, so it must return the same
     * value for the whole life of the view.
     */
    protected abstract String getJumpType();

    /**
     * 播放器播放结束后的回调
     */
    @Override
    public final void endPlayer() {
    }

    /**
     * 当前Fragment如需响应播放器播放结束事件, 覆写该方法并在里面做处理(默认不响应该事件)
     */
    public void endPlayer(int playWhen, ResourceModel lastModel) {

    }

    @Override
    public void errorPlayer(ExoPlaybackException error) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop so that each register has a matching
        // unregister, and subclasses get events only while the page is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    protected void playAudioRes(String resPath, String shortId) {
        if (!(getHostActivity() instanceof LessonActivity)) {
            return;
        }
        // Streams from HLS_BASE_URL plus shortId when no local path is given or the file is
        // missing; for example a null resPath with shortId "x1" plays HLS_BASE_URL + "x1".
        if (StringUtils.isEmpty(resPath) || !FileUtils.isFileExists(resPath)) {
            ((LessonActivity) getHostActivity()).startPlayer(ApiConfig.HLS_BASE_URL + shortId);
        } else {
            ((LessonActivity) getHostActivity()).startPlayer(resPath);
        }
    }

    protected boolean playLeadAudio(Element element) {
        // Returns whether playback was requested, so callers can fall back when the element has no
        // parsed short id.
        if (LessonUtils.hasParsedShortId(element)) {
            Element.ParsedBean parsed = element.getParsed();
            playAudioRes(parsed.getHls(), parsed.getShortId());
            return true;
        }
        return false;
    }

    protected void pushBlocks(int index) {
        FragmentActivity activity = getHostActivity();

        if (activity instanceof LessonActivity) {
            ((LessonActivity) activity).pushBlocks(index);
        }
    }

    protected abstract Element getLeadAudioElement();

    protected void onLessonPageSelected() {

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    /**
     * 当前Fragment是否需要响应播放器暂停事件, 覆写该方法并在里面做处理(默认不响应)
     */
    @Override
    public void pausePlayer() {
    }

    @Override
    public void replay() {
    }

    @Override
    public void skippingToQueueItem(int progress) {
    }

    @Override
    public void startPlaying(int playWhen, ResourceModel lastModel) {
    }

    protected void showAudioResInvalidate() {
        FragmentActivity activity = getHostActivity();
        if (activity != null) {
            ToastUtil.showShortToast(activity, "该音频资源不存在");
        }
    }

    protected void stopLeadAudio() {
        stopLeadAudio(false);
    }

    protected void stopLeadAudio(boolean stop) {
        if (!(getHostActivity() instanceof LessonActivity)) {
            return;
        }
        // With stop false, the player is stopped only when this page's lead element has a parsed
        // short id, meaning this page could have started it.
        if (stop || LessonUtils.hasParsedShortId(getLeadAudioElement())) {
            ((LessonActivity) getHostActivity()).stopPlayer();
        }
    }

    @Override
    public void setUpData() {
        mIsVisible = true;
        // Registration needs the host to be a LessonActivity; with any other host the page gets no
        // player callbacks.
        if (getHostActivity() instanceof LessonActivity) {
            ((LessonActivity) getHostActivity()).addListener(getJumpType(), this);
        }
    }

    @Override
    public void setUpView(View view) {
        if (getHostActivity() instanceof LessonActivity) {
            mActivity = (LessonActivity) getHostActivity();
        }
    }
}
