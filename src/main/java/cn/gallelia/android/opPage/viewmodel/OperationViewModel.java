/*
 * Loads the operations page and splits it for the UI. loadOperations fetches the block list and
 * posts the display items to contentList. When the first block of type 34 has items, it also posts
 * a map of popup entries to opMap. Before posting, it may start an offline download for a lesson
 * linked from a block of type 33, but only when offline mode and auto caching are both on.
 * shouldShowOp decides whether a given entry may be shown, and getCachedFile gives a local path
 * for a URL, downloading into the external cache when needed.
 */
package cn.gallelia.android.opPage.viewmodel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.gallelia.android.course3.offline.OfflineService;
import cn.gallelia.android.network.ApiRepository;
import cn.gallelia.android.model.bean.BlocksBean;
import cn.gallelia.android.model.bean.OpBean;
import cn.gallelia.android.model.bean.OpList;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.framework.constants.RemoteConfig;
import cn.gallelia.framework.constants.AppPreferences;
import cn.gallelia.framework.model.BwBaseMultple;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.framework.utils.FileNameUtils;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.FileUtils;
import cn.gallelia.utils.SPUtils;

import cn.dortatro.utils.log.Logger;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OperationViewModel extends AndroidViewModel {
    /**
     * Observers must tell two cases apart: null is posted when the request fails, and an empty
     * list when the response has no data.
     */
    private MutableLiveData<List<BwBaseMultple>> contentList;
    /**
     * Keys are "opBig" and "opSmall"; the map can be posted empty when the type-34 block has items
     * but none has a matching "type" ext.
     */
    private MutableLiveData<Map<String, OpBean>> opMap;

    public OperationViewModel(@NonNull Application application) {
        super(application);
        contentList = new MutableLiveData<>();
        opMap = new MutableLiveData<>();
    }

    /**
     * Searches blocks of type 33 in order and picks the first item of the first one whose item
     * list is non-empty and whose first item has an ext array. With both switches on and a
     * non-empty link, it returns that link unless an ext pairs "done" with "true". For example,
     * ext [done=false] returns the link and [done=true] returns null; every other path returns
     * null.
     */
    @Nullable
    private String findOfflineLink(OpList opList) {
        if (RemoteConfig.enableOffline() && AppPreferences.isCacheAuto()) {
            List<BlocksBean> list = opList.getBlocks();
            if (list != null && list.size() != 0) {
                OpBean mOpBean = null;
                for (BlocksBean blocksBean : list) {
                    if (blocksBean.getType() == 33) {
                        List<OpBean> items = blocksBean.getItems();
                        if (items != null && items.size() != 0
                                && items.get(0).getExt() != null) {
                            mOpBean = items.get(0);
                            break;
                        }
                    }
                }
                if (mOpBean != null && !TextUtils.isEmpty(mOpBean.getLink())) {
                    OpBean.Ext[] exts = mOpBean.getExt();
                    //没有done标记或done为false，继续下载
                    boolean op1Finish = false;
                    // exts is non-null here, because only an item whose ext array was non-null
                    // could be picked above.
                    for (int i = 0; i < exts.length; i++) {
                        OpBean.Ext ext = exts[i];
                        if ("done".equals(ext.getKey()) && "true".equals(ext.getValue())) {
                            op1Finish = true;
                            break;
                        }
                    }
                    if (op1Finish) {
                        return null;
                    } else {
                        return mOpBean.getLink();
                    }
                }
            } else {
                return null;
            }
        }
        return null;
    }

    @Nullable
    private Map<String, OpBean> buildOpMap(OpList opList) {
        // Only the first block of type 34 is read; the break after it ends the search whether or
        // not that block had items.
        List<BlocksBean> blocks = opList.getBlocks();
        Map<String, OpBean> tempOpMap = null;
        if (blocks != null && blocks.size() != 0) {
            for (BlocksBean blocksBean : blocks) {
                if (blocksBean.getType() == 34) {
                    List<OpBean> items = blocksBean.getItems();
                    if (items != null && items.size() != 0) {
                        // The map is created only when that block has items, so a block without
                        // items leaves the result null and opMap is not posted.
                        tempOpMap = new HashMap<>();
                        for (int i = 0; i < items.size(); i++) {
                            OpBean opBean = items.get(i);
                            // Every item gets its block's title and its position in the block,
                            // even items that have no ext array and are skipped below.
                            opBean.setStatisticTitle(blocksBean.getTitle());
                            opBean.setIndex(i);
                            OpBean.Ext[] exts = opBean.getExt();
                            if (exts == null) continue;
                            for (OpBean.Ext ext : exts) {
                                String key = ext.getKey();
                                String value = ext.getValue();
                                if ("type".equals(key)) {
                                    //pop大弹框 float小的
                                    if ("pop".equals(value)) {
                                        // The first item marked "pop" takes opBig and the first
                                        // marked "float" takes opSmall; later items with the same
                                        // type are ignored, and other values add nothing.
                                        if (!tempOpMap.containsKey("opBig")) {
                                            tempOpMap.put("opBig", opBean);
                                        }
                                    } else if ("float".equals(value)) {
                                        if (!tempOpMap.containsKey("opSmall")) {
                                            tempOpMap.put("opSmall", opBean);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
        return tempOpMap;
    }

    /**
     * 如果符合则触发离线缓存开关
     *
     * @param link
     */
    private void handleOfflineUrl(@Nullable String link) {
        // A null or empty link, which is what findOfflineLink returns when nothing applies, ends
        // here.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Uri uri = Uri.parse(link);
        String version = uri.getQueryParameter("version");
        String style = uri.getQueryParameter("style");
        String courseId = uri.getQueryParameter("course_id");
        String lessonId = uri.getQueryParameter("lesson_id");
        // All four query conditions must hold. For example,
        // "?style=h&version=3&course_id=5&lesson_id=9" calls offline("5", "9"), while version=2 or
        // a missing lesson_id returns without doing anything.
        if (!"h".equals(style)
                || !"3".equals(version)
                || TextUtils.isEmpty(courseId)
                || TextUtils.isEmpty(lessonId)) {
            return;
        }
        Logger.e("DiscoveryVM", "今日课程开启离线下载");
        OfflineService.INSTANCE.offline(courseId, lessonId);
    }

    @SuppressLint("CheckResult")
    public void loadOperations(){
        RxSubscriber<BaseResultEntity<OpList>> subscriber = new RxSubscriber<>(
                new HttpOnNextListener<BaseResultEntity<OpList>>() {
                    @Override
                    public void onNext(BaseResultEntity<OpList> baseResultEntity) {
                        final OpList opList = baseResultEntity.getData();
                        if (opList == null) {
                            contentList.postValue(new ArrayList<BwBaseMultple>());
                            return;
                        }
                        //直接触发离线,不用等待popList处理
                        String offlineLink = findOfflineLink(opList);
                        handleOfflineUrl(offlineLink);
                        // getPropertyData is given the same OpList, and its result becomes the
                        // display list.
                        contentList.postValue(opList.getPropertyData(baseResultEntity.getData()));
                        Map<String, OpBean> popOpMap = buildOpMap(opList);
                        if (popOpMap != null) {
                            opMap.postValue(popOpMap);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Failure posts null rather than an empty list, and opMap keeps whatever
                        // it held before.
                        contentList.postValue(null);
                    }
                });

        ApiRepository.getInstance().getOpPage()
                .compose(RxHelper.io_main())
                .subscribeWith(subscriber);
    }

    public MutableLiveData<List<BwBaseMultple>> getContentList() {
        return contentList;
    }

    public MutableLiveData<Map<String, OpBean>> getOpMap() {
        return opMap;
    }

    /**
     * Returns false when the launching intent carries a data string, on the first app start
     * (startup count 1), or when a stored ads URL is non-empty. It also returns false when the
     * entry's image URL is already in the stored list under the operation image key; otherwise it
     * returns true. It only reads that list and never adds to it.
     */
    public boolean shouldShowOp(Activity activity, OpBean opBean){
        Intent intent = activity.getIntent();
        if (intent != null && !TextUtils.isEmpty(intent.getDataString())) {
            return false;
        }
        if (AppPreferences.getStartUpCount() == 1) {
            //首次启动，不展示运营数据
            return false;
        }
        //判断是否由启东页加载，如果有，则不加载运营位数据
        String adsUrl = SPUtils.getString(activity,"gallelia_ads_url","");
        if (!TextUtils.isEmpty(adsUrl)) {
            return false;
        }
        String imgURL = opBean.getImgURL();
        List<String> urls = SPUtils.getStrListValue(FrameworkApplication.Companion.getContext(), "gallelia_operation_gone_imgurls");
        //判断是否展示过这张图片，展示过不展示
        if(urls.contains(imgURL)){
            return false;
        }
        return true;
    }

    /**
     * Always answers through the callback. It passes an empty string when there is no external
     * cache directory or the url is empty, and the absolute path when the file already exists.
     * Otherwise it answers after the download finishes, with the downloaded path on completion or
     * an empty string for any other final status.
     */
    public void getCachedFile(String url, final UserModel.UserCallback<String> callback) {
        if (getApplication().getExternalCacheDir() == null) {
            callback.onSuccess("");
            return;
        }
        if(TextUtils.isEmpty(url)){
            callback.onSuccess("");
            return;
        }
        // The file name comes from the url, so a repeated call for the same url finds the file
        // saved by the first download.
        final String saveFileName = FileNameUtils.getFileName(url);
        final File saveFile = new File(getApplication().getExternalCacheDir(), saveFileName);
        if (FileUtils.isFileExists(saveFile)) {
            callback.onSuccess(saveFile.getAbsolutePath());
        } else {
            com.liulishuo.filedownloader.BaseDownloadTask fileTask = FileDownloader.getImpl().create(url);
            fileTask.setPath(saveFile.getAbsolutePath());
            // The finish listener runs whether or not the download succeeded, so the status check
            // decides which value is passed on.
            fileTask.addFinishListener(finishedTask -> callback.onSuccess(
                    finishedTask.getStatus() == FileDownloadStatus.completed ? finishedTask.getPath() : ""));
            fileTask.start();
        }
    }
}
