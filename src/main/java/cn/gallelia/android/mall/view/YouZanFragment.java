/*
 * Shop page fragment that loads the url from its "key_url" argument into the base class's browser.
 * It loads on the first resume and again after more than fifteen minutes away. onViewCreated
 * fetches the browser and wires Youzan auth events to a WeChat login, share events to the share
 * screen, and title changes to a TitleListener. It also routes link clicks so that, in home mode,
 * any non-home page opens in a new YouZanActivity. It then observes the login cookie LiveData,
 * syncing the cookie into the SDK and the browser, or clearing it when the value is null. The load
 * in onResume uses the browser field, which is first set in onViewCreated.
 */
package cn.gallelia.android.mall.view;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import app.res.playback.PlaybackHelper;
import cn.gallelia.android.R;
import cn.gallelia.android.m.youzan.YouZanViewModel;
import cn.gallelia.android.model.bean.YouZanCookie;
import cn.gallelia.share.ShareHandlerActivity;
import cn.gallelia.share.bean.ShareEntity;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;

import cn.dortatro.utils.log.Logger;

/**
 * 有赞
 */
public class YouZanFragment extends BaseYouzanFragment implements Observer<YouZanCookie> {
    private YouzanBrowser browser;
    /**
     * Elapsed-realtime of the last load. 0 means nothing has loaded yet, which forces a load on
     * the next resume.
     */
    private long lastResumeTime;

    private YouZanViewModel loginViewModel;

    /**
     * Returns "" when there are no arguments, and null when arguments exist without "key_url".
     */
    private String getUrlArgument() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return "";
        }
        return arguments.getString("key_url");
    }

    /**
     * True only in home mode and only for a url that YouzanUtils does not treat as the shop home.
     * For example, home mode plus a goods page opens externally, while home mode plus the home url
     * stays in place.
     */
    private boolean shouldOpenExternally(String url) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return false;
        }
        return arguments.getBoolean("key_home") && !YouzanUtils.isHomePage(url);
    }

    public static YouZanFragment newInstance(String url, boolean home) {
        Bundle bundle = new Bundle();
        bundle.putString("key_url", url);
        bundle.putBoolean("key_home", home);
        YouZanFragment fragment = new YouZanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void observeLoginState() {
        if (getActivity() != null) {
            loginViewModel = new YouZanViewModel((AppCompatActivity) getActivity());
            // Observing with the view lifecycle owner ties the subscription to the view. It ends
            // with onDestroyView and is renewed on each onViewCreated.
            loginViewModel.getCookieLiveData().observe(getViewLifecycleOwner(), this);
        }
    }

    private void setupBrowser() {
        browser.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean isForce) {
                loginViewModel.loginAndBindWeChat();
            }
        });

        browser.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel goodsShareModel) {
                shareGoods(goodsShareModel);
            }
        });

        browser.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (shouldOpenExternally(url) && getContext() != null) {
                    YouZanActivity.start(getContext(), url);
                    // Returning true stops this browser from loading the url, which the new
                    // activity opens instead.
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        browser.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (titleListener != null) {
                    titleListener.onTitleChanged(title);
                }
            }
        });
    }

    private void shareGoods(GoodsShareModel data) {
        try {
            ShareEntity.Builder builder = new ShareEntity.Builder();
            builder.setTitle(data.getTitle());
            builder.setDesc(data.getDesc());
            builder.setLink(data.getLink());
            builder.setImgUrl(data.getImgUrl());
            ShareHandlerActivity.start(getActivity(), builder.build(), 1);
        } catch (Exception e) {
            // Any failure while building or launching the share is logged and dropped, so the page
            // is unaffected.
            Logger.d("BW_Share", "", e);
        }
    }

    private void syncCookie(String cookieKey, String cookieValue) {
        YouzanToken token = new YouzanToken();
        token.setCookieKey(cookieKey);
        token.setCookieValue(cookieValue);
        // The token goes both to the SDK globally and to this browser instance, so the currently
        // shown page also receives it.
        YouzanSDK.sync(getActivity().getApplication(), token);
        browser.sync(token);
    }

    @Override
    public void onChanged(YouZanCookie youZanCookie) {
        if (youZanCookie == null) {
            browser.syncNot();
        } else {
            syncCookie(youZanCookie.getCookieKey(), youZanCookie.getCookieValue());
        }
    }

    private TitleListener titleListener;

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public boolean onBackPressed() {
        return getBrowser().pageGoBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        lastResumeTime = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
        long now = SystemClock.elapsedRealtime();
        // Example: resumed 10 minutes after the last load gives 600000 ms, which is not over
        // 900000, so there is no reload. After 16 minutes it reloads and restarts the timer.
        if (lastResumeTime == 0 || now - lastResumeTime > 15 * 60 * 1000) {
            //刷新
            lastResumeTime = now;
            browser.loadUrl(getUrlArgument());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_youzan;
    }

    @Override
    protected int getWebViewId() {
        return R.id.view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PlaybackHelper.fitStatusBar(view, getActivity(), 1);
        if (getArguments() != null && getArguments().getBoolean("key_home")) {
            view.findViewById(R.id.appBarLayout).setVisibility(View.VISIBLE);
        }
        browser = getBrowser();
        setupBrowser();
        observeLoginState();
    }

    public interface TitleListener {
        void onTitleChanged(String title);
    }
}
