/*
 * Runs the WeChat binding screen and takes the outcome through the WeChatBindCallback methods.
 * onCreate shows the already-bound WeChat name if the stored user has one. It shows the skip link
 * only for "type" 1, and the bind button checks that WeChat is installed before handing this
 * activity to WeChatBindManager. On success the user info is reloaded and the screen finishes. A
 * failure message is either toasted or parsed for the merge fields, which choose between the
 * can't-merge dialog and the merge offer.
 */
package cn.gallelia.android.user.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.UserBean;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.android.wxapi.WeChatBindCallback;
import cn.gallelia.android.wxapi.manager.WeChatBindManager;
import cn.gallelia.share.WxApiHolder;
import cn.gallelia.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Binds a WeChat account to the user (WeChat auth, then user/binder_wechat). Opened after a login with
 * "type" 1 the user may skip it.
 */
public class AccountBindWxActivity extends RxAppCompatActivity implements WeChatBindCallback {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bw_ac_bind_wx);
        UserBean user = AppUserInfo.getInstance().getUserFromLocal();
        // With no stored user, or no WeChat bound yet, the tip keeps the layout's own text.
        if (user != null && user.isBinderWeChat()) {
            ((TextView) findViewById(R.id.tv_bind_wx_tip)).setText(getString(R.string.account_bind_wx_done, user.getWeChatName()));
        }
        View skip = findViewById(R.id.tvSkip);
        // A missing "type" reads as 0, so the skip link is hidden and the only ways out are
        // binding or back.
        skip.setVisibility(getIntent().getIntExtra("type", 0) == 1 ? View.VISIBLE : View.GONE);
        skip.setOnClickListener(v -> finish());
        findViewById(R.id.bt_wx_login).setOnClickListener(v -> {
            // Without WeChat installed the user gets a toast and the manager is never called.
            if (!WxApiHolder.getInstance().isWxAppInstalled()) {
                ToastUtil.showShortToast(this, "请在安装微信的设备上绑定您的常用微信号");
                return;
            }
            WeChatBindManager.getInstance().attach(this);
        });
    }

    @Override
    public void onSuccess() {
        // finish is passed as the follow-up to the user-info reload rather than called directly.
        AppUserInfo.getInstance().getAppUserInfo(this, this::finish);
    }

    @Override
    public void onFailure(String msg) {
        // a WeChat owned by another account answers with the merge fields, handled as AccountBindMobileActivity does
        JSONObject object = msg != null && msg.contains(UserModel.ALLOW_MERGE_KEY) ? JSON.parseObject(msg) : null;
        // Only a message containing ALLOW_MERGE_KEY is parsed as JSON; any other message is
        // toasted as it is.
        if (object == null) {
            ToastUtil.showShortToast(this, msg);
        } else if (!object.getBooleanValue(UserModel.ALLOW_MERGE_KEY)) {
            // getBooleanValue also gives false when the field is absent, so that case gets the
            // can't-merge dialog too.
            AccountBindErrorFragment.Companion.newInstance().show(getSupportFragmentManager(), "");
        } else {
            // The source "WeChatToPhone" makes AccountMergeFragment show its WeChat wording; the
            // exchange flag is false here.
            AccountMergeFragment.Companion.newInstance(object.getString(UserModel.FROM_USER_ID_KEY),
                    object.getString(UserModel.TO_USER_ID_KEY), "WeChatToPhone", false).show(getSupportFragmentManager(), "");
        }
    }

    /**
     * A cancelled WeChat auth leaves the screen as it is.
     */
    @Override
    public void onCancel() {
    }

    @Override
    protected void onDestroy() {
        // Clears the manager's callback before the activity is destroyed.
        WeChatBindManager.getInstance().withCallback(null);
        super.onDestroy();
    }
}
