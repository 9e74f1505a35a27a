/*
 * Sends a share entity to WeChat through the API held by WxApiHolder and turns WeChat's reply into
 * one of this class's result codes. share stores the callback, registers a receiver for the reply
 * broadcast, and builds and sends the request on a new thread; a failed build or send is reported
 * back on the main thread. Every report first calls release, which clears the callback and
 * unregisters the receiver, so the callback hears at most one result per share. cancel runs the
 * same release, so a pending reply is dropped.
 */
package cn.gallelia.share.channel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.gallelia.share.ShareResultCallback;
import cn.gallelia.share.WxApiHolder;
import cn.gallelia.share.bean.ShareEntity;
import cn.gallelia.share.utils.BitmapCompressor;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

/**
 * Shares to WeChat: channel 1 is a chat (session), channel 2 the moments (timeline). The message
 * kind follows the entity type: "text", "img" (or image only), "mini_program", else a web page.
 * WeChat's answer comes back through WXEntryActivity's broadcast.
 * Result codes: 0 shared, 1 cancelled, 2 refused by WeChat, 4 could not be sent.
 */
public class ShareChannelHandler implements ShareAction {

    public static final int CHANNEL_WX_SESSION = 1;
    public static final int CHANNEL_WX_TIMELINE = 2;

    public static final int RESULT_OK = 0;
    public static final int RESULT_CANCEL = 1;
    public static final int RESULT_REFUSED = 2;
    public static final int RESULT_ERROR = 4;

    private static final String ACTION_WX_CALLBACK = "cn.gallelia.android.share.action.WX_CALLBACK";
    private static final String EXTRA_WX_RESULT = "extra_wx_result";
    /**
     * Thumbnail width in pixels; the height follows the image's aspect ratio.
     */
    private static final int THUMB_SIZE = 150;
    /**
     * Byte limit passed to compressToSize for the thumbnail; that method stops lowering quality at
     * 10, so the result can still be larger.
     */
    private static final int THUMB_MAX_BYTES = 32 * 1024;

    private final Activity activity;
    private final int channelCode;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by share and cleared by release; while it is null no result is delivered.
     */
    private ShareResultCallback callback;
    private BroadcastReceiver receiver;

    public ShareChannelHandler(Activity activity, int channelCode) {
        this.activity = activity;
        this.channelCode = channelCode;
    }

    @Override
    public void share(final ShareEntity entity, ShareResultCallback callback) {
        this.callback = callback;
        final WxApiHolder holder = WxApiHolder.getInstance();
        // Without the holder or an installed WeChat app the share fails at once, before any
        // receiver is registered.
        if (holder == null || !holder.isWxAppInstalled()) {
            report(RESULT_ERROR);
            return;
        }
        registerReceiver();
        // Images may have to be fetched first, so the message is built off the main thread.
        new Thread(() -> {
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The entity type followed by the current milliseconds; for example type "text" at
            // time 123 gives "text123".
            req.transaction = entity.getType() + System.currentTimeMillis();
            req.scene = channelCode == CHANNEL_WX_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline
                    : SendMessageToWX.Req.WXSceneSession;
            req.message = buildMessage(entity);
            // A null message, which means an image share without a loadable picture, is never
            // sent; sendReq returning false also counts as not sent.
            final boolean sent = req.message != null && holder.getApi().sendReq(req);
            // Only failure is reported from here; success or cancel waits for WeChat's broadcast.
            mainHandler.post(() -> {
                if (!sent) {
                    report(RESULT_ERROR);
                }
            });
        }).start();
    }

    /**
     * Text shares carry only the description and load no image. Every other kind loads the image
     * first, because it is either the shared picture or the thumbnail: an image share with no
     * picture yields null, while link and mini-program shares go on without a thumbnail.
     */
    private WXMediaMessage buildMessage(ShareEntity entity) {
        String type = entity.getType();
        WXMediaMessage message;
        if ("text".equals(type)) {
            WXTextObject textObject = new WXTextObject(entity.getDescription());
            message = new WXMediaMessage(textObject);
            message.description = entity.getDescription();
            return message;
        }
        Bitmap image = loadImage(entity);
        // isImageOnly forces an image message whatever the type says.
        if ("img".equals(type) || entity.isImageOnly()) {
            if (image == null) {
                return null;
            }
            message = new WXMediaMessage(new WXImageObject(image));
        } else if ("mini_program".equals(type)) {
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = entity.getLink();
            miniProgram.userName = entity.getMiniId();
            miniProgram.path = entity.getMiniPath();
            miniProgram.miniprogramType = entity.getMiniType();
            message = new WXMediaMessage(miniProgram);
        } else {
            message = new WXMediaMessage(new WXWebpageObject(entity.getLink()));
        }
        message.title = entity.getTitle();
        message.description = entity.getDescription();
        if (image != null) {
            // Width is fixed at 150 and height keeps the ratio: 600x400 gives 150x(150*400/600) =
            // 150x100. Math.max stops a very wide image reaching height 0, e.g. 1000x1 gives
            // 150*1/1000 = 0, raised to 1.
            Bitmap thumb = Bitmap.createScaledBitmap(image, THUMB_SIZE,
                    Math.max(1, THUMB_SIZE * image.getHeight() / image.getWidth()), true);
            message.thumbData = BitmapCompressor.compressToSize(thumb, THUMB_MAX_BYTES);
        }
        return message;
    }

    /**
     * A local path wins over a URL; null when there is neither or loading fails.
     */
    private Bitmap loadImage(ShareEntity entity) {
        try {
            if (!TextUtils.isEmpty(entity.getImagePath())) {
                return BitmapFactory.decodeFile(entity.getImagePath());
            }
            if (!TextUtils.isEmpty(entity.getImageUrl())) {
                // submit().get() blocks until Glide has the bitmap; that is acceptable only
                // because this runs on the worker thread share starts.
                return Glide.with(activity.getApplicationContext()).asBitmap().load(entity.getImageUrl()).submit().get();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A reply without the extra counts as ERR_SENT_FAILED and so is reported as
                // refused.
                int errCode = intent.getIntExtra(EXTRA_WX_RESULT, BaseResp.ErrCode.ERR_SENT_FAILED);
                switch (errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        report(RESULT_OK);
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        report(RESULT_CANCEL);
                        break;
                    // Every WeChat code other than success or user cancel maps to RESULT_REFUSED.
                    default:
                        report(RESULT_REFUSED);
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_WX_CALLBACK);
        // The answer is broadcast by this app's own WXEntryActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The flag exists from Android 13 (TIRAMISU) on; RECEIVER_NOT_EXPORTED accepts only
            // broadcasts sent from within this app.
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }

    /**
     * Takes the callback before release clears it, so the result still goes out once; a second
     * report then finds null and does nothing.
     */
    private void report(int resultCode) {
        ShareResultCallback current = callback;
        release();
        if (current != null) {
            current.onShareResult(channelCode, resultCode);
        }
    }

    @Override
    public void cancel() {
        // With the callback and receiver cleared, a later WeChat reply or a failed send reports
        // nothing.
        release();
    }

    @Override
    public void release() {
        callback = null;
        if (receiver != null) {
            // release can run twice, for example report and then cancel; clearing the field keeps
            // unregisterReceiver from being called again on a removed receiver, which throws
            // IllegalArgumentException.
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
