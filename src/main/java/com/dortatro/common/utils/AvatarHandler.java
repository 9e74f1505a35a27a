/*
 * Gets an image path from the camera or a document picker, optionally passes it through the system
 * crop activity, and reports the final path to whichever listeners are set. takePhoto and
 * pickPhoto launch activities for result, and the host activity must forward its onActivityResult
 * here, where the request code selects the next step. imgFile, outPutFile and outputUri carry
 * state from each launch to its result, so one request should complete before another starts.
 * After cropping, a background task decodes the crop output, saves it again at quality 80, deletes
 * the intermediate files and reports the new path on the main thread.
 */
package com.dortatro.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import android.text.TextUtils;

import cn.gallelia.utils.ImageUtil;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;
import cn.dortatro.utils.log.Logger;

import cn.gallelia.framework.constants.StorageDirs;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;

@SuppressWarnings("WeakerAccess")
public class AvatarHandler {
    /**
     * These three codes tell the results apart in onActivityResult, so they must not clash with
     * request codes the host activity uses for its own launches.
     */
    private static final int REQUEST_CODE_CAMERA = 18;
    private static final int REQUEST_CODE_ALBUM = 19;
    private static final int PHOTO_REQUEST_CUT = 30000;

    /**
     * Held weakly so the handler does not keep a finished activity alive; each entry point returns
     * early once it has been collected.
     */
    private WeakReference<Activity> mActivity;

    /**
     * Each constructor sets only one of these two listeners; setOnFinishListener can add the
     * other, and then both are called.
     */
    private OnFinishListener onFinishListener;
    private ImageFetchedListener imageFetchedListener;
    // 裁剪输出的宽高（像素）
    private int photoSize = 200;
    // false 时不裁剪，直接返回原图路径
    private boolean crop = true;

    /**
     * Set when an activity is launched and read when its result arrives; they live only on this
     * instance, so a recreated handler cannot finish an earlier request.
     */
    private File outPutFile = null;
    private Uri outputUri;
    private File imgFile;

    public interface OnFinishListener {
        void onFinish(String imgPath);
    }

    public interface ImageFetchedListener {
        void imageFetched(String imagePath);
    }

    public AvatarHandler(Activity context, OnFinishListener listener) {
        mActivity = new WeakReference<>(context);
        this.onFinishListener = listener;
    }

    public AvatarHandler(Activity context, ImageFetchedListener listener) {
        mActivity = new WeakReference<>(context);
        this.imageFetchedListener = listener;
    }

    public void setPhotoSize(int photoSize) {
        this.photoSize = photoSize;
    }

    /**
     * The flag is read later, in onActivityResult, so it decides whether this launch's result is
     * cropped.
     */
    public void takePhoto(boolean crop) {
        this.crop = crop;
        takePhoto();
    }

    public void pickPhoto(boolean crop) {
        this.crop = crop;
        pickPhoto();
    }

    /**
     * Passes the same path to both listeners when both are set, including the empty string that
     * handleAlbum reports on failure.
     */
    private void notifyFinish(String imgPath) {
        if (null != onFinishListener) {
            onFinishListener.onFinish(imgPath);
        }
        if (null != imageFetchedListener) {
            imageFetchedListener.imageFetched(imgPath);
        }
    }

    /**
     * Files are named by the current time in milliseconds, so a second call within the same
     * millisecond reuses the same name.
     */
    public void takePhoto() {
        Activity activity = mActivity.get();
        if (null == activity) {
            return;
        }
        if (!StorageDirs.imageDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            StorageDirs.imageDir.mkdirs();
        }
        //拍照路径
        imgFile = new File(StorageDirs.imageDir, System.currentTimeMillis() + ".jpg");
        Logger.LOGD(getClass().getSimpleName(), "拍照图片的绝对路径：" + imgFile.getAbsolutePath());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //设置拍照图片的保存地址
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(activity,
                    "cn.gallelia.android.fileprovider", imgFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(imgFile));
        }
        // When no camera app accepts the intent, imgFile is cleared so that a late result fails
        // the existence check in onActivityResult.
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (Exception e) {
            e.toString();
            ToastUtil.showShortToast(activity, "摄像头尚未准备好");
            imgFile = null;
        }
    }

    public void pickPhoto() {
        Activity activity = mActivity.get();
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits the picker to URIs that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * Any result that is not RESULT_OK shows the failure toast, including results for request
     * codes this handler never started.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (null == activity) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    if (imgFile == null || !imgFile.exists()) {
                        ToastUtil.showShortToast(activity, "拍照返回imageFile 为空" + imgFile);
                        return;
                    }
                    if (!crop) {
                        notifyFinish(imgFile.getAbsolutePath());
                        return;
                    }
                    // A fresh timestamped file is the crop target; outputUri is what MySaveTask
                    // reads after the crop returns.
                    outPutFile = new File(StorageDirs.imageDir, System
                            .currentTimeMillis() + ".jpg");
                    outputUri = Uri.fromFile(outPutFile);
                    startPhotoZoom(imgFile, outPutFile, photoSize);
                    break;
                case REQUEST_CODE_ALBUM:
                    handleAlbum(data);
                    break;
                case PHOTO_REQUEST_CUT:
                    // If the crop activity returns no intent, nothing is reported even though the
                    // crop may have written its file.
                    if (data != null) {
                        revisePhoto(activity, data);
                    }
                    break;
                default:
                    break;
            }
        } else {
            ToastUtil.showShortToast(activity, "操作失败");
        }
    }

    private void revisePhoto(Activity activity, Intent data) {
        // A null outputUri means no crop target was prepared by this instance, so there is nothing
        // to read.
        if (data == null || outputUri == null) {
            ToastUtil.showShortToast(activity, "选择图片发生错误，图片可能已经移位或删除");
            return;
        }
        MySaveTask saveTask = new MySaveTask(data);
        saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void handleAlbum(Intent data) {
        if (null == data) {
            return;
        }
        if (null == data.getData()) {
            return;
        }
        if (null == mActivity) {
            return;
        }
        if (null == mActivity.get()) {
            return;
        }
        if (!StorageDirs.imageDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            StorageDirs.imageDir.mkdirs();
        }
        // The crop target is created before the path check, so it is prepared even when the picked
        // URI cannot be resolved.
        outPutFile = new File(StorageDirs.imageDir, System.currentTimeMillis() + ".jpg");
        outputUri = Uri.fromFile(outPutFile);
        String path = ImageUtil.getImageAbsolutePath(mActivity.get(), data.getData());
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showShortToast(mActivity.get(), "抱歉，未能获取到您设备图片信息");
            // The listeners still get a call, with an empty path, so callers can tell that the
            // pick failed.
            notifyFinish("");
            return;
        }
        if (!crop) {
            notifyFinish(path);
            return;
        }
        File file = new File(path);
        startPhotoZoom(file, outPutFile, photoSize);
    }

    private class MySaveTask extends AsyncTask<Void, Void, String> {

        public MySaveTask(Intent data) {

        }

        /**
         * Runs on the thread pool; the camera photo and the crop output are deleted whether or not
         * decoding succeeded, so a null result leaves no files behind.
         */
        @Override
        protected String doInBackground(Void... voids) {
            Bitmap bitmap = saveImage(outputUri);
            String newImagePath = null;
            if (null != bitmap) {
                newImagePath = AndroidNUtils.saveBitmapByQuality(bitmap, 80);
            }
            if (imgFile != null && imgFile.exists()) {
                Logger.LOGD("GifHeaderParser", "刪除拍照文件" + imgFile.delete());
                imgFile = null;
            }
            if (outPutFile != null && outPutFile.exists()) {
                Logger.LOGD("GifHeaderParser", "刪除未压缩图片文件" + outPutFile.delete());
                outPutFile = null;
            }
            Logger.LOGD("GifHeaderParser", "压缩后图片的路径为：" + newImagePath);
            return newImagePath;
        }

        @Override
        protected void onPostExecute(String imgPath) {
            super.onPostExecute(imgPath);
            // A null or empty path means decoding or saving failed, and then no listener is
            // called.
            if (StringUtils.isEmpty(imgPath)) {
                return;
            }
            notifyFinish(imgPath);
        }
    }

    /**
     * Returns null on any failure, including a collected activity; try-with-resources closes the
     * stream even when decoding throws.
     */
    private Bitmap saveImage(Uri uri) {
        Bitmap bitmap = null;
        try {
            Activity activity = mActivity.get();
            if (null != activity) {
                try (InputStream in = activity.getApplication().getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Replaces any earlier OnFinishListener and returns this, so calls can be chained.
     */
    public AvatarHandler setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
        return this;
    }

    /**
     * @param size 输出图片的宽高（像素）
     */
    public void startPhotoZoom(File inPutOriginFile, File inPutOutFile, int size) {
        // Asks for a 1:1 crop scaled to size by size pixels and written to inPutOutFile. For
        // example, with the default photoSize of 200 the output is 200×200. The result comes back
        // under PHOTO_REQUEST_CUT.
        Activity activity = mActivity.get();
        if (null == activity) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(AndroidNUtils.getImageContentUri(activity, inPutOriginFile), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "jpg");//返回数据格式
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(inPutOutFile));// 裁剪后图片路径
        // Extras with the same key replace earlier ones, so the format that is sent is this JPEG
        // value.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // When no activity accepts the crop intent, the uncropped original path is reported
        // instead.
        try {
            activity.startActivityForResult(intent, PHOTO_REQUEST_CUT);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.LOGE(getClass().getSimpleName(), "裁剪调用异常，返回原图");
            if (!TextUtils.isEmpty(inPutOriginFile.getAbsolutePath())) {
                notifyFinish(inPutOriginFile.getAbsolutePath());
            }
        }
    }
}
