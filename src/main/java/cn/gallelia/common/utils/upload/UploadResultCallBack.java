/*
 * Callback for a finished upload, given the request info, the response body and the Bundle with
 * key and path.
 */
package cn.gallelia.common.utils.upload;

import android.os.Bundle;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

/**
 * 上传结果；extra 含 "task_tag"、"file_key"（文件key）和 "file_path"（本地文件）
 */
public interface UploadResultCallBack {

    void uploadResult(Bundle extra, ResponseInfo info, JSONObject response);
}
