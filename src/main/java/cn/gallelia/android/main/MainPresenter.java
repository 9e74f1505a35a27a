/*
 * Drives the home tab screen. It checks for app updates using either a grey-release remote config
 * or a cached init result. It also requests permissions and opens the tracker log at startup,
 * reports device identifiers to get a fresh init result, and keeps splash images cached on disk. A
 * fresh init result goes from reportDeviceInfo to onInitResult, which merges the splash entries
 * with the previous copy, saves the result on a background thread and starts Wi-Fi-only image
 * downloads; each finished download returns through getFilePath, which records the local path and
 * saves again once the pending count reaches zero. Update prompts go through checkVersionUpdate
 * and showUpdateDialog and may hand off to UpdateService or to UpdateDialogCallback.
 */
package cn.gallelia.android.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import cn.gallelia.android.R;
import cn.gallelia.android.application.BwApplication;
import cn.gallelia.android.base.BaseViewModel;
import cn.gallelia.android.constant.ConstantTable;
import cn.gallelia.android.course3.model.Repo;
import cn.gallelia.android.course3.model.bean.TeacherComment;
import cn.gallelia.android.databinding.HomeTabBinding;
import cn.gallelia.android.home.view.adapter.FragmentListAdapter;
import cn.gallelia.android.feedback.api.FeedbackRepository;
import cn.gallelia.android.web.client.AccountTypeListener;
import cn.gallelia.android.model.pojo.FragmentShowHiddenEvent;
import cn.gallelia.android.note.view.NoteHomePageFragment;
import cn.gallelia.android.user.AccountType;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.utils.AppUtil;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.common.utils.permisson.RequestPermissionUtil;
import cn.gallelia.common.view.dialog.BWAction;
import cn.gallelia.common.view.dialog.BWDialog;
import cn.gallelia.framework.constants.AppPreferences;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.model.InitResult;
import cn.gallelia.framework.service.UpdateService;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.image.FilePathCallback;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.utils.FileUtils;
import cn.gallelia.utils.MacUtils;
import cn.gallelia.utils.NetWorkUtils;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.apk.AppUtils;

import com.alibaba.fastjson.JSON;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import lib.base.log.AppTracker;
import cn.dortatro.utils.log.Logger;
import lib.base.log.AppTracker.LogConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MainPresenter extends BaseViewModel<HomeTabBinding> implements FilePathCallback {
    /**
     * Set only when the install-permission dialog's OK is pressed, through UpdateDialogCallback.
     * It is read back by getDownloadUrl.
     */
    String downloadUrl;
    /**
     * Current init result. mergeSplashScreens sets it; getFilePath and the save thread share it,
     * and the save thread locks on it while writing.
     */
    private InitResult initResult;
    /**
     * Number of downloads still expected. It is set from the size of pendingImageUrls in
     * mergeSplashScreens and decremented on each getFilePath call.
     */
    private int pendingImageCount;
    /**
     * URLs of new splash images that have no usable local copy, held without the width suffix
     * added at download time.
     */
    private List<String> pendingImageUrls = new ArrayList<>();

    public MainPresenter(RxAppCompatActivity activity, HomeTabBinding binding) {
        super(activity, binding);
    }

    // Reuses splash images already saved locally; the others are queued for download.
    private void mergeSplashScreens(InitResult newInitBean) throws Exception {
        // With no previous result, the new one is taken as is and no URL is queued, so nothing is
        // downloaded in this round.
        InitResult oldInitBean = FeedbackRepository.getInstance().getInitResult();
        if (oldInitBean == null) {
            initResult = newInitBean;
            return;
        }
        List<InitResult.SplashScreenBean> oldSplashScreens = oldInitBean.getSplashScreenList();
        List<InitResult.SplashScreenBean> newSplashScreens = newInitBean.getSplashScreenList();
        // Matching needs both lists. If either is null, no URL is queued here.
        if (oldSplashScreens != null && newSplashScreens != null) {
            for (int i = 0; i < newSplashScreens.size(); i++) {
                InitResult.SplashScreenBean newSplashScreen = newSplashScreens.get(i);
                String newSplashImageUrl = newSplashScreen.getImageUrl();
                boolean hit = false;
                for (InitResult.SplashScreenBean oldSplashScreen : oldSplashScreens) {
                    String oldSplashImageUrl = oldSplashScreen.getImageUrl();
                    String oldSplashLocalFilePath = oldSplashScreen.getLocalSavePath();
                    // A new entry reuses an old local path only when the URLs are equal and the
                    // file still exists. For example, an old entry with the same URL whose file
                    // was deleted is a miss, so that URL is queued again.
                    if (oldSplashImageUrl != null && newSplashImageUrl != null && oldSplashImageUrl.equals(newSplashImageUrl)
                            && oldSplashLocalFilePath != null && new File(oldSplashLocalFilePath).exists()) {
                        newSplashScreen.setLocalSavePath(oldSplashLocalFilePath);
                        hit = true;
                        break;
                    }
                }
                if (!hit) {
                    // Null URLs are queued as well. downloadSplashImages skips null and empty
                    // entries.
                    pendingImageUrls.add(newSplashImageUrl);
                }
            }
            newInitBean.setSplashScreenList(newSplashScreens);
        }
        initResult = newInitBean;
        // Taken from the queue size before any download starts.
        this.pendingImageCount = pendingImageUrls.size();
    }

    /**
     * The order matters: merging first sets initResult and the queue, then the merged result is
     * saved, then downloads start for the queue. The queue is cleared once downloads are started;
     * getFilePath matches against initResult, not the queue.
     */
    private void onInitResult(final InitResult bean) {
        try {
            mergeSplashScreens(bean);
            saveInitResult();
            downloadSplashImages();
            pendingImageUrls.removeAll(pendingImageUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadSplashImages() {
        // Nothing is downloaded off Wi-Fi. onInitResult then drops the queued URLs, and
        // pendingImageCount keeps its value.
        if (!NetWorkUtils.isWifiAvailable(activity)) {
            return;
        }
        for (int i = 0; i < pendingImageUrls.size(); i++) {
            String splashImageUrl = pendingImageUrls.get(i);
            if (!TextUtils.isEmpty(splashImageUrl)) {
                // This suffix must match the one rebuilt in getFilePath, because that match ties a
                // finished download back to its splash entry. For example, with a window width of
                // 1080 the URL gets "?imageView2/2/w/1080" appended.
                splashImageUrl += "?imageView2/2/w/" + PhoneUtils.getWindowWidth(activity);
                Application application = (Application) BwApplication.getAppContext();
                // Passes this presenter as the FilePathCallback, so results come back through
                // getFilePath.
                ImageLoader.downloadImage(application, splashImageUrl, PhoneUtils.getWindowWidth(activity),
                        PhoneUtils.getWindowHight(activity), this);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void loadCachedInitResult() {
        // Reads the saved init result from the "initresult" file on an IO thread. If nothing can
        // be read, an empty InitResult is emitted instead, so the subscriber always gets a value.
        Observable.create((ObservableOnSubscribe<InitResult>) e -> {
            InitResult initBean = (InitResult) FileUtils.readFileAsSerializable(BwApplication.getAppContext(), "initresult");
            if (initBean != null) {
                e.onNext(initBean);
            } else {
                initBean = new InitResult();
                e.onNext(initBean);
            }
        }).compose(RxHelper.io_main(activity))
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<InitResult>(activity) {
                    @Override
                    public void onNext(InitResult initBean) {
                        // Only a result carrying version info leads to checkVersionUpdate.
                        if (initBean != null && initBean.getVersion() != null) {
                            checkVersionUpdate(initBean.getVersion());
                        }
                    }
                }));
    }

    /**
     * Compares the installed version code with the remote versionNum. For example, installed 120
     * against versionNum " 121 " trims to 121, so a prompt follows; installed 121, or a null or
     * unparsable versionNum, returns without one.
     */
    private void checkVersionUpdate(InitResult.VersionBean initBean) {
        int versionCode = AppUtils.getAppVersionCode(activity, activity.getPackageName());
        try {
            int current = Integer.valueOf(initBean.getVersionNum().trim());
            if (versionCode >= current) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        // updateType 1 shows an optional prompt and 2 a forced one. Any other value shows nothing.
        if (initBean.getUpdateType() == 1) {
            showUpdateDialog(initBean, false);
        } else if (initBean.getUpdateType() == 2) {
            showUpdateDialog(initBean, true);
        }
    }

    private void showUpdateDialog(final InitResult.VersionBean initBean, boolean isForce) {
        // Without a download URL there is nothing to fetch, so only a warning is logged.
        if (StringUtils.isEmpty(initBean.getDownloadUrl())) {
            Logger.warn("MainVM", "弹出升级窗口时，检测出更新地址为空");
            return;
        }
        CharSequence title = initBean.getName();
        if (title == null) {
            title = "";
        }
        // Off Wi-Fi, the version name in the title is replaced by a red, size-25 non-Wi-Fi notice.
        if (!NetWorkUtils.isWifiAvailable(activity)) {
            SpannableStringBuilder tips = new SpannableStringBuilder("(非WIFI网络)");
            tips.setSpan(new ForegroundColorSpan(0xFFFF0000), 0, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tips.setSpan(new AbsoluteSizeSpan(25), 0, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            title = tips;
        }

        // The dialog starts non-cancelable. Only the optional variant turns cancel back on and
        // adds a cancel button.
        BWDialog.MessageDialogBuilder builder = new BWDialog.MessageDialogBuilder(activity)
                .setMessage(initBean.getDescription())
                .setTitle(title)
                .setGravity(Gravity.START)
                .setCancelable(false)
                .setCancelableOnOutSide(false);
        if (!isForce) {
            builder.addAction(new BWAction(activity, R.string.bw_cancel, 2, (dialog, id) -> dialog.dismiss())).setCancelable(true);
        }
        builder.addAction(new BWAction(activity, R.string.bw_confirm, 0, (dialog, id) -> {
            dialog.dismiss();
            // A non-grey update goes through the QQ downloader when that app is installed,
            // skipping the permission request and UpdateService.
            if (!initBean.isGrey() && AppUtils.isQQDownloaderInstall(activity)) {
                AppUtils.installByQQDownloader(activity);
                return;
            }
            // After the permission request, the download starts at once if APK install permission
            // is granted. Otherwise the install-permission dialog is shown with an
            // UpdateDialogCallback for this version.
            RequestPermissionUtil.requestPermission(activity, ConstantTable.integerMap, map -> {
                if (RequestPermissionUtil.checkInstallApkPermissions(activity)) {
                    downloadApk(activity, initBean.getDownloadUrl());
                } else {
                    AppUtil.showInstallPermissionDialog(activity, new UpdateDialogCallback(MainPresenter.this, initBean));
                }
            });

        }));
        builder.show();
    }

    /**
     * Opens the tracker log and stores its path under "gallelia_xlog_path". The device info is
     * written right after the log opens.
     */
    private void initLog() {
        AppTracker tracker = AppTracker.getInstance();
        LogConfig config = LogConfig.create();
        config.setLogLevel(AppTracker.getLogLevel());
        tracker.setConfig(config);
        String logPath = tracker.openLog(activity, "gallelia_log");
        SPUtils.putString(activity, "gallelia_xlog_path", logPath);
        String deviceInfo = AppUtil.buildDeviceInfo(activity);
        Logger.info("MainVM", deviceInfo);
    }

    /**
     * Pushes the login state to each fragment in the pager adapter. When logged in,
     * AccountTypeListener fragments get a subtype (online if hasUnexpiredCourse, common
     * otherwise); when not, they get onDismiss. NoteHomePageFragment refreshes or resets its
     * lists. Other adapters and fragment types are left alone.
     */
    private void refreshTabs(boolean isLogin, boolean hasUnexpiredCourse) {
        PagerAdapter pagerAdapter = binding.viewPager.getAdapter();
        if (!(pagerAdapter instanceof FragmentListAdapter)) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment f = ((FragmentListAdapter) pagerAdapter).getItem(i);
            if (f instanceof AccountTypeListener) {
                if (isLogin) {
                    ((AccountTypeListener) f).onSubTypeChanged(hasUnexpiredCourse ? AccountType.SubType.SUBTYPE_ONLINE : AccountType.SubType.SUBTYPE_COMMON);
                } else {
                    ((AccountTypeListener) f).onDismiss();
                }
            } else if (f instanceof NoteHomePageFragment) {
                if (isLogin) {
                    ((NoteHomePageFragment) f).refreshLists();
                } else {
                    ((NoteHomePageFragment) f).resetLists();
                }
            }
        }
    }

    private void saveInitResult() {
        new Thread() {
            @Override
            public void run() {
                // Locks on the current initResult, so two saves of the same object don't write the
                // file at the same time.
                synchronized (initResult) {
                    FileUtils.saveFileAsSerializable(BwApplication.getAppContext(), "initresult", initResult);
                }
            }
        }.start();
    }

    /**
     * Passes the URL to UpdateService in the "app_download_uri" extra and starts the service with
     * the given context.
     */
    public void downloadApk(Context context, String apkUrl) {
        Intent intent = new Intent(context, UpdateService.class);
        intent.putExtra("app_download_uri", apkUrl);
        context.startService(intent);
    }

    // Records where a downloaded splash image was saved; persists once all pending downloads are done.
    @Override
    public void getFilePath(String url, String localPath) {
        Log.e("MainVM", url + "----" + localPath);
        // Each entry's URL is rebuilt with the same width suffix used in downloadSplashImages.
        // Every entry whose URL matches gets the path.
        List<InitResult.SplashScreenBean> splashScreens = initResult.getSplashScreenList();
        if (splashScreens != null) {
            for (int i = 0; i < splashScreens.size(); i++) {
                InitResult.SplashScreenBean splashScreen = splashScreens.get(i);
                String splashUrl = splashScreen.getImageUrl() + "?imageView2/2/w/" + PhoneUtils.getWindowWidth(activity);
                if (url.equals(splashUrl)) {
                    splashScreen.setLocalSavePath(localPath);
                }
            }
            initResult.setSplashScreenList(splashScreens);
        }
        // Counts down on every callback, whether or not a URL matched. At zero or below the result
        // is saved, and later callbacks save it again each time.
        --pendingImageCount;
        if (pendingImageCount <= 0) {
            saveInitResult();
        }
    }

    /**
     * A grey-release config takes precedence, and monitor users read their own key. If the value
     * is empty, "none", unparsable or parses to null, the cached init result is used instead.
     */
    public void checkGreyRelease() {
        String versionInfo;
        if (AppUserInfo.getInstance().isMonitor()) {
            versionInfo = RemoteConfig.getGreyReleaseMonitor();
        } else {
            versionInfo = RemoteConfig.getGreyRelease();
        }
        Logger.debug("MainVM", versionInfo);
        if (!TextUtils.isEmpty(versionInfo) && !"none".equals(versionInfo)) {
            try {
                InitResult.GreyReleaseVersion gv = JSON.parseObject(versionInfo, InitResult.GreyReleaseVersion.class);
                if (gv != null) {
                    // Maps the short config fields into a VersionBean marked as grey, which makes
                    // showUpdateDialog skip the QQ downloader path.
                    InitResult.VersionBean version = new InitResult.VersionBean();
                    version.setDescription(gv.getDesc());
                    version.setDownloadUrl(gv.getUrl());
                    version.setUpdateType(gv.getT());
                    version.setVersionNum(gv.getV());
                    version.setGrey(true);
                    checkVersionUpdate(version);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        loadCachedInitResult();
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @SuppressLint("CheckResult")
    public void loadTeacherComments(Runnable action) {
        Repo repo = new Repo();
        RxSubscriber<Object> subscriber = new RxSubscriber<>(new HttpOnNextListener<Object>() {

            @Override
            public void onError(Throwable e) {
                action.run();
            }

            @Override
            public void onNext(Object model) {
                action.run();
            }
        });
        repo.getTeacherComments(false, 1, 1).compose(RxHelper.io_main(activity)).subscribeWith(subscriber);
    }

    /**
     * Reads the count kept by TeacherComment, not by this presenter.
     */
    public int getUnReadCommentCount() {
        return TeacherComment.getUnReadCount();
    }

    public void refreshLoginState() {
        boolean isLogin = AppUserInfo.getInstance().isLogin();
        // Always passes false for hasUnexpiredCourse, so logged-in AccountTypeListener tabs get
        // the common subtype.
        refreshTabs(isLogin, false);
    }

    @SuppressLint("CheckResult")
    public void reportDeviceInfo(String deviceInfo) {
        String mac = MacUtils.getNewMac();
        String imei = PhoneUtils.getIMEI(activity);
        String oaid = OaidHelper.getInstance().getOaid();
        // When no OAID is known yet, one is requested, but this report still sends the current
        // empty value.
        if (TextUtils.isEmpty(oaid)) {
            OaidHelper.getInstance().requestOaid(activity, true);
        }
        String wdId = AppUtil.getChannelName();
        FeedbackRepository.getInstance().getInitWithDevice(mac, imei, oaid, wdId, deviceInfo).compose(RxHelper.io_main(activity)).subscribeWith(new io.reactivex.observers.DisposableObserver<BaseResultEntity<InitResult>>() {
            @Override
            public void onNext(@NonNull BaseResultEntity<InitResult> result) {
                // Only a result with a non-empty version download URL is used: the URL is stored
                // under "sp_apk_url" and the init result is merged, including its splash images.
                // Any other result, and any error, is ignored.
                if (result != null && result.getData() != null && result.getData().getVersion() != null && !StringUtils.isEmpty(result.getData().getVersion().getDownloadUrl())) {
                    SPUtils.putString(FrameworkApplication.Companion.getContext(), "sp_apk_url", result.getData().getVersion().getDownloadUrl());
                    onInitResult(result.getData());
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void requestPermissionsAndInit() {
        // Copies the shared permission map before adding phone state, so ConstantTable.integerMap
        // itself stays unchanged.
        Hashtable<String, Integer> map = new Hashtable<>(ConstantTable.integerMap);
        map.put(Manifest.permission.READ_PHONE_STATE, R.string.bw_permisson_phone);
        RequestPermissionUtil.requestPermission(activity, map,
                map1 -> {
                    // Runs once the permission request returns. It opens the log first, then, when
                    // getStartUpCount is 1 and no user is logged in, starts the initial
                    // registration.
                    initLog();

                    if (AppPreferences.getStartUpCount() == 1) {
                        if (!AppUserInfo.getInstance().isLogin()) {
                            AppUserInfo.getInstance().doInitRegister(activity);
                        }
                    }
                });
    }

    /**
     * Sends a show or hide event named after the class of the fragment at currentItem. Nothing is
     * sent if the adapter is not a FragmentListAdapter or the item is null.
     */
    public void sendFragmentShowEvent(int currentItem, boolean visible, String from) {
        PagerAdapter pagerAdapter = binding.viewPager.getAdapter();
        if (!(pagerAdapter instanceof FragmentListAdapter)) {
            return;
        }
        Fragment fragment = ((FragmentListAdapter) pagerAdapter).getItem(currentItem);
        if (fragment == null) {
            return;
        }
        FragmentShowHiddenEvent.sendShowEvent(fragment.getClass().getName(), visible, from);
    }
}
