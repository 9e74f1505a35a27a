/*
 * Fills the Me screen's data binding from the shared AppUserInfo singleton and from remote config.
 * updateProfile draws the profile card for the logged-in or logged-out state and sets the
 * login-dependent flags. It ends by calling refreshUserInfo, which sets the tutor and
 * boutique-class flags. loadVipInfo fetches the VIP status through UserModel and updates the VIP
 * text, the icon beside the name, the tip view and the Me tab red dot on MainActivity.
 * onAccountTypeChanged runs updateProfile and then loadVipInfo, so both the card and the VIP entry
 * follow a login or account change.
 */
package cn.gallelia.android.user.viewmodel;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.res.ResourcesCompat;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BaseViewModel;
import cn.gallelia.android.databinding.MeFragmentBinding;
import cn.gallelia.android.home.view.MainActivity;
import cn.gallelia.android.model.bean.UserBean;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.android.user.view.MeFragment;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.image.ImageUtils2;
import cn.gallelia.utils.PhoneUtils;

import com.bumptech.glide.Glide;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import cn.dortatro.utils.log.Logger;

public class MeViewModel extends BaseViewModel<MeFragmentBinding> {

    public MeViewModel(RxAppCompatActivity activity, MeFragment meFragment, MeFragmentBinding meFragmentBinding) {
        super(activity, meFragment, meFragmentBinding);
    }

    /**
     * The tutor entry needs both a login and a non-empty tutor link from remote config. A local
     * true for boutique-class membership is used directly. Otherwise AppUserInfo fetches the user
     * info again, and the callback sets the flag from the refreshed value, so a membership granted
     * since the last fetch can still show up.
     */
    public void refreshUserInfo() {
        AppUserInfo appUserInfo = AppUserInfo.getInstance();
        binding.setShowTutor(appUserInfo.isLogin() && !TextUtils.isEmpty(RemoteConfig.getTutorLink()));
        if (!appUserInfo.isBoutiqueClassUser()) {
            appUserInfo.getAppUserInfo(activity, () -> binding.setIsBoutiqueClassUser(appUserInfo.isBoutiqueClassUser()));
        } else {
            binding.setIsBoutiqueClassUser(true);
        }
    }

    /**
     * 更新用户信息
     */
    public void updateProfile() {
        if (AppUserInfo.getInstance().isLogin()) {
            UserBean userBean = AppUserInfo.getInstance().getUserFromLocal();
            // With a login but no locally stored user, the card keeps whatever it showed before.
            if (null != userBean) {
                binding.accountText.setVisibility(View.VISIBLE);
                binding.accountText.setText(String.format("账号:%s", userBean.getId().toString()));
                binding.nameText.setText(userBean.getName());
                // The photo URL gets image parameters sized to the avatar view's current width.
                // The placeholder shows while loading and on error, and circleCrop makes the
                // avatar round.
                Glide.with(activity)
                        .load(ImageUtils2.appendImageParams(userBean.getPhoto(), binding.avatarImage.getWidth()))
                        .error(R.drawable.ic_discovery_avatar_placeholder)
                        .placeholder(R.drawable.ic_discovery_avatar_placeholder)
                        .circleCrop()
                        .into(binding.avatarImage);
            }
        } else {
            // Logged out: placeholder avatar, the register/login prompt in place of the name, and
            // no account line.
            binding.avatarImage.setImageResource(R.drawable.ic_discovery_avatar_placeholder);
            binding.nameText.setText("注册/登录");
            binding.accountText.setVisibility(View.GONE);
        }

        AppUserInfo appUserInfo = AppUserInfo.getInstance();
        boolean isLogin = appUserInfo.isLogin();
        binding.setIsLogin(AppUserInfo.getInstance().isLogin());
        // The study-welfare entry needs both boutique-class membership and the remote switch.
        binding.setShowStudyWelfare(AppUserInfo.getInstance().isBoutiqueClassUser() && RemoteConfig.isShowStudyWelfare());
        // Pushes the profile block down 30dp when logged in and leaves it flush when logged out;
        // dip2px converts the value to pixels for the screen density.
        LinearLayoutCompat.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) binding.profileInfoLayout.getLayoutParams();
        layoutParams.topMargin = PhoneUtils.dip2px(activity, AppUserInfo.getInstance().isLogin() ? 30 : 0);
        binding.setHasTeacherComment(AppUserInfo.getInstance().hasTeacherComment());
        binding.setIsProOrMonitor(isLogin && (appUserInfo.isPro() || appUserInfo.isMonitor()));
        // Runs last, so the tutor and boutique flags are refreshed on every profile update.
        refreshUserInfo();
    }

    /**
     * The login state or account type changed: profile card and VIP entry are shown again.
     */
    public void onAccountTypeChanged() {
        updateProfile();
        loadVipInfo();
    }

    /**
     * Replaces the fragment content with an empty state asking the user to log in to use the
     * feature.
     */
    public void showLoginRequired() {
        fragment.showEmpty("请登录以使用此功能");
    }

    /**
     * 加载VIP信息
     */
    @SuppressLint("CheckResult")
    public void loadVipInfo() {
        // Logged-out state: show the "open VIP" text, drop the name's compound drawable and clear
        // the red dot on MainActivity tab 3 (Me), all without a request.
        if (!AppUserInfo.getInstance().isLogin()) {
            binding.vipText.setText(R.string.me_vip_open);
            binding.nameText.setCompoundDrawables(null, null, null, null);
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).setTabRedDot(3, false);
            }
            return;
        }

        // fetchVipDate is subscribed without scheduler operators here, so the callbacks run on
        // whatever thread that Observable emits on. Errors are only logged under the MeVM tag and
        // leave the VIP views as they were.
        UserModel.getInstance()
                .fetchVipDate()
                .subscribe(vipDate -> {
                    Drawable rightDrawable;
                    // A forever membership only sets the forever text; the icon, tip, red dot and
                    // llVip tag are set only for the time-limited and non-VIP states.
                    if (vipDate.isForever()) {
                        binding.vipText.setText(R.string.me_vip_forever);
                    } else {
                        // An active membership gets the highlighted icon and the end date
                        // formatted into me_vip_date; otherwise the gray icon and the open-VIP
                        // text are used.
                        if (vipDate.isVip()) {
                            rightDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.bw_ic_vip_highlight, null);
                            binding.vipText.setText(activity.getString(R.string.me_vip_date, vipDate.getEndDate()));
                        } else {
                            rightDrawable = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.bw_ic_vip_gray, null);
                            binding.vipText.setText(R.string.me_vip_open);
                        }

                        // getDrawable can return null, and in that case the name keeps its current
                        // compound drawable.
                        if (rightDrawable != null) {
                            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
                            binding.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
                        }
                        // One needNotify result drives both the tip view and the tab 3 red dot, so
                        // the two always agree.
                        boolean showTip = vipDate.needNotify(activity);
                        binding.vipTipView.setVisibility(showTip ? View.VISIBLE : View.GONE);
                        if (activity instanceof MainActivity) {
                            ((MainActivity) activity).setTabRedDot(3, showTip);
                        }
                        // Keeps the latest VipDate on llVip as its tag, which the llVip click reads.
                        binding.llVip.setTag(vipDate);
                    }
                }, e -> Logger.logError("MeVM", "", e));
    }
}
