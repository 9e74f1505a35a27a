/*
 * Uploads local files to Qiniu through one shared SDK UploadManager held in a lazily created
 * singleton. Each upload records the cancel generation at its start. Its cancellation check turns
 * true once cancelUploadAll has advanced the counter, so one call stops every upload begun before
 * it while later uploads run.
 */
package cn.gallelia.common.utils.upload;

import android.os.Bundle;

import app.net.ApiConfig;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

/**
 * 把本地文件上传到七牛；cancelUploadAll 取消所有进行中的上传
 */
public class QiNiuUploadManager {
    /**
     * Double-checked locking; volatile keeps other threads from seeing a half-built instance.
     */
    private static volatile QiNiuUploadManager instance;
    // Uploads started before the last cancelUploadAll see a newer generation and stop.
    private static volatile int cancelGeneration;
    // 设置了 ApiConfig.qiniuUpHost（本机的后端替身）时传到那里
    private final UploadManager uploadManager = ApiConfig.qiniuUpHost == null ? new UploadManager()
            : new UploadManager(new Configuration.Builder().useHttps(false).zone(new FixedZone(new String[]{ApiConfig.qiniuUpHost})).build());

    public static QiNiuUploadManager getInstance() {
        if (instance == null) {
            synchronized (QiNiuUploadManager.class) {
                if (instance == null) {
                    instance = new QiNiuUploadManager();
                }
            }
        }
        return instance;
    }

    public static void cancelUploadAll() {
        cancelGeneration++;
    }

    /**
     * @param progressCallBack may be null
     */
    public void upload(final String filePath, String token, final String key, final UploadResultCallBack resultCallBack,
                       final UploadProgressCallBack progressCallBack) {
        // Captured before the upload starts and compared on each cancellation check.
        final int generation = cancelGeneration;
        UploadOptions options = new UploadOptions(null, null, false,
                (uploadKey, percent) -> {
                    if (progressCallBack != null) {
                        // The SDK reports a 0..1 fraction, so 0.42 becomes 42 out of 100.
                        progressCallBack.uploadProgress(uploadKey, percent * 100, 100);
                    }
                },
                () -> generation != cancelGeneration);
        uploadManager.put(filePath, key, token, (uploadKey, info, response) -> {
            if (resultCallBack != null) {
                Bundle extra = new Bundle();
                extra.putString("task_tag", uploadKey);
                // task_tag and file_key both hold the key the SDK reports back.
                extra.putString("file_key", uploadKey);
                extra.putString("file_path", filePath);
                resultCallBack.uploadResult(extra, info, response);
            }
        }, options);
    }
}
