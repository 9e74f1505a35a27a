/*
 * Runs one share request as its own activity. The static starters pack the ShareEntity into the
 * launching Intent together with either a direct channel code or a dialog type. onCreate then
 * either goes straight to onShareChannel or shows ShareDialogFragment with the award count.
 * onShareChannel may first show SloganDialogFragment for channel 2; it then builds a
 * ShareChannelHandler for channel 1 or 2, starts the share and notifies ShareEventBus subscribers
 * with ON_SHARE. The outcome arrives through onShareResult, and finishWithResult hands the channel
 * and a status code back to the caller before closing.
 */
package cn.gallelia.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.gallelia.share.bean.ShareEntity;
import cn.gallelia.share.bean.ShareSlogan;
import cn.gallelia.share.channel.ShareAction;
import cn.gallelia.share.channel.ShareChannelHandler;
import cn.dortatro.utils.log.Logger;

import java.util.ArrayList;

/**
 * 分享请求处理，可直接指定某一种分享渠道，或弹出分享选择框
 */

public class ShareHandlerActivity extends AppCompatActivity implements ShareCallback, ShareResultCallback {

    /**
     * Set once the slogan dialog is shown, so a later call with channel 2 goes straight to sharing
     * instead of showing the dialog again.
     */
    private boolean sloganShown = false;
    /**
     * The share in progress; it is cancelled and nulled by clearShareAction before each new
     * channel and in onDestroy.
     */
    private ShareAction currentChannel;

    /**
     * The first onResume follows onCreate; any later one means the user came back to this
     * activity, and the share is treated as ended.
     */
    private boolean firstResume = true;

    /**
     * 开启分享模块
     *
     * @param activity    不能为空
     * @param entity      分享实体类不能为空
     * @param channelCode 分享渠道
     */
    public static void start(Activity activity, ShareEntity entity, int channelCode) {
        // Uses request code 10001, the same code startForAward uses.
        startForResult(activity, entity, channelCode, 10001);
    }

    /**
     * 开启分享模块
     *
     * @param activity    不能为空
     * @param entity      分享实体类不能为空
     * @param channelCode 分享渠道
     * @param requestCode 请求码
     */
    public static void startForResult(Activity activity, ShareEntity entity, int channelCode, int requestCode) {
        // A missing or finishing activity returns at once, so no share starts and no result
        // arrives.
        if (activity == null || activity.isFinishing()) return;
        Intent intent = new Intent(activity, ShareHandlerActivity.class);
        // Dialog type -1 selects direct mode in onCreate. The entity is wrapped in a Bundle under
        // extra_data because onShareChannel reads it back with getBundleExtra.
        intent.putExtra("extra_dialog_type", -1);
        intent.putExtra("extra_direct_channel", channelCode);
        Bundle data = new Bundle();
        data.putParcelable("extra_data", entity);
        intent.putExtra("extra_data", data);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 开启分享模块，以新任务方式启动，渠道固定为 2
     *
     * @param context 上下文
     * @param entity  分享实体类不能为空
     */
    public static void startFromContext(Context context, ShareEntity entity) {
        Intent intent = new Intent(context, ShareHandlerActivity.class);
        // NEW_TASK allows starting from a non-Activity context; because startActivity is used, no
        // result is returned to the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_dialog_type", -1);
        intent.putExtra("extra_direct_channel", 2);
        Bundle data = new Bundle();
        data.putParcelable("extra_data", entity);
        intent.putExtra("extra_data", data);
        context.startActivity(intent);
    }

    /**
     * 返回最后的结果
     *
     * @param channelCode 分享渠道
     * @param code        分享状态
     */
    private void finishWithResult(int channelCode, int code) {
        Intent data = new Intent();
        data.putExtra("extra_channel", channelCode);
        data.putExtra("extra_status", code);
        // RESULT_OK is sent for every outcome, so callers must read extra_status, for example 4
        // when the channel or entity is missing, or 3 when no channel was picked.
        setResult(Activity.RESULT_OK, data);
        finish();
        overridePendingTransition(ShareAnimRes.screen_nothing, ShareAnimRes.screen_nothing);
    }

    /**
     * 开启分享模块，指定奖品模式
     *
     * @param activity 不能为空
     * @param entity   分享实体类不能为空
     * @param awardNum 奖品数
     */
    public static void startForAward(Activity activity, ShareEntity entity, int awardNum) {
        if (activity == null || activity.isFinishing()) return;
        Intent intent = new Intent(activity, ShareHandlerActivity.class);
        // Dialog type 0 makes onCreate show ShareDialogFragment with awardNum; no direct channel
        // is set.
        intent.putExtra("extra_dialog_type", 0);
        Bundle data = new Bundle();
        data.putParcelable("extra_data", entity);
        intent.putExtra("extra_data", data);
        intent.putExtra("extra_award_num", awardNum);
        activity.startActivityForResult(intent, 10001);
    }

    private void clearShareAction() {
        if (currentChannel != null) {
            currentChannel.cancel();
            currentChannel = null;
        }
    }

    // ---------------------------------本身的生命周期--------------------------------------

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 状态栏透明
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        int dialogType = getIntent().getIntExtra("extra_dialog_type", -1);
        if (dialogType == -1) {
            int channelCode = getIntent().getIntExtra("extra_direct_channel", -1);
            // In direct mode, a missing channel extra reads as -1 and ends at once with status 4.
            if (channelCode == -1) {
                Logger.i("[Handler] 分享渠道错误");
                finishWithResult(-1, 4);
            } else {
                onShareChannel(channelCode);
            }
        } else {
            int awardNum = getIntent().getIntExtra("extra_award_num", 0);
            ShareDialogFragment.Companion.newInstance(awardNum).show(getSupportFragmentManager());
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any share still running before the activity goes away.
        clearShareAction();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For example, leaving for another app and coming back pauses and resumes this activity;
        // on that second onResume it closes with channel -1 and status 4.
        if (!firstResume) {
            finishWithResult(-1, 4);
        } else {
            firstResume = false;
        }
    }

    // ------------------------------回调--------------------------

    @Override
    public void onShareChannel(int channelCode) {
        // -1 means no channel was chosen and ends with status 3, unlike the status 4 used for
        // errors.
        if (channelCode == -1) {
            finishWithResult(channelCode, 3);
            return;
        }
        clearShareAction();
        // Every static starter puts this bundle in, so it is present whenever the activity is
        // opened through them.
        Bundle data = getIntent().getBundleExtra("extra_data");
        ShareEntity shareEntity = data.getParcelable("extra_data");
        if (shareEntity == null) {
            finishWithResult(channelCode, 4);
            return;
        }
        // 渠道 2 首次分享时，有标语则先展示标语选择
        if (!sloganShown && channelCode == 2) {
            ArrayList<ShareSlogan> sloganList = shareEntity.getSlogans();
            if (sloganList != null && sloganList.size() > 0) {
                // Marked before the dialog is shown, so the next call with channel 2 shares
                // instead of reopening the dialog.
                sloganShown = true;
                ShareSlogan[] sloganArr = sloganList.toArray(new ShareSlogan[0]);
                SloganDialogFragment.Companion.newInstance(sloganArr).showDialog(getSupportFragmentManager());
                return;
            }
        }
        // 分享执行
        if (channelCode == 1 || channelCode == 2) {
            // Only channels 1 and 2 get a handler; clearShareAction has already nulled
            // currentChannel, so any other code falls through to status 4.
            currentChannel = new ShareChannelHandler(this, channelCode);
        }
        if (currentChannel != null) {
            currentChannel.share(shareEntity, this);
            // Subscribers are notified after the share has been started, with the same entity that
            // was shared.
            ShareEventBus.getInstance().dispatchShare(ShareTime.ON_SHARE, channelCode, shareEntity);
        } else {
            finishWithResult(channelCode, 4);
        }
    }

    @Override
    public void onShareResult(int channelCode, int resultCode) {
        finishWithResult(channelCode, resultCode);
    }


}
