/*
 * Profile editing screen: it loads the user's data through ProfilePresenter and lets the user pick
 * an area from a three-level picker, change the avatar via an action sheet and AvatarHandler, edit
 * the nickname, and bind a WeChat account. The presenter holds the area lists and selected indices
 * and does the loading, uploading, saving and binding; this class collects input and forwards it.
 * The EventBus registration in setUpView is matched by the unregister in DestroyViewAndThing,
 * which also disposes any pending token request.
 */
package cn.gallelia.android.account.view;

import android.content.Intent;
import android.graphics.Color;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.BwAcProfileBinding;
import cn.gallelia.android.account.presenter.ProfilePresenter;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.constant.AppConstants;
import cn.gallelia.android.model.bean.Area;
import cn.gallelia.android.model.bean.WXtokenModel;
import cn.gallelia.android.view.dialog.ActionSheetDialog;
import cn.gallelia.android.view.dialog.WechatLoginDialog;
import cn.gallelia.android.wxapi.WXEntryActivity;
import cn.gallelia.android.wxapi.manager.WeChatBindManager;
import cn.gallelia.share.WxApiHolder;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.utils.ViewUtils;
import cn.dortatro.utils.log.Logger;

import com.dortatro.common.utils.AvatarHandler;
import cn.gallelia.common.utils.permisson.PermissonCallBack;
import cn.gallelia.common.utils.permisson.RequestPermissionUtil;
import com.dortatro.common.widget.wheelview.OptionsPickerView;
import com.dortatro.common.widget.wheelview.TimePickerView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 修改个人资料界面
 */

public class ProfileActivity extends BwBaseToolBarActivity<BwAcProfileBinding> implements TextWatcher, AvatarHandler.OnFinishListener,
        OptionsPickerView.OnOptionsSelectListener, TimePickerView.OnTimeSelectListener {


    private OptionsPickerView areaPicker;
    private ProfilePresenter presenter;

    private ActionSheetDialog actionSheet;
    private AvatarHandler avatarHandler;

    private WeChatBindManager wxLoginPresenter;
    private WechatLoginDialog loadingDialog;
    private TextView rightTv;
    /**
     * Holds the token observers made in onEventSelect, so disposing it on destroy stops their
     * callbacks from reaching the dialog after the screen is gone.
     */
    private final CompositeDisposable tokenRequests = new CompositeDisposable();

    /**
     * Colours for the save label: the first when a nickname is present, the second when it is
     * empty.
     */
    private final int enabledColor = Color.parseColor("#333333");
    private final int disabledColor = Color.parseColor("#888888");

    @Override
    protected void setUpView(@LayoutRes int layoutResID) {
        super.setUpView(layoutResID);
        // Subscribes onEventSelect; the matching unregister is in DestroyViewAndThing.
        EventBus.getDefault().register(this);
        setTitle("个人信息");
        bindingView.setView(this);
        presenter = new ProfilePresenter(this, bindingView);
        presenter.loadUserInfo();
        avatarHandler = new AvatarHandler(this, this);
        rightTv = (TextView) findViewById(R.id.toolbar_tv_right);
        // The activity itself is the nickname watcher, so each edit runs updateRightTextState.
        bindingView.nicknameEdit.addTextChangedListener(this);
    }

    /**
     * 展示城市选择器
     *
     * @param view 城市
     */
    public void showArea(View view) {
        // The picker is built and filled once, on the first tap; later taps reuse it with the
        // wheel positions the user left.
        if (areaPicker == null) {
            areaPicker = new OptionsPickerView.Builder(this, this)
                    .setTitleText("城市选择")
                    .build();

            ArrayList<Area> area = presenter.getProvinces();
            ArrayList<ArrayList<Area>> city = presenter.getCities();
            ArrayList<ArrayList<ArrayList<Area>>> district = presenter.getDistricts();

            // If any level is still null, the picker is shown without data rather than being
            // filled.
            if (area != null && city != null && district != null) {
                areaPicker.setPicker(area, city, district);
            }

            // Starts the wheels at the indices the presenter holds for the current area.
            areaPicker.setSelectOptions(presenter.getProvinceIndex(), presenter.getCityIndex(), presenter.getDistrictIndex());

        }
        showAreaPicker();
    }


    public void showAreaPicker() {
        // Hides the keyboard first so it does not cover the picker.
        ViewUtils.hideSoftInput(this, bindingView.areaText);
        areaPicker.show();
    }

    /**
     * 选择头像
     * @param view
     */
    public void selectAvatar(View view) {
        ViewUtils.hideSoftInput(this,view);

        // The sheet is created once; item 0 is the album and item 1 the camera, matching the
        // indices in pickAvatarSource.
        if (actionSheet==null){
            actionSheet = new ActionSheetDialog(this);
        actionSheet.addItem("打开相册").addItem("拍摄").setListener(new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onItemClick(final int which, ActionSheetDialog dialog) {
                // The pick starts only from the permission callback, after the request for
                // PHOTO_PERMISSIONS has reported back.
                RequestPermissionUtil.requestPermission(ProfileActivity.this, AppConstants.PHOTO_PERMISSIONS,
                        new PermissonCallBack() {
                            @Override
                            public void requestPermissionCallBack(Hashtable<String, Integer> prems) {
                                pickAvatarSource(which);
                            }
                        });
                actionSheet.dismiss();
            }

            @Override
            public void onCancel(ActionSheetDialog dialog) {
                actionSheet.dismiss();
            }
        });
        }

        actionSheet.show();

    }

    private void pickAvatarSource(int which) {
        if (which == 0) {
            avatarHandler.pickPhoto();
        } else if (which == 1) {
            avatarHandler.takePhoto();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Open dialogs are closed when the screen leaves the foreground, so none is still showing
        // on return.
        if (areaPicker != null && areaPicker.isShowing()) {
            areaPicker.dismiss();
        }

        if (actionSheet != null && actionSheet.isShowing()) {
            actionSheet.dismiss();
        }
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3, View v) {

        // Selections are ignored until all three levels of area data exist.
        if (presenter.getProvinces() == null || presenter.getCities() == null) {
            return;
        }

        if (presenter.getDistricts() == null) {
            return;
        }

        String province = presenter.getProvinces().get(options1).getN();
        // The indices nest: the city list comes from the chosen province, and the district list
        // from the chosen province and city.
        String city = presenter.getCities().get(options1).get(option2).getN();
        Area areaBean = presenter.getDistricts().get(options1).get(option2).get(options3);
        String area = areaBean.getN();

        // Joins the non-empty parts with dashes and then drops the final dash. For example, parts
        // "A", "" and "C" give "A-C-", then "A-C"; with all parts empty the text is blank.
        StringBuilder stringBuilder = new StringBuilder();
        if (!StringUtils.isEmpty(province)) {
            stringBuilder.append(province).append("-");
        }

        if (!StringUtils.isEmpty(city)) {
            stringBuilder.append(city).append("-");
        }

        if (!StringUtils.isEmpty(area)) {
            stringBuilder.append(area).append("-");
        }

        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        bindingView.areaText.setText(stringBuilder.toString());
        // The tag keeps the district entry's getC value alongside the displayed text.
        bindingView.areaText.setTag(areaBean.getC());
    }

    /* 获取到选择的时间*/
    @Override
    public void onTimeSelect(Date date, View v) {
    }


    @Override
    protected void DestroyViewAndThing() {
        super.DestroyViewAndThing();
        EventBus.getDefault().unregister(this);
        tokenRequests.dispose();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so album and camera results reach AvatarHandler, which then calls onFinish
        // with the image path.
        avatarHandler.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_profile;
    }

    @Override
    public boolean isShowUnderLine() {
        return true;
    }

    @Override
    public void onFinish(final String avatarPath) {
        // Passes the path chosen through AvatarHandler to the presenter for upload.
        presenter.uploadAvatar(avatarPath);
    }

    @Override
    public void onBackPressed() {
        // Each back press closes an open picker or sheet first; only when none is showing does the
        // screen itself close.
        if (areaPicker != null && areaPicker.isShowing()) {
            areaPicker.dismiss();
            return;
        }

        if (actionSheet != null && actionSheet.isShowing()) {
            actionSheet.dismiss();
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void setRightTvClick() {
        // Ignores taps while updateRightTextState has the save label disabled.
        if (!rightTv.isEnabled()) {
            return;
        }

        presenter.saveProfile();
    }

    @Override
    public String getRightText() {
        return "保存";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateRightTextState();
    }


    public void updateRightTextState(){

        // An empty nickname greys out and disables the save label; any text enables it again.
        if (TextUtils.isEmpty(bindingView.nicknameEdit.getText())) {
            rightTv.setTextColor(disabledColor);
            rightTv.setEnabled(false);
            return;
        }

        rightTv.setTextColor(enabledColor);
        rightTv.setEnabled(true);

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 绑定微信
     *
     * @param view
     */
    public void bindUser(View view) {
        //标记为微信绑定
        WXEntryActivity.authType = 2;
        //调起微信
        WxApiHolder.getInstance().sendAuthRequest();
    }

    /**
     * 获取到微信的code,绑定微信
     *
     * @param wxTokenModel
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSelect(WXtokenModel wxTokenModel) {

        //非绑定状态跳出
        if (WXEntryActivity.authType != 2) {
            return;
        }

        // The manager and the dialog are created lazily and kept for later bindings.
        if (wxLoginPresenter == null) {
            wxLoginPresenter = new WeChatBindManager(this);
        }

        if (loadingDialog == null) {
            loadingDialog = WechatLoginDialog.newInstance("正在获取信息...");
        }
        // The dialog is shown before the request and closed by whichever observer callback ends
        // it.
        loadingDialog.show(getSupportFragmentManager(), getClass().getName());


        Logger.LOGD(getClass().getSimpleName(), "接受到wx_code");
        // Parses the token reply. With both access_token and openid present, the presenter binds
        // the account as type 2; otherwise the errcode is shown.
        DisposableObserver tokenObserver = new DisposableObserver() {
            @Override
            public void onNext(@NonNull Object result) {
                handleResult((String) result);
            }

            public void handleResult(@NonNull String result) {
                Logger.LOGD(getClass().getSimpleName(), "微信返回数据");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String access_token = jsonObject.optString("access_token");
                    String openid = jsonObject.optString("openid");
                    // A missing key reads as empty, so an error reply reaches its errcode below.
                    if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(openid)) {
                        //传给服务器
                        presenter.bindAccount(2, openid, access_token);
                    } else {
                        // getInt throws if errcode is also absent, which falls through to the
                        // catch and its generic failure toast.
                        int errcode = jsonObject.getInt("errcode");
                        ToastUtil.showShortToast(BwApplication.appContext, "微信绑定失败，错误码：" + errcode);
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(BwApplication.appContext, "微信绑定失败");
                }
                // Runs after both the success path and the failure paths, so the dialog closes
                // whatever the reply held.
                loadingDialog.dismissAllowingStateLoss();

            }

            @Override
            public void onError(@NonNull Throwable e) {
                Logger.LOGE(getClass().getSimpleName(), "微信绑定失败：获取微信临时token失败");
                e.printStackTrace();
                loadingDialog.dismiss();
            }

            @Override
            public void onComplete() {
                loadingDialog.dismiss();
            }
        };
        // Added before the fetch so that a destroy during the request disposes this observer.
        tokenRequests.add(tokenObserver);
        // Exchanges the code carried by the event for a token; the observer receives the reply.
        wxLoginPresenter.fetchAccessToken(wxTokenModel.getWx_code(), tokenObserver);
    }

}
