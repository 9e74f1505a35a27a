/*
 * Runs the repair tools: packaging and uploading the app's logs, and running a network diagnosis
 * whose output is packaged and uploaded the same way. Both paths build a zip inside an Observable.
 * uploadFileToQiniu then fetches an upload token and key, and the Qiniu upload calls back
 * uploadResult on this object. uploadResult picks the report type from uploadTag, and submitRepair
 * sends the tag and file URL through FeedbackRepository and posts the type to resultLiveData.
 * uploadTag and uploadUrl hold the state of the latest upload, so a second upload started before
 * the first finishes overwrites them.
 */
package cn.gallelia.android.user.viewmodel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BaseViewModel;
import cn.gallelia.android.databinding.RepairToolsBinding;
import cn.gallelia.android.feedback.api.FeedbackRepository;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.android.user.model.UserModel;
import cn.gallelia.android.user.view.RepairToolsActivity;
import cn.gallelia.android.utils.AppUtil;
import cn.gallelia.android.utils.net.HttpOnNextListener;
import cn.gallelia.android.utils.net.ProgressOnNextListener;
import cn.gallelia.common.utils.upload.QiNiuUploadManager;
import cn.gallelia.common.utils.upload.UploadResultCallBack;
import cn.gallelia.framework.constants.StorageDirs;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.netdiag.service.LDNetDiagnoListener;
import cn.gallelia.netdiag.service.LDNetDiagnoService;
import cn.gallelia.utils.FileUtils;
import cn.gallelia.utils.SPUtils;
import cn.gallelia.utils.TimeUtils;
import cn.gallelia.utils.ToastUtil;
import cn.gallelia.utils.apk.AppUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.dortatro.utils.log.Logger;

import org.jetbrains.annotations.NotNull;

/**
 * 修复功能的viewmodel
 */
public class RepairToolsViewModel extends BaseViewModel<RepairToolsBinding>
        implements LDNetDiagnoListener, UploadResultCallBack {
    /**
     * Receives 1 for a submitted user-log report and 2 for a submitted network diagnosis;
     * postValue lets it be set from any thread.
     */
    private MutableLiveData<Integer> resultLiveData = new MutableLiveData<>();

    private UserModel userRepository =  UserModel.getInstance();
    public RepairToolsViewModel(RxAppCompatActivity activity, RepairToolsBinding repairToolsBinding) {
        super(activity, repairToolsBinding);
    }

    /**
     * On success the activity's progress dialog is dismissed and the report type is posted to
     * resultLiveData for the activity to observe. The activity is cast to RepairToolsActivity
     * here, so this path needs that activity.
     */
    @SuppressLint("CheckResult")
    private void submitRepair(String text, int type) {
        RxSubscriber rxSubscriber = new RxSubscriber<>(new ProgressOnNextListener<String>(activity, true) {
            @Override
            public void onNext(String s) {
                ((RepairToolsActivity) activity).dismissProgressDialog();
                resultLiveData.postValue(type);
            }
        });
        FeedbackRepository.getInstance()
                .uploadLog(type, text)
                .compose(RxHelper.io_main(activity))
                .subscribeWith(rxSubscriber);
    }
    /**
     * Set by startDiagnosis and cleared by cancelDiagnosis; a finished diagnosis does not clear
     * it.
     */
    private LDNetDiagnoService netDiagnoService;

    /**
     * Tag of the latest upload; uploadResult uses it to pick the report type and puts it in the
     * description.
     */
    private String uploadTag;
    /**
     * File URL that arrives with the upload token; it is joined to the tag in the report
     * description.
     */
    private String uploadUrl;
    /**
     * Stores the tag, shows the uploading dialog and fetches a token. The token response data is a
     * JSON string with key, token and url fields. The url is kept for uploadResult, and the file
     * is uploaded under that key with this object as the callback. A failed token request shows an
     * upload-failed toast.
     */
    private void uploadFileToQiniu(String filePath, String tag) {
        this.uploadTag = tag;
        ((RepairToolsActivity) activity).showProgressDialog("上传中...");
        RxSubscriber subscriber = userRepository
                .fetchLoginToken()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new RxSubscriber<>(new HttpOnNextListener<BaseResultEntity<String>>(activity) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showShortToast(activity, "上传失败");
                    }

                    @Override
                    public void onNext(BaseResultEntity<String> baseResultEntity) {
                        JSONObject tokenInfo = JSON.parseObject(baseResultEntity.getData());
                        String key = tokenInfo.getString("key");
                        String token = tokenInfo.getString("token");
                        uploadUrl = tokenInfo.getString("url");
                        QiNiuUploadManager.getInstance().upload(filePath, token, key, RepairToolsViewModel.this, null);
                        Logger.log("RepairToolsVM", "key:" + key + " | filePath:" + filePath + " | url:" + uploadUrl);
                    }
                }));
    }

    /**
     * 将传入的日志文件打包，返回打包文件的绝对路径
     *
     * @param filePaths 待压缩的文件list
     * @return 压缩文件的absolutePath
     */
    private String zipLogFiles(String dirPath, String zipName, List<String> filePaths) {
        // Returns the archive's absolute path, or an empty string when the directory or file can't
        // be created, gzipping fails or an IOException occurs; callers test for the empty string.
        // An archive with the same name that already exists is reused rather than created.
        try {
            File dir = new File(dirPath);
            if (!dir.exists() && !dir.mkdirs()){
                return "";
            }
            File zipFile = new File(dirPath, zipName);
            if (!zipFile.exists() && !zipFile.createNewFile()){
                return "";
            }
            boolean result = FileUtils.mutileFileToGzip(filePaths, zipFile.getAbsolutePath());
            if (result){
                return zipFile.getAbsolutePath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void OnNetDiagnoFinished(String log) {
        // The finished diagnosis log goes straight into packaging and upload.
        packageNetDiagnosis(log);
    }

    @Override
    public void OnNetDiagnoUpdated(String message) {
        // Progress messages from the diagnosis are only logged.
        Logger.log("RepairToolsVM", message);
    }

    public void cancelDiagnosis() {
        // Does nothing when no diagnosis is held; clearing the field makes a repeated call a
        // no-op.
        if (netDiagnoService != null) {
            netDiagnoService.cancel(true);
            netDiagnoService = null;
        }
    }

    /**
     * The progress dialog stays up for the whole diagnosis. It is dismissed when the report is
     * submitted, when packaging fails or when the Qiniu upload fails. The version argument reads,
     * for example, v1.2(12) followed by the channel name for version name 1.2 and code 12. The
     * remaining settings are passed empty, and this object is the listener.
     */
    public void startDiagnosis() {
        if (activity instanceof RepairToolsActivity) {
            ((RepairToolsActivity) activity).showProgressDialog("诊断中大约1分钟...");
        }
        // 初始化参数
        netDiagnoService = new LDNetDiagnoService(activity.getApplicationContext(),
                AppUtils.getBuildVersionRelease(),
                activity.getString(R.string.app_name),
                String.format("v%s(%s) %s", AppUtils.getAppVersionName(activity), AppUtils.getAppVersionCode(activity), AppUtil.getChannelName()),
                String.valueOf(AppUserInfo.getInstance().getUserId()),
                "",
                "",
                "",
                "",
                "",
                "",
                this);
        netDiagnoService.setIfUseJNICTrace(true);
        netDiagnoService.execute();
    }

    public LiveData<Integer> getResultLiveData() {
        return resultLiveData;
    }

    @Override
    public void uploadResult(Bundle extra, @NotNull com.qiniu.android.http.ResponseInfo info, org.json.JSONObject response) {
        // On success the file_key read from the extra bundle is only logged.
        if (info.isOK()) {
            if (extra != null) {
                String fileName = extra.getString("file_key");
                Logger.log("RepairToolsVM", "info path:" + uploadUrl + "fileName:" + fileName);
            }
            // Concatenation turns null parts into "null", so with neither tag nor URL the text is
            // "null null", 9 characters, and the length test submits nothing.
            String description = uploadTag + " " + uploadUrl;
            if (description.length() < 10){
                return;
            }
            // The tags built in packageUserLogs and packageNetDiagnosis select report type 1 or 2;
            // any other tag submits nothing.
            if (!TextUtils.isEmpty(uploadTag)){
                if (uploadTag.contains("用户日志")){
                    submitRepair(description, 1);
                } else if (uploadTag.contains("网络诊断")){
                    submitRepair(description, 2);
                }
            }
        } else {
            // A failed upload logs the status code and error, shows the error as a toast and
            // closes the progress dialog.
            Logger.log("RepairToolsVM", "code:" + info.statusCode + "errorString:" + info.error);
            ToastUtil.showShortToast(activity, info.error);
            ((RepairToolsActivity) activity).dismissProgressDialog();
        }
    }

    /**
     * 日志文件打包, 上传
     */
    @SuppressLint("CheckResult")
    public void packageUserLogs() {
        // Zips the files under the path stored at gallelia_xlog_path and uploads the archive.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String dir = StorageDirs.tempDir.getAbsolutePath();
                ArrayList<String> logPaths = new ArrayList<>();
                // Reads the log location saved under gallelia_xlog_path, with an empty default,
                // and gathers the file paths found there. The archive xLogs goes into the temp
                // directory.
                String portPath = SPUtils.getString(FrameworkApplication.Companion.getInstance(), "gallelia_xlog_path", "");
                FileUtils.addFilePathToList(new File(portPath), logPaths);
                String zipName = "xLogs";
                String zipPath = zipLogFiles(dir, zipName, logPaths);
                Logger.log("RepairToolsVM", zipPath);
                // An empty path means zipping failed, so the error goes to onError; the emitter
                // ignores the onComplete that follows an onError.
                if (TextUtils.isEmpty(zipPath)) {
                    emitter.onError(new RuntimeException("生成日志失败"));
                } else {
                    emitter.onNext(zipPath);
                }
                emitter.onComplete();
            }
        }).compose(RxHelper.io_main(activity))
                .subscribeWith(new io.reactivex.observers.DisposableObserver<String>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                        // Shows the upload dialog as soon as the subscription starts, before the
                        // zip work.
                        if (activity instanceof RepairToolsActivity) {
                            ((RepairToolsActivity) activity).showProgressDialog("上传中...");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (activity instanceof RepairToolsActivity) {
                            ((RepairToolsActivity) activity).dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (activity instanceof RepairToolsActivity) {
                            ((RepairToolsActivity) activity).dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onNext(String path) {
                        // The tag marks the file as a user log and carries the user id, for
                        // example [用户日志][42]; uploadResult maps it to report type 1.
                        String tag = "[用户日志][" + AppUserInfo.getInstance().getUserId() + "]";
                        uploadFileToQiniu(path, tag);
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void packageNetDiagnosis(String log) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The raw diagnosis text is saved to a timestamped .log file in the networklog
                // directory and then gzipped into netdiagnose.zip there. If saving fails, the list
                // stays empty and that empty list is still passed to zipLogFiles.
                String dirPath = FileUtils.getDirPath(activity, "networklog");
                String zipName = "netdiagnose-" + TimeUtils.getCurrentTime("yyyy_MM_dd-HH_mm_ss") + ".log";
                String zipPath = dirPath + zipName;
                List<String> logPaths = new ArrayList<>();
                if (FileUtils.saveByteFile(log.getBytes(), zipPath)) {
                    logPaths.add(zipPath);
                }
                String zipName1 = "netdiagnose.zip";
                String pathName = zipLogFiles(dirPath, zipName1, logPaths);
                Logger.log("RepairToolsVM", pathName);
                if (TextUtils.isEmpty(pathName)) {
                    emitter.onError(new RuntimeException("生成日志失败"));
                } else {
                    emitter.onNext(pathName);
                }
                emitter.onComplete();
            }
        }).compose(RxHelper.io_main(activity))
                .subscribeWith(new io.reactivex.observers.DisposableObserver<String>() {

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a packaging failure closes here the dialog opened by
                        // startDiagnosis; onComplete leaves it open for the upload steps.
                        if (activity instanceof RepairToolsActivity) {
                            ((RepairToolsActivity) activity).dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onNext(String path) {
                        // Tagged as a network diagnosis with the user id, so uploadResult maps it
                        // to report type 2.
                        String tag = "[网络诊断][" + AppUserInfo.getInstance().getUserId() + "]";
                        uploadFileToQiniu(path, tag);
                    }
                });
    }
}
