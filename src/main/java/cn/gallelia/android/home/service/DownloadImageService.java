/*
 * Background service that downloads one file per start request. It reads a URL from the intent
 * extra, builds a save path in the download directory from that URL, and hands the job to the
 * shared download manager.
 */
package cn.gallelia.android.home.service;

import android.app.IntentService;
import android.content.Intent;

import androidx.annotation.Nullable;

import cn.gallelia.framework.constants.StorageDirs;
import cn.gallelia.http.download.DownInfo;
import cn.gallelia.http.download.HttpDownManager;
import cn.gallelia.http.listener.HttpDownOnNextListener;
import cn.gallelia.utils.StringUtils;

import cn.dortatro.utils.log.Logger;

public class DownloadImageService extends IntentService {

    public DownloadImageService() {
        super("DownloadImageService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        // The extra holds the download URL itself; a null intent or an empty value ends the
        // request without downloading.
        String ad_image_search = intent.getStringExtra("imageDownloadPath");
        if (StringUtils.isEmpty(ad_image_search)) {
            return;
        }

        DownInfo downInfo = new DownInfo(ad_image_search
                , new HttpDownOnNextListener<DownInfo>() {
            @Override
            public void onNext(DownInfo o) {
                Logger.log("预览图下载成功");
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
            }
        });
        // The saved file name is derived from the URL, so two requests whose URLs give the same
        // name write to the same path.
        downInfo.setSavePath(StorageDirs.downloadDir
                + HttpDownManager.getFileName(ad_image_search));
        HttpDownManager.getInstance().startDown(downInfo);
    }
}
