/*
 * Builds a clock-in share picture and shares it. On an io thread it prepares a bitmap from the
 * share text, an avatar with a default fallback, and a QR bitmap, and decides whether the plain
 * default layout is needed. On the main thread it renders either ShareClockInDefaultView or
 * ShareClockInView at 360dp width and passes the bitmap to BitmapCompressor.shareBitmap. The
 * callback receives the share result, or false if any preparation step throws.
 */
package cn.gallelia.android.utils.clockin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.gallelia.android.R;
import cn.gallelia.android.utils.share.data.ShareClockInData;
import cn.gallelia.android.utils.share.view.ShareClockInDefaultView;
import cn.gallelia.android.utils.share.view.ShareClockInView;
import cn.gallelia.framework.model.ClockInQRBean;
import cn.gallelia.image.ImageLoader;

import cn.gallelia.share.utils.BitmapCompressor;

import com.bumptech.glide.Glide;
import com.google.zxing.client.android.utils.EncodingUtils;
import com.google.zxing.client.android.utils.ImageUtils;
import com.sobot.chat.utils.ScreenUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public final class ClockInShareUtils {

    public static void shareClockIn(RxAppCompatActivity activity, ShareClockInData data, int id, String lessonName,
                                    String coursName, String url, ClockInCallback callback) {
        // subscribeOn moves this work to the io scheduler, which the blocking Glide get below
        // needs, since Glide forbids get on the main thread.
        Observable.create(new ObservableOnSubscribe<ShareClockInData>() {
            @Override
            public void subscribe(ObservableEmitter<ShareClockInData> e) throws Exception {
                //按钮分享图片/
                Bitmap shareImage = ImageUtils.getCompressedBitmap(data.getShareText());
                //分享头像和二维码
                Bitmap headBitmap;
                // The slogan value is used as the avatar image source; a missing slogan or failed
                // load falls back to the bundled default avatar.
                if (data.getSlogan() != null) {
                    headBitmap = ImageLoader.getBitmap(activity, data.getSlogan());
                    if (headBitmap == null) {
                        headBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.bw_share_lesson_avatar_default);
                    }
                } else {
                    headBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.bw_share_lesson_avatar_default);
                }
                Bitmap qrBitmap = null;
                ClockInQRBean qr = data.getClockInQr();
                // A non-empty QR text is encoded locally at 280x280; the URL is fetched only when
                // the text is empty. A null getClockInQr throws here and reaches onError.
                if (!TextUtils.isEmpty(qr.getQr())) {
                    qrBitmap = EncodingUtils.createQRCode(qr.getQr(), 280, 280,
                            null);
                } else if (!TextUtils.isEmpty(qr.getQrUrl())) {
                    // A failed download throws out of get, so it goes to onError and the callback
                    // gets false, skipping the default QR below.
                    qrBitmap = Glide.with(activity).asBitmap().load(qr.getQrUrl()).submit().get();
                }
                if (qrBitmap == null) {
                    qrBitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.bw_share_clock_int_default_qrcode);
                }
                //分享图不可用时，检查二维码是否在图片底部
                if (!data.isShareEnabled()) {
                    boolean qrInPlace = ImageUtils.isHasQRcodeAtBottomOffset(shareImage, 0.7f);
                    if (qrInPlace) {
                        data.setShareImage(shareImage);
                    }
                    data.setShareEnabled(!qrInPlace);
                }
                data.setAvatar(headBitmap);
                data.setQrcode(qrBitmap);
                e.onNext(data);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ShareClockInData>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ShareClockInData shareClockInData) {
                        Bitmap shareImage;
                        // Enabled data, whether set by the caller or by the check above, is drawn
                        // with the default layout; the rest use ShareClockInView.
                        if (shareClockInData.isShareEnabled()) {
                            ShareClockInDefaultView defaultView = new ShareClockInDefaultView(activity);
                            defaultView.bindData(shareClockInData);
                            // Both layouts render at 360dp converted to pixels for this activity,
                            // so output width depends on screen density.
                            shareImage = BitmapCompressor.renderView(defaultView, ScreenUtils.formatDipToPx(activity, 360));
                        } else {
                            ShareClockInView clockInView = new ShareClockInView(activity);
                            clockInView.bindData(shareClockInData);
                            shareImage = BitmapCompressor.renderView(clockInView, ScreenUtils.formatDipToPx(activity, 360));
                        }
                        // The share outcome is passed straight to the caller; 10002 and the empty
                        // string are forwarded as given.
                        BitmapCompressor.shareBitmap(activity, shareImage, id, url, lessonName, coursName, new BitmapCompressor.ShareCallback() {
                            @Override
                            public void onResult(boolean result) {
                                callback.processed(result);
                            }
                        }, 10002, "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any exception from preparation ends here and reports failure to the
                        // caller.
                        e.printStackTrace();
                        callback.processed(false);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Receives true or false once the share attempt or its preparation finishes.
     */
    public interface ClockInCallback {
        void processed(boolean success);
    }
}
