/*
 * Runs one share for a caller and hands the outcome back through the activity result. `start`
 * packs a share entity and a channel into the launch intent, and `onCreate` reads them back and
 * passes the channel to `shareByChannel`. `shareByChannel` builds a handler, records an analytics
 * event and starts the share, with this activity as the callback. Every outcome goes through
 * `setResultAndFinish`: a bad channel, a missing entity, the handler's callback, or a second
 * resume. The handler is held in a field and released when a new share starts and when the
 * activity is destroyed.
 */
package cn.gallelia.android.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.gallelia.android.R;
import cn.gallelia.android.utils.share.handler.ChannelShareHandler;
import cn.gallelia.android.utils.share.handler.ShareHandler;
import cn.gallelia.android.utils.share.bean.ShareEntity;
import cn.dortatro.utils.log.Logger;
import cn.gallelia.utils.PhoneUtils;

import com.dortatro.common.widget.statusbar.StatusBar;
import com.umeng.analytics.MobclickAgent;

/**
 * 处理分享 activity 的生命周期
 */

public class ShareHandlerActivity extends AppCompatActivity implements ShareCallback {
    /**
     * Handler for the share in progress; it stays null until a supported channel and a non-null
     * entity are found.
     */
    private ShareHandler handler;
    /**
     * Lets the first `onResume` after creation pass, so that only a later resume ends the
     * activity.
     */
    private boolean firstResume = true;

    /**
     * Does nothing when the caller is null or finishing. The result comes back to the caller's
     * `onActivityResult` under request code 10001, with the extras written by
     * `setResultAndFinish`.
     */
    public static void start(@Nullable Activity activity, ShareEntity entity, int channel) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent launcher = new Intent(activity, ShareHandlerActivity.class);
        // Dialog type -1 selects the direct-share path in `onCreate`; that path is the only one
        // `onCreate` handles.
        launcher.putExtra("extra_dialog_type", -1);
        launcher.putExtra("extra_direct_channel", channel);
        launcher.putExtra("extra_data", entity);
        activity.startActivityForResult(launcher, 10001);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("extra_dialog_type", -1);
        // For any other dialog type, `onCreate` starts no share and the activity waits for a later
        // resume to finish it.
        if (type == -1) {
            int channel = getIntent().getIntExtra("extra_direct_channel", -1);
            if (channel == -1) {
                Logger.log("[Handler] 分享渠道错误");
                setResultAndFinish(-1, 4);
            } else {
                shareByChannel(channel);
            }
        }
        if (PhoneUtils.isHigherLollipop()) {
            StatusBar.setStatusBarColor(this, getResources().getColor(R.color.transparent));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any resume after the first ends the activity with channel -1 and status 4, even if the
        // handler has not called back yet.
        if (!firstResume) {
            setResultAndFinish(-1, 4);
            return;
        }
        firstResume = false;
    }

    @Override
    protected void onDestroy() {
        // Release runs before the superclass teardown so the handler lets go of this activity
        // while it is still alive.
        release();
        super.onDestroy();
    }

    private void release() {
        if (handler != null) {
            handler.release();
            handler = null;
        }
    }

    /**
     * Channel -1 ends with status 3. Channels 1 and 2 with a non-null entity start a share and
     * return early. Every other case ends with status 4, for example channel 5 or a missing
     * entity.
     */
    public void shareByChannel(int channel) {
        int status;
        switch (channel) {
            case -1:
                status = 3;
                break;
            default:
                // Clearing the old handler first means the null check below only sees a handler
                // created by this call.
                release();
                ShareEntity data = getIntent().getParcelableExtra("extra_data");
                if (data != null) {
                    switch (channel) {
                        case 1:
                        case 2:
                            handler = new ChannelShareHandler(this, channel);
                            break;
                        default:
                            break;
                    }

                    if (handler != null) {
                        reportShare(channel);
                        handler.share(data, this);
                        return;
                    }
                }

                status = 4;
                break;
        }
        setResultAndFinish(channel, status);
    }

    private void reportShare(int channel) {
        String type;
        switch (channel) {
            case 1:
                type = "微信好友";
                break;
            case 2:
                type = "朋友圈";
                break;

            default:
                return;
        }
        // Sends a `share` event with a label for each channel; channels other than 1 and 2 return
        // earlier and send nothing.
        MobclickAgent.onEvent(this, "share", type);
    }

    @Override
    public void onShareResult(int channel, int result) {
        setResultAndFinish(channel, result);
    }

    private void setResultAndFinish(int channel, int result) {
        Intent data = new Intent();
        data.putExtra("extra_channel", channel);
        data.putExtra("extra_status", result);
        // The result code is always RESULT_OK, so callers must read the channel and status extras
        // to tell the outcomes apart.
        setResult(RESULT_OK, data);
        finish();
        // Called after `finish` so the closing transition uses the `screen_nothing` animation for
        // both enter and exit.
        overridePendingTransition(R.anim.screen_nothing, R.anim.screen_nothing);
    }
}
