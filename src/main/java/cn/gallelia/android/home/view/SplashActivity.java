/*
 * Splash screen that loads splash data through SplashPresenter, registers the app id with
 * WxApiHolder and counts the start-up. For a user who is not logged in, it also starts one-key
 * pre-login. It leaves for the main screen once, either when the advertisement is tapped and has a
 * redirect URL or when the countdown view is tapped. handleSplashAction is the single exit, and
 * its isJumped flag blocks a second navigation. The presenter is paused and resumed with the
 * activity, then released and nulled on destroy.
 */
package cn.gallelia.android.home.view;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.LayoutRes;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.constant.AppStatistics;
import cn.gallelia.android.databinding.SplashBinding;
import cn.gallelia.android.main.OaidHelper;
import cn.gallelia.android.main.SplashPresenter;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.viewmodel.OneKeyLoginHelper;
import cn.gallelia.android.utils.ActivityNavigator;
import cn.gallelia.android.wxapi.WxConfig;
import cn.gallelia.framework.constants.AppPreferences;
import cn.gallelia.share.WxApiHolder;
import cn.gallelia.utils.StringUtils;

import kotlin.Unit;

public class SplashActivity extends BwBaseToolBarActivity<SplashBinding> implements View.OnClickListener{

  /**
   * Set on the first call to handleSplashAction; later calls return at once, so two triggers
   * cannot open the main screen twice.
   */
  private boolean isJumped;

  private static final int CLOSE_ACTION = 2;
  private static final int AD_ACTION = 1;

  private SplashPresenter splashAdHelper;

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.bw_ac_splash;
  }

  @Override
  protected void setUpView(@LayoutRes int layoutID) {
    super.setUpView(layoutID);
    findViewById(R.id.bw_fl_container)
        .setBackgroundColor(getResources().getColor(R.color.transparent));
    splashAdHelper = new SplashPresenter(this,bindingView);
    splashAdHelper.loadSplashData();
    WxApiHolder.getInstance().registerApp(WxConfig.appId);
    bindingView.countDownView.setOnClickListener(this);
    bindingView.advertisementView.setOnClickListener(this);
    AppPreferences.incrementStartUpCount();
    if (!AppUserInfo.getInstance().isLogin()){
      // The pre-login result is ignored; the lambda only returns Unit.INSTANCE, as the Kotlin
      // function type requires.
      OneKeyLoginHelper.Companion.preLogin(this , (integer, s) -> Unit.INSTANCE);
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // OAID setup runs only when no value is held yet, so recreating the activity does not repeat
    // it.
    if(TextUtils.isEmpty(OaidHelper.getInstance().getOaid())){
      OaidHelper.getInstance().init(getApplication());
    }
  }

  @Override
  public boolean isShowToolBar() {
    return false;
  }

  @Override
  protected void DestroyViewAndThing() {
    super.DestroyViewAndThing();
    splashAdHelper.release();
    splashAdHelper = null;
  }

  /**
   * Empty body: back presses are swallowed, so the splash can only be left through
   * handleSplashAction.
   */
  @Override
  public void onBackPressed() {
  }

  public void handleSplashAction(int actionType) {
    if (isJumped) {
      return;
    }
    isJumped = true;
    // The second argument is the home tab index to open
    if (actionType == AD_ACTION) {
      ActivityNavigator.startMainActivityWithUri(this, 0
              , Uri.parse((splashAdHelper.getRedirectUrl())));
    } else if (actionType == CLOSE_ACTION) {
      ActivityNavigator.startMainActivity(this,
              AppPreferences.isDefaultStudy() ? 2 : 0);
    }
    // Runs for every action type, so a value other than AD_ACTION or CLOSE_ACTION finishes the
    // splash without opening another screen.
    overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
    finishNoAnim();
  }

  @Override protected void onPause() {
    super.onPause();
    // Null after DestroyViewAndThing has released the presenter.
    if (splashAdHelper != null) {
      splashAdHelper.pause();
    }
  }

  @Override protected void onResume() {
    super.onResume();
    if (splashAdHelper != null) {
      splashAdHelper.resume();
    }
  }

  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_advertisement:
        if (!StringUtils.isEmpty(splashAdHelper.getRedirectUrl())) {
          AppStatistics.splashScreenClick(splashAdHelper.getSplashId());
          handleSplashAction(AD_ACTION);
        }
        break;
      case R.id.tv_count_down:
        bindingView.countDownView.setVisibility(View.GONE);
        handleSplashAction(CLOSE_ACTION);
        break;
    }
  }
}
