/*
 * Loads one article and shows it in a web view. The result of fetchArticle is turned into HTML off
 * the main thread by filling the bundled newsDetail.html Mustache template with the article
 * entity. The HTML is then loaded into the web view on the main thread. The article's
 * configuration is kept as a JSON string for getConfJson, and any failure, whether from the
 * network or from rendering, reaches the activity's error view.
 */
package cn.gallelia.android.opPage.viewmodel;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.android.growth.api.GrowthApiManager;
import cn.gallelia.android.model.bean.Article;
import cn.gallelia.android.model.bean.ArticleConf;
import cn.gallelia.android.model.bean.ParsedArticle;
import cn.gallelia.android.opPage.view.NewsDetailActivity;
import cn.gallelia.common.view.web.proxy.WebViewProxy;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.samskivert.mustache.Mustache;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

@SuppressLint("CheckResult")
public class NewsDetailLoader {

    private NewsDetailActivity activity;
    private WebViewProxy webView;
    private Article article;
    /**
     * JSON of the last loaded article's configuration; null until loadArticle's mapping step has
     * run.
     */
    private String confJson;

    public NewsDetailLoader(NewsDetailActivity activity, WebViewProxy webView) {
        this.webView = webView;
        this.activity = activity;
    }

    public String getConfJson() {
        return confJson;
    }

    /**
     * Finds the current process name by matching its pid among the running processes. It then
     * writes value under a fixed key in a private preferences file named from that process name,
     * with ":" replaced by "_" (a process "app:web" gives "app_web" plus the suffix). Exceptions
     * are caught and printed, so a failure leaves the setting unchanged without telling the
     * caller.
     */
    public static void setImageScanSwitch(Context context, int value) {
        try {
            int myPid = android.os.Process.myPid();
            String packageName = "";
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager
                    .getRunningAppProcesses()) {
                if (processInfo.pid == myPid) {
                    packageName = processInfo.processName;
                }
            }
            SharedPreferences preferences = context
                    .getSharedPreferences(packageName.replace(":", "_")
                                    + "_tbs_public_settings",
                            Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("key_tbs_general_feature_switch_click_image_scan", value);
            // commit writes synchronously on the calling thread, here the main thread when called
            // from onNext.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadArticle(int articleId){
        RxSubscriber<String> subscriber = new RxSubscriber<>(new HttpOnNextListener<String>(activity) {
            @Override
            public void onNext(String s) {
                // The setting is written with 0 right before each article's HTML is loaded.
                setImageScanSwitch(NewsDetailLoader.this.activity, 0);
                // Relative links in the rendered page resolve against the app's asset folder.
                NewsDetailLoader.this.webView.loadDataWithBaseURL("file:///android_asset", s, "text/html", "UTF-8", null);
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                NewsDetailLoader.this.activity.showError(e.getMessage());
            }
        });
        GrowthApiManager.getInstance()
                .fetchArticle(articleId)
                .flatMap(new Function<BaseResultEntity<ParsedArticle>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(@NonNull BaseResultEntity<ParsedArticle> data) throws Exception {
                        // Any failure while reading the response or the template is passed on to
                        // onError, so the error view is shown for it as for network
                        // failures.
                        try {
                            ParsedArticle parsedArticle = data.getData();
                            // The entity is kept in the field and also serves as the data context
                            // the template is rendered against.
                            article = parsedArticle.getEntity();
                            ArticleConf conf = parsedArticle.getConf();
                            confJson = JSON.toJSONString(conf);
                            // The template is read from assets again on every load.
                            String tempResource = StringUtils.isToString(activity.getAssets().open("web/html/newsDetail.html"));
                            return Observable.just(Mustache.compiler().compile(tempResource).execute(article));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return Observable.error(e);
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber);
    }
}
