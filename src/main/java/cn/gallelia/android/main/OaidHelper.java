/*
 * Obtains the device's OAID through the MDID SDK, stores it, and optionally reports device
 * identifiers to the server. requestOaid starts the SDK with a listener; when the listener
 * receives an id supplier it saves the OAID and, if upload was requested, sends MAC, IMEI, the
 * stored OAID and channel name. When the SDK's init code is one of the two whose messages report
 * an unsupported vendor or device, the IMEI is saved in place of the OAID and the upload runs at
 * once. Every stored value goes to the same preference key, so the latest save wins.
 */
package cn.gallelia.android.main;

import android.annotation.SuppressLint;
import android.content.Context;

import cn.gallelia.android.feedback.api.FeedbackRepository;
import cn.gallelia.android.utils.AppUtil;
import cn.gallelia.framework.model.InitResult;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.utils.MacUtils;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.SPUtils;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;

import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableObserver;

import cn.dortatro.utils.log.Logger;

/**
 * Eager singleton. The OAID is kept in shared preferences under "gallelia_oaid", so every caller
 * reads the same stored value.
 */
public class OaidHelper {
    private static OaidHelper instance = new OaidHelper();

    private OaidHelper() {

    }

    private int initSdk(Context context, IIdentifierListener iIdentifierListener) {
        // Returns the SDK's status code at once; the OAID itself comes later through the listener.
        return MdidSdkHelper.InitSdk(context, true, iIdentifierListener);
    }

    // Maps the SDK init result code to a message; unsupported devices fall back to the IMEI
    private String errorMessage(Context context, int revVal) {
        switch (revVal) {
            case 1008611:
                saveOaid(PhoneUtils.getIMEI(context));
                return "不支持的设备厂商";
            case 1008612:
                saveOaid(PhoneUtils.getIMEI(context));
                return "不支持的设备";
            case 1008613:
                return "加载配置文件出错";
            case 1008614:
                return "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程";
            case 1008615:
                return "反射调用出错";
            default:
                // Any other code gives an empty message and saves nothing.
                return "";
        }
    }

    public static OaidHelper getInstance() {
        return instance;
    }

    @SuppressLint("CheckResult")
    private void uploadDeviceInfo(Context context) {
        String mac = MacUtils.getNewMac();
        String oaid = getOaid();
        String imei = PhoneUtils.getIMEI(context);
        String channelName = AppUtil.getChannelName();
        FeedbackRepository.getInstance()
                .getInitWithDevice(mac, imei, oaid, channelName, "")
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<BaseResultEntity<InitResult>>() {

                    @Override
                    public void onNext(@NonNull BaseResultEntity<InitResult> baseResultEntity) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Uses the application instance, not the caller's context, and overwrites any earlier value.
     */
    private void saveOaid(String oaid) {
        Logger.e("MiitHelper", "oaid" + oaid);
        SPUtils.putString(FrameworkApplication.Companion.getInstance(), "gallelia_oaid", oaid);
    }

    /**
     * Fetches and stores the OAID without uploading anything.
     */
    public void init(Context context) {
        requestOaid(context, false);
    }

    public void requestOaid(Context context, boolean requiredUpload) {
        // The listener may run later and, per the message for code 1008614, on a worker thread; it
        // captures context and requiredUpload.
        int revVal = initSdk(context, (b, idSupplier) -> {
            // A null supplier leaves the stored value unchanged and skips the upload.
            if (idSupplier == null) {
                return;
            }
            saveOaid(idSupplier.getOAID());
            if (requiredUpload) {
                uploadDeviceInfo(context);
            }
        });

        // errorMessage also saves the IMEI for codes 1008611 and 1008612, so it must run before
        // the upload check below.
        Logger.i("MiitHelper", errorMessage(context, revVal));
        // For these two codes the upload is started here and sends the IMEI just stored as the
        // OAID.
        if (requiredUpload && (revVal == 1008611 || revVal == 1008612)) {
            uploadDeviceInfo(context);
        }
    }

    public String getOaid() {
        // Defaults to an empty string when nothing has been stored.
        return SPUtils.getString(FrameworkApplication.Companion.getInstance(), "gallelia_oaid", "");
    }

    public void initJLibrary(Context context) {
        try {
            // Exceptions are printed and swallowed, so callers go on even if this entry point
            // fails.
            JLibrary.InitEntry(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
