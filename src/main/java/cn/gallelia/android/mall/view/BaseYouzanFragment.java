/*
 * Base fragment hosting a YouzanBrowser web view, which each subclass places through its own
 * layout and view id. onCreateView inflates the layout, finds the browser, disables file access
 * and installs a long-press handler. That handler downloads a pressed image into the download
 * directory and inserts it into the system gallery. A browserReady flag is set once the view is
 * built and cleared in onDestroyView, and it gates getBrowser. Callers therefore get null between
 * view teardown and the next onCreateView, while the browser instance itself is kept until
 * onDestroy.
 */
package cn.gallelia.android.mall.view;

import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

import cn.gallelia.framework.constants.StorageDirs;
import cn.gallelia.framework.utils.FileNameUtils;
import cn.gallelia.android.lesson.api.preload.ImageDownloadCallback;
import cn.gallelia.utils.ToastUtil;

import com.youzan.androidsdk.basic.YouzanBrowser;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 有赞
 */
abstract class BaseYouzanFragment extends Fragment {
    private boolean browserReady;
    private YouzanBrowser webView;

    /**
     * Downloads url to a .jpeg file named from the url in StorageDirs.downloadDir. It then copies
     * the file into MediaStore, using that same name as the title and an empty description.
     */
    private void saveImage(final String url) {
        BaseDownloadTask task = FileDownloader.getImpl().create(url);
        final File file = new File(StorageDirs.downloadDir, FileNameUtils.toFileName(url) + ".jpeg");
        task.setPath(file.getAbsolutePath());
        task.setListener(new ImageDownloadCallback() {
            @Override
            protected void completed(BaseDownloadTask baseDownloadTask) {
                try {
                    // The download callback can arrive after the fragment is detached. Without a
                    // context there is no content resolver, so the image stays on disk only.
                    if (null == getContext()) {
                        return;
                    }
                    if (MediaStore.Images.Media.insertImage(getContext().getContentResolver(), baseDownloadTask.getPath(),
                            FileNameUtils.toFileName(url), "") != null) {
                        ToastUtil.showShortToast(getActivity(), "图片已保存至相册");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void error(BaseDownloadTask baseDownloadTask, Throwable e) {
                super.error(baseDownloadTask, e);
                ToastUtil.showShortToast(getActivity(), "图片保存失败");
            }
        });
        task.start();
    }

    public BaseYouzanFragment() {
    }

    @LayoutRes
    protected abstract int getLayoutId();

    @IdRes
    protected abstract int getWebViewId();

    public YouzanBrowser getBrowser() {
        return browserReady ? webView : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // onDestroyView keeps the browser instance, so a browser left over from an earlier view is
        // destroyed before a new one is inflated.
        if (webView != null) {
            webView.destroy();
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        //初始胡webView
        webView = view.findViewById(getWebViewId());
        webView.setOnLongClickListener(view1 -> {
            WebView.HitTestResult result = webView.getHitTestResult();
            if (result != null) {
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    saveImage(result.getExtra());
                }
            }
            // Returning false leaves the long press unconsumed, so the web view's default
            // long-press handling still runs.
            return false;
        });
        webView.getSettings().setAllowFileAccess(false);
        browserReady = true;
        return view;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        browserReady = false;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
        super.onResume();
    }
}
