/*
 * Drives the splash screen: picks a current ad from the cached init result, shows it, and after a
 * countdown or a fixed delay tells the SplashActivity to move on. loadSplashData posts the work to
 * the main handler, where handleInitResult clears the stored ad path, chooses an ad and starts
 * timing unless paused. With an ad, a CountDownTimer updates the skip label and ends in goToHome;
 * without one, a Runnable calls goToHome after two seconds. pause cancels both timers and resume
 * starts the timing again, and both timer classes reach the presenter only through weak
 * references.
 */
package cn.gallelia.android.main;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BaseViewModel;
import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.databinding.SplashBinding;
import cn.gallelia.android.feedback.api.FeedbackRepository;
import cn.gallelia.android.home.view.SplashActivity;
import cn.gallelia.framework.model.InitResult;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.utils.RandomUtils;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.StringUtils;

import com.bumptech.glide.Glide;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SplashPresenter extends BaseViewModel<SplashBinding> {

    private String redirectUrl;
    private long splashId;
    /**
     * Set by pause; it keeps startCountdown from being called by handleInitResult and makes
     * goToHome do nothing.
     */
    private boolean paused;
    private SplashHideTask hideTask;
    private SplashCountdownTimer countDownTimer;
    /**
     * Remaining ad time in milliseconds, set from the chosen ad and updated on every tick, so
     * resume restarts from what was left.
     */
    private long durationMillis;
    /**
     * True when no ad qualifies; it selects the fixed two-second delay instead of the countdown.
     */
    private boolean noAd;

    public SplashPresenter(RxAppCompatActivity context, SplashBinding binding) {
        super(context, binding);
    }

    /**
     * Static and holding a weak reference, so a pending post does not keep the presenter alive; if
     * it was collected, run does nothing.
     */
    public static class SplashHideTask implements Runnable {

        WeakReference<SplashPresenter> presenterRef;

        public SplashHideTask(WeakReference<SplashPresenter> ref) {
            this.presenterRef = ref;
        }

        @Override
        public void run() {
            if (presenterRef != null && presenterRef.get() != null) {
                presenterRef.get().goToHome();
            }
        }
    }

    /**
     * setPresenterRef must be called before start, otherwise ticks and finish find no presenter
     * and do nothing.
     */
    public static class SplashCountdownTimer extends CountDownTimer {

        WeakReference<SplashPresenter> presenterRef;

        public SplashCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void setPresenterRef(WeakReference<SplashPresenter> ref) {
            presenterRef = ref;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (presenterRef != null && presenterRef.get() != null) {
                presenterRef.get().durationMillis = millisUntilFinished;
                // Shows whole seconds left, e.g. 3999 ms shows 3.
                presenterRef.get().binding.tvSkip.setText("跳过 " + millisUntilFinished / 1000);
            }
        }

        @Override
        public void onFinish() {
            if (presenterRef != null && presenterRef.get() != null) {
                presenterRef.get().binding.tvSkip.setVisibility(View.GONE);
                presenterRef.get().goToHome();
            }
        }
    }

    /**
     * Both are nulled after cancelling so that startCountdown builds fresh ones on resume.
     */
    private void cancelTimers() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (hideTask != null) {
            BwApplication.getMainHandler().removeCallbacks(hideTask);
            hideTask = null;
        }
    }

    private void handleInitResult(@Nullable InitResult result) {
        // Clears the stored ad path first, so a previous ad's path does not remain when none
        // qualifies; showSplashImage writes it again if one is chosen.
        SPUtils.putString(activity, "gallelia_ads_url", "");
        showSplashImage(result);
        // If pause came before the data, resume starts the timing instead.
        if (!paused) {
            startCountdown();
        }
    }

    private void showSplashImage(InitResult result) {
        if (result == null) {
            noAd = true;
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        InitResult.SplashScreenBean showSplash = null;
        if (result.getSplashScreenList() != null) {
            List<InitResult.SplashScreenBean> splashScreenBeanList = new ArrayList<>();
            for (int i = 0; i < result.getSplashScreenList().size(); i++) {
                InitResult.SplashScreenBean splashScreenBean = result.getSplashScreenList().get(i);
                // An ad qualifies only when enabled, the current time lies within its start and
                // end times inclusive, its duration is positive, and both image URL and local path
                // are non-empty.
                if (splashScreenBean.isStat()
                        && currentTimeMillis >= splashScreenBean.getStartTime()
                        && currentTimeMillis <= splashScreenBean.getEndTime()
                        && splashScreenBean.getDurationTime() > 0
                        && !StringUtils.isEmpty(splashScreenBean.getImageUrl())
                        && !StringUtils.isEmpty(splashScreenBean.getLocalSavePath())) {
                    splashScreenBeanList.add(splashScreenBean);
                }
            }
            if (!splashScreenBeanList.isEmpty()) {
                // One qualifying ad is picked through RandomUtils, which is given the list size
                // minus one.
                showSplash = splashScreenBeanList.get(RandomUtils.getRandomInt(splashScreenBeanList.size() - 1));
            }
        }
        if (showSplash == null) {
            noAd = true;
            return;
        }
        final String localSavePath = showSplash.getLocalSavePath();
        Log.e("SplashVM", localSavePath);
        SPUtils.putString(activity, "gallelia_ads_url", localSavePath);
        // Loads the locally saved file, sized by the stored screen_width, with 1080 used if none
        // is stored.
        ImageLoader.loadImageWithRes(activity, binding.ivSplash,
                localSavePath, SPUtils.getInt(BwApplication.getAppContext(), "screen_width", 1080), 0, 0);
        redirectUrl = showSplash.getRedirectLink();
        splashId = showSplash.getId();
        if (showSplash.isSkip()) {
            binding.tvSkip.setVisibility(View.VISIBLE);
        }
        // One extra second is added, e.g. a 3-second ad gives a 4000 ms countdown.
        durationMillis = (showSplash.getDurationTime() + 1) * 1000;
        noAd = false;
        AppStatistics.splashScreenExpose(splashId);
    }

    private void startCountdown() {
        if (noAd) {
            hideTask = new SplashHideTask(new WeakReference<>(this));
            BwApplication.getMainHandler().postDelayed(hideTask, 2000L);
        } else {
            // Ticks once per second.
            countDownTimer = new SplashCountdownTimer(durationMillis, 1000);
            countDownTimer.setPresenterRef(new WeakReference<>(this));
            countDownTimer.start();
        }
    }


    public void goToHome() {
        // Does nothing after pause, or after release has nulled activity.
        if (activity != null && !paused) {
            ((SplashActivity) activity).handleSplashAction(2);
        }
    }

    public long getSplashId() {
        return splashId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void loadSplashData() {
        // Reads the init result on the calling thread, then handles it on the main thread,
        // skipping it if the activity was released or is finishing.
        final InitResult initResult = FeedbackRepository.getInstance().getInitResult();
        BwApplication.getMainHandler().post(() -> {
            if (activity != null && !activity.isFinishing()) {
                handleInitResult(initResult);
            }
        });
    }

    public void release() {
        Glide.get(activity).clearMemory();
        // Later goToHome calls and pending posted work check activity and do nothing after this.
        activity = null;
    }

    public void pause() {
        paused = true;
        cancelTimers();
    }

    public void resume() {
        // Restarts only after a real pause, so repeated resume calls do not start duplicate
        // timers.
        if (paused) {
            paused = false;
            startCountdown();
        }
    }
}
