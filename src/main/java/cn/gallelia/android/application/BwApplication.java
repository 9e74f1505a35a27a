/*
 * Sets up the whole app process at start. attachBaseContext gives each process its own WebView
 * data directory and installs MultiDex. onCreate then runs setup in a fixed order: preferences,
 * the FlutterBoost engine and its method channels, statistics, crash reporting, push, the WebView
 * core, the downloader, analytics, customer chat, Wx sharing and debug plugins. Some steps check
 * isX5WebProcess or the process name, so only the processes those checks select run them. The
 * userId field and the static appContext and x5Enabled are filled during onCreate and read by
 * later steps. Callbacks from the base class send foreground and background tracking events.
 */
package cn.gallelia.android.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.webkit.WebView;

import androidx.multidex.MultiDex;

import app.net.ApiClient;
import app.net.ApiConfig;
import cn.dortatro.utils.log.Logger;
import base.core.util.dialog.DialogHelper;

import cn.gallelia.android.AppConfig;
import cn.gallelia.android.R;
import cn.gallelia.android.flutter.AppConfigChannel;
import cn.gallelia.android.flutter.LeLinkMethodChannelHandler;
import cn.gallelia.android.flutter.GalleliaMessageHandler;
import cn.gallelia.android.flutter.StatisticsMethodChannelHandler;
import cn.gallelia.android.flutter.UserMethodChannelHandler;
import cn.gallelia.android.flutter.LogMethodChannelHandler;
import cn.gallelia.android.main.OaidHelper;
import cn.gallelia.android.mall.view.YouzanUtils;
import cn.gallelia.android.sobot.SobotChatManager;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.viewmodel.OneKeyLoginHelper;
import cn.gallelia.android.utils.auxiliary.Auxiliary;
import cn.gallelia.android.utils.auxiliary.kit.AuxiliaryKit;
import cn.gallelia.android.utils.TbsFeatureSwitch;
import cn.gallelia.android.wxapi.WxConfig;
import cn.gallelia.framework.constants.AppPreferences;
import cn.gallelia.framework.constants.LinkAnalysisType;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.constants.StorageDirs;
import cn.gallelia.framework.provider.LinkAnalyze;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.framework.utils.ClientInfo;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.share.ShareEventBus;
import cn.gallelia.share.WxApiHolder;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.statistic.Strategy;
import cn.gallelia.utils.FileUtils;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.apk.AppUtils;

import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsCallback2;
import com.bugtags.library.BugtagsOptions;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.idlefish.flutterboost.Utils;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.liulishuo.filedownloader.FileDownloader;

import io.flutter.embedding.android.FlutterView;

import java.io.File;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BwApplication extends FrameworkApplication {
    /**
     * 是否启用X5 WebView内核
     */
    public static boolean x5Enabled = true;

    /**
     * Runs before onCreate, so the suffix is set before any code in this process can create a
     * WebView, and MultiDex.install runs before classes from secondary dex files are needed.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //webView Process cache
        setWebViewDataDirectory();
        MultiDex.install(this);
    }

    /**
     * Called by the base class when the app leaves the foreground; in debug mode the overlay is
     * also taken off the given activity.
     */
    @Override
    protected void onAppBackground(Activity activity) {
        StatisticManager.getInstance().track("app_background");
        if (AppConfig.debugMode) {
            Auxiliary.Companion.getInstance().removeOverlay(activity);
        }
    }

    @Override
    protected void onAppForeground(Activity activity) {
        StatisticManager.getInstance().track("app_foreground");
        if (AppConfig.debugMode) {
            Auxiliary.Companion.getInstance().showIfEnabled(activity);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup step so the static field is filled for everything that
        // follows.
        appContext = getApplicationContext();
        // Set before initStatistics, which puts getAppFlag() into its common request parameters.
        AppPreferences.setAppScheme("gallelia");
        AppPreferences.setAppFlag("gallelia");


        FrameworkApplication.Companion.setDebug(AppConfig.debugMode);


        initFlutterBoost();
        OaidHelper.getInstance().initJLibrary(this);
        // Read once here and kept in the field; initStatistics, initPush and the chat setup below
        // all use it, so this must come before them.
        userId = AppUserInfo.getInstance().getUserId();
        String channel = cn.gallelia.android.utils.AppUtil.getChannelName();
        AppPreferences.setChannel(channel);
        DialogHelper.getInstance().init(this);
        initStatistics();
        //初始化 bugTags
        initBugtags();
        initPush(userId, channel);
        saveScreenSize();
        initImagePlaceholders();
        initX5WebView();
        ApiClient.getInstance().init(this, false);

        initFileDownloader();

        // Analytics starts with the same channel name that was stored in preferences above, with
        // its own logging switched off.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", channel, 1, null);
        UMConfigure.setLogEnabled(false);
        // 页面采集使用自动模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        // A userId of 0 makes chat fall back to the device id from PhoneUtils.id; for example,
        // 12345 is passed as "12345".
        SobotChatManager.init(this, userId != 0 ? String.valueOf(userId) : PhoneUtils.id(this));

        // Credentials have to be set before WxApiHolder.init, which reads WxConfig.appId.
        WxConfig.setCredentials("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
        WxApiHolder.init(this, WxConfig.appId);
        ShareEventBus.getInstance().setShareSize(R.mipmap.ic_share_default, R.mipmap.ic_share_default_mini);
        // Turned off only after every SDK above has been set up.
        Logger.enabled = false;
        // A fresh list holding one AuxiliaryKit is passed together with this application;
        // ProcessCallback's shared instance is handed over next.
        List<Object>plugins = new ArrayList<>();
        plugins.add(new AuxiliaryKit());
        g.d.a.a.a(this, plugins);
        g.d.a.a.b(ProcessCallback.instance);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Lets Glide clear its memory caches along with the framework's own low-memory handling.
        Glide.get(this).onLowMemory();
    }

    private void setWebViewDataDirectory() {
        // Application.getProcessName and setDataDirectorySuffix exist only from API 28, and from
        // that level one WebView data directory cannot be shared by several processes. Older
        // versions skip this step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        // Processes for which isX5WebProcess returns true keep the default WebView directory;
        // every other process gets a suffix named after its process.
        if (isX5WebProcess(Companion.getApp())) {
            return;
        }
        WebView.setDataDirectorySuffix(Application.getProcessName());
    }

    /**
     * 初始化FlutterBoost
     */
    private void initFlutterBoost() {
        // Router that FlutterBoost calls for native page opens. It works only when arguments carry
        // a String "url", and it sends the assembled link to the "/link/analyze" route as a WEB
        // link.
        com.idlefish.flutterboost.interfaces.INativeRouter urlHandler = (context, name, params, requestCode, arguments) -> {
            if (arguments != null) {
                Object url = arguments.get("url");
                Map urlParams = new HashMap();
                // If "urlParams" holds something other than a Map, the failed cast is caught and
                // the empty map stays in use.
                try {
                    urlParams = (Map) arguments.get("urlParams");
                } catch (Throwable e) {
                    // urlParams 类型不符时沿用空参数
                }

                if (url instanceof String) {
                    // Merges urlParams into the url, for example a url plus {id=7}, before handing
                    // it on; a url that is not a String is ignored.
                    String schemeUrl = Utils.assembleUrl(url.toString(), urlParams);
                    ((LinkAnalyze) ARouter.getInstance().build("/link/analyze").navigation()).analyze(context, schemeUrl, LinkAnalysisType.WEB);
                }
            }
        };

        com.idlefish.flutterboost.FlutterBoost.BoostLifecycleListener listener = new com.idlefish.flutterboost.FlutterBoost.BoostLifecycleListener() {
            @Override
            public void onEngineCreated() {
                // Runs each time FlutterBoost creates its engine. Every handler is registered on
                // that engine's DartExecutor, so the channels exist only once an engine is there.
                io.flutter.embedding.engine.dart.DartExecutor engine = com.idlefish.flutterboost.FlutterBoost.instance().engineProvider().getDartExecutor();

                UserMethodChannelHandler.ChannelRegistrar.register(engine);
                StatisticsMethodChannelHandler.Companion.create(engine);
                GalleliaMessageHandler.Companion.register(engine);
                LogMethodChannelHandler.Companion.create(engine);
                LeLinkMethodChannelHandler.Companion.create(engine);
                AppConfigChannel.Companion.create(engine);
            }

            @Override
            public void onEngineDestroy() {
            }
        };

        com.idlefish.flutterboost.FlutterBoost.ConfigBuilder builder = new com.idlefish.flutterboost.FlutterBoost.ConfigBuilder(this, urlHandler);
        builder.isDebug(AppConfig.debugMode);
        // The engine starts once any activity is created, not at application start.
        builder.whenEngineStart(com.idlefish.flutterboost.FlutterBoost.ConfigBuilder.ANY_ACTIVITY_CREATED);
        builder.renderMode(FlutterView.RenderMode.texture);
        builder.lifecycleListener(listener);
        com.idlefish.flutterboost.Platform options = builder.build();
        com.idlefish.flutterboost.FlutterBoost.instance().init(options);
    }

    private void initStatistics() {
        // The name of the game process is the package name plus ":game"; for a package "a.b" that
        // gives "a.b:game", which is compared with the name of the current pid.
        String mGamePackageName = getApplicationContext().getPackageName() + ":game";
        int mProcess = android.os.Process.myPid();

        // Statistics are set up only when isX5WebProcess returns true or this is the game process;
        // other processes skip it.
        if (isX5WebProcess(Companion.getApp()) || mGamePackageName.equals(AppUtils.getProcessName(this, mProcess))) {
            StatisticManager.Builder builder = new StatisticManager.Builder();

            builder.setContext(this);
            builder.setBaseUrl(ApiConfig.actBaseUrl);
            builder.setUserId(userId);
            builder.setAppName("gallelia");
            builder.setChannel(cn.gallelia.android.utils.AppUtil.getChannelName());
            builder.setToken(AppUserInfo.getInstance().getToken());
            builder.setDeviceInfo(ClientInfo.Companion.getDeviceInfo());
            // Common parameters are filled from the format string, with platform fixed at 2 and
            // app set to the flag stored in onCreate.
            builder.setCommonParams(ClientInfo.Companion.formatParams(Companion.getApp(), "version=%s&sys_version=%s&device=%s&deviceId=%s&platform=2&app=%s", AppPreferences.getAppFlag()));
            builder.setCallback(result -> {

            });
            StatisticManager.init(builder);
            // Events are sent on a timer rather than one by one.
            StatisticManager.setStrategy(Strategy.TIMING);
            StatisticManager.setDebug(AppConfig.debugMode);
            // Registering it makes StatisticManager receive activity lifecycle callbacks in this
            // process.
            registerActivityLifecycleCallbacks(StatisticManager.getInstance());
        }
    }

    private void initBugtags() {
        // Crash reporting runs only when isX5WebProcess returns true for this process.
        if (!isX5WebProcess(this)) {
            return;
        }

        BugtagsOptions options = new BugtagsOptions.Builder().
                remoteConfigCallback(new BugtagsCallback2() {
                    @Override
                    public void run(Object... args) {
                        if (args.length == 2) {
                            try {
                                JSONObject config = (JSONObject) args[1];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).
                remoteConfigDataMode(AppConfig.debugMode ? 1 : 0).
                trackingLocation(AppConfig.debugMode).
                trackingCrashLog(true).
                trackingConsoleLog(true).
                trackingUserSteps(true).
                startCallback(() -> {
                    // User data is read when the start callback fires, so it reflects the user
                    // stored at that moment.
                    AppUserInfo user = AppUserInfo.getInstance();
                    Bugtags.setUserData("uid", String.valueOf(user.getUserId()));
                    Bugtags.setUserData("deviceId", PhoneUtils.id(BwApplication.this));
                    // The boolean monitor state is sent as "1" or "0".
                    Bugtags.setUserData("monitor", String.valueOf(user.isMonitor() ? 1 : 0));
                    Bugtags.setUserData("planId", String.valueOf(user.getUserPlanID()));
                }).build();
        // debugMode picks which of the two app keys to start with.
        Bugtags.start(AppConfig.debugMode ? "YOUR_BUGTAGS_DEBUG_APP_KEY" : "YOUR_BUGTAGS_APP_KEY", this, 2, options);
    }

    private void initPush(int userId, String channel) {
        cn.gallelia.android.push.JPushManager.getInstance().init(this, userId, channel);
        OneKeyLoginHelper.Companion.initVerifySdk(this);
    }


    private void saveScreenSize() {
        // Width and height are rewritten only when the stored height differs. The first run reads
        // 0 and saves both; if only the width changes, nothing is saved.
        int height = PhoneUtils.getWindowHight(this);
        int height_old = SPUtils.getInt(this, "screen_height", 0);
        if (height_old != height) {
            SPUtils.putInt(this, "screen_width", PhoneUtils.getWindowWidth(this));
            SPUtils.putInt(this, "screen_height", height);
        }
    }

    private void initImagePlaceholders() {
        ImageLoader.setDefaultPlaceholders(R.mipmap.bw_ic_recommend_placeholder_portrait, R.mipmap.bw_ic_recommend_placeholder_portrait);
    }

    /**
     * WebView初始化，按本地与远程配置决定是否启用X5 WebView内核
     */
    private void initX5WebView() {
        if (!isX5WebProcess(Companion.getApp())) {
            return;
        }
        // A stored "webkit_core" value wins over the remote default of 1, or 0 when
        // disableX5Webkit() is true. Only exactly 1 enables the core, so a stored 2 turns it off.
        x5Enabled = SPUtils.getInt(this, "webkit_core", RemoteConfig.disableX5Webkit() ? 0 : 1) == 1;
        if (x5Enabled) {
            QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                    // Once the core has loaded, the image scan switch is saved as 0.
                    TbsFeatureSwitch.saveImageScanSwitch(BwApplication.this, 0);
                }

                @Override
                public void onViewInitFinished(boolean b) {
                }
            });
        }
        // Runs whether or not x5Enabled is true, but only in processes that passed the check
        // above.
        YouzanUtils.init(this);
    }

    private void initFileDownloader() {
        File file = StorageDirs.downloadDir;
        // With no download directory, the downloader is not set up at all.
        if (file ==null) {
            return;
        }
        String downloadRootDir = file.getAbsolutePath();
        FileUtils.createDirs(downloadRootDir);
        FileDownloadUtils.setDefaultSaveRootPath(downloadRootDir);
        // The settings below take effect only when commit is called at the end.
        com.liulishuo.filedownloader.services.DownloadMgrInitialParams.InitCustomMaker b = FileDownloader.setupOnApplicationOnCreate(this);
        FileDownloadUrlConnection.Configuration builder = new FileDownloadUrlConnection.Configuration();
        // The connect timeout is 8000 ms and the read timeout is 15000 ms.
        builder.connectTimeout(8000);
        builder.readTimeout(15 * 1000);
        // Connections ignore any system proxy.
        builder.proxy(Proxy.NO_PROXY);
        b.connectionCreator(new FileDownloadUrlConnection.Creator(builder));
        // At most 8 downloads run on the network at the same time.
        b.maxNetworkThreadCount(8);
        b.commit();
    }

    /**
     * Goes through the base class's app instance rather than the appContext field.
     */
    public static Context getAppContext(){
        return Companion.getApp().getApplicationContext();
    }

    public static Handler getMainHandler() {
        return Companion.getHandler();
    }

    /**
     * Stays 0 until onCreate reads the stored user; a value of 0 switches chat to the device id.
     */
    private int userId;

    /**
     * The application context, set first thing in onCreate.
     */
    public static Context appContext;
}
