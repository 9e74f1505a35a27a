/*
 * Shows a full-screen pager of images from a list of URLs, with a long-press menu to share an
 * image, save it, or follow a QR code found in it. Each page loads its image with Glide; once
 * loaded, ImageLoader.cacheImageFile reports the local file back through getFilePath, which fills
 * imagePaths (URL to local path). A long press uses that path to look up a stored QR result or
 * start a decode, whose result onAnalyzeSuccess keeps in qrCodeResults (path to content) and can
 * add a third menu entry while the menu is open. Menu actions and the dialog's OK button resolve
 * the current image through currentIndex, then imagePaths, then qrCodeResults. DestroyViewAndThing
 * nulls the lists and maps, so the async callbacks check for null.
 */
package cn.gallelia.android.view.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.dortatro.utils.log.Logger;
import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.databinding.ViewPagerBinding;
import cn.gallelia.android.home.view.WebViewActivity;
import cn.gallelia.android.link.viewmodel.LinkAnalyzeVM;
import cn.gallelia.android.view.listpopup.ListPopup;
import cn.gallelia.android.view.dialog.CommonDialogFragment;
import cn.gallelia.common.utils.permisson.RequestPermissionUtil;
import cn.gallelia.common.view.photoview.PhotoView;
import cn.gallelia.common.view.photoview.PhotoViewAttacher;
import cn.gallelia.framework.constants.LinkAnalysisType;
import cn.gallelia.framework.constants.StorageDirs;
import cn.gallelia.image.FilePathCallback;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.share.ShareHandlerActivity;
import cn.gallelia.share.bean.ShareEntity;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.FileUtils;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.client.android.utils.AnalyzeCallback;
import com.google.zxing.client.android.utils.ImageUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * 图片展示
 */
@Route(path = "/app/SeeImageActivity")
public class SeeImageActivity extends BwBaseToolBarActivity<ViewPagerBinding> implements PhotoViewAttacher.OnPhotoTapListener,
        View.OnClickListener, ViewPager.OnPageChangeListener, FilePathCallback, AnalyzeCallback, View.OnLongClickListener, AdapterView.OnItemClickListener, CommonDialogFragment.OnDialogButtonClickListener {

    /**
     * Filled from the "ImageUrls" extra. The keys of imagePaths are these exact strings, without
     * the width query that getImageUrl adds.
     */
    private List<String> imageUrls;
    /**
     * Page on screen; it starts from the "imageTag" extra and is then updated by onPageSelected.
     */
    private int currentIndex = 0;
    private ImagePagerAdapter pagerAdapter;
    /**
     * Created on the first long press and reused. Its item list is shared with the popup, so adds
     * and removes here change the menu.
     */
    private ListPopup popupWindow;
    //图片 路径-图片二维码内容
    private HashMap<String, String> qrCodeResults = new HashMap<>();
    //图片 路径-图片路径-文件缓存
    private HashMap<String, String> imagePaths = new HashMap<>();

    /**
     * 保存文件到相册
     *
     * @param bitmap
     */
    private void saveBitmapToAlbum(final Bitmap bitmap) {
        // Maps the permission to the string resource passed along with the request; the save
        // itself runs in the callback.
        Hashtable<String, Integer> table = new Hashtable<>();
        table.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.bw_permisson_write);
        RequestPermissionUtil.requestPermission(SeeImageActivity.this, table, permissions -> {
            // Title is the current time in milliseconds and the description is empty; the toast
            // appears only when the insert returns a URI.
            String savedUri = MediaStore.Images.Media.insertImage(getContentResolver(),
                    bitmap, String.valueOf(System.currentTimeMillis()), "");
            if (savedUri != null) {
                ToastUtil.showShortToast(SeeImageActivity.this, "图片已保存至相册", 1);
            }
        });

    }


    /**
     * 压缩图片后保存到相册
     */
    private void decodeQrCode(final String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        // Compresses the cached file on the io scheduler and hands the bitmap to saveBitmapToAlbum
        // on the main thread. Menu item 1 ("保存到手机") calls this.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap bmp = ImageUtils.getCompressedBitmap(imagePath);
                emitter.onNext(bmp);
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        if (bitmap == null) {
                            return;
                        }

                        saveBitmapToAlbum(bitmap);

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void BtOkClick(int TagInt) {
        Bundle bundle = new Bundle();
        // Chains the current URL to its cached local path and then to the decoded QR content, and
        // passes the result to WebViewActivity as WEB_PARAM_URL. If any link in the chain is
        // missing, the extra is null.
        bundle.putString("WEB_PARAM_URL", qrCodeResults.get(imagePaths.get(imageUrls.get(currentIndex))));
        startActivity(new Intent(SeeImageActivity.this, WebViewActivity.class).putExtras(bundle));
    }

    @Override
    protected void DestroyViewAndThing() {
        super.DestroyViewAndThing();
        // The popup is dismissed before the reference is dropped so it does not stay on screen
        // over the closing activity.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        // After this the adapter count is 0, and getFilePath and onAnalyzeSuccess skip their map
        // writes.
        pagerAdapter = null;
        imageUrls = null;
        imagePaths = null;
        qrCodeResults = null;
    }

    @Override
    protected int getContentViewLayoutID() {

        return R.layout.bw_ac_seephoto;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);

        imageUrls = (List<String>) extras.getSerializable("ImageUrls");
        currentIndex = extras.getInt("imageTag");

        // An absent or empty list ends the activity with a toast.
        if (CollectionUtil.collectionIsEmpty(imageUrls)) {
            ToastUtil.showShortToast(this, "参数错误");
            finish();
        }
    }

    @Override
    public void getFilePath(String imageUrl, String localPath) {
        // The resize query appended by getImageUrl is stripped so the key matches the entry in
        // imageUrls, e.g. "a.jpg?imageView2/2/w/1080" becomes "a.jpg".
        if (imageUrl.contains("?imageView2/2/w/")) {
            imageUrl = imageUrl.substring(0, imageUrl.lastIndexOf("?imageView2/2/w/"));
        }
        // imagePaths is null after DestroyViewAndThing, and a load can still finish after that.
        if (imagePaths != null && !StringUtils.isEmpty(imageUrl) && !StringUtils.isEmpty(localPath)) {
            imagePaths.put(imageUrl, localPath);
            Logger.log("查看大图缓存路径：" + imageUrl + "----------\n" + localPath);
        }
    }

    @Override
    public void onAnalyzeFailed() {
        Logger.log("图片识别失败");
    }

    @Override
    public void onAnalyzeSuccess(String imagePath, String content) {
        // Results are keyed by local file path, not by URL.
        if (qrCodeResults != null) {
            qrCodeResults.put(imagePath, content);
        }
        // The QR entry is added only while the menu is open with just its two base items and the
        // result belongs to the image on screen. A late result for another page or a repeated
        // result does not add it a second time.
        if (popupWindow != null && popupWindow.isShowing()
                && popupWindow.getItems().size() == 2
                && imagePath.equals(imagePaths.get(imageUrls.get(currentIndex)))) {
            popupWindow.getItems().add("识别图中二维码");
            popupWindow.notifyDataChanged();
        }
        Logger.log("图片识别为：" + imagePath + "------------" + content);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save_big_image) {
            finish();
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void setUpView(@LayoutRes int layout) {
        super.setUpView(layout);
        pagerAdapter = new ImagePagerAdapter();
        bindingView.viewPager.setAdapter(pagerAdapter);
        // Opens on the requested image. The counter is 1-based, e.g. index 2 of 5 shows "3 / 5".
        bindingView.viewPager.setCurrentItem(currentIndex);
        bindingView.viewPager.setOnPageChangeListener(this);
        bindingView.viewPager.setEnabled(false);
        bindingView.imageView.setOnClickListener(this);
        bindingView.textView.setText(currentIndex + 1 + " / " + imageUrls.size());
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        finish();
    }

    @Override
    public void onOutsidePhotoTap() {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // The counter and currentIndex change together, and every menu action reads currentIndex.
        bindingView.textView.setText(position + 1 + " / " + imageUrls.size());
        currentIndex = position;
        bindingView.viewPager.setTag(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public boolean onLongClick(View v) {
        if (popupWindow == null) {
            ArrayList<String> items = new ArrayList<>();
            items.add("发送给朋友");
            items.add("保存到手机");
            popupWindow = new ListPopup(items, SeeImageActivity.this, this);
        } else {
            // A reused popup may still hold the QR entry from an earlier image, so it is removed
            // here and re-added only if the current image has a result.
            if (popupWindow.getItems().size() > 2) {
                popupWindow.getItems().remove(2);
            }
        }

        // Returns false without showing the menu once the activity's data has been cleared.
        if (imagePaths == null || CollectionUtil.collectionIsEmpty(imageUrls)) return false;

        // Until the page's image has loaded and its file path has been reported, no QR decode is
        // tried and the menu shows only two items.
        if (imagePaths.containsKey(imageUrls.get(currentIndex))) {

            if (qrCodeResults.containsKey(imagePaths.get(imageUrls.get(currentIndex)))) {
                Logger.log("已经识别到二维码：" +
                        "uri-" + imageUrls.get(currentIndex) + " ----" + imagePaths.get(imageUrls.get(currentIndex)) + "------" + qrCodeResults.get(imagePaths.get(imageUrls.get(currentIndex))));
                popupWindow.getItems().add("识别图中二维码");
            } else {

                Logger.log("开始识别二维码" + imagePaths.get(imageUrls.get(currentIndex)));
                // The decode runs asynchronously; onAnalyzeSuccess adds the menu item if the
                // result arrives while the menu is still open.
                ImageUtils.deCodeImage(imagePaths.get(imageUrls.get(currentIndex)), this);
            }
        }
        popupWindow.showPopupWindow();
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the menu order: 0 share, 1 save, 2 QR code, which is present only when
        // a result exists.
        switch (position) {
            case 0:
                if (StringUtils.isEmpty(imagePaths.get(imageUrls.get(currentIndex)))) {
                    ToastUtil.showShortToast(SeeImageActivity.this, "抱歉,暂不可分享此图片");
                } else {

                    try {
                        File oldFile = new File(imagePaths.get(imageUrls.get(currentIndex)));
                        // Shares a copy placed in the temp directory with a png extension rather
                        // than the cache file itself. Any failure while copying or starting the
                        // share shows "分享失败~".
                        File destFile = FileUtils.copyFile(oldFile, StorageDirs.tempDir.getPath(), "png");

                        Logger.log("SeeImageActivity", oldFile.getAbsolutePath());
                        ShareEntity.Builder builder = new ShareEntity.Builder();
                        builder.imagePath(destFile.getPath());
                        builder.localImage(true);
                        builder.type("img");
                        builder.title("查看大图");
                        ShareHandlerActivity.start(SeeImageActivity.this, builder.build(), 1);
                    } catch (Exception e) {
                        Logger.log(e.toString());
                        ToastUtil.showShortToast(SeeImageActivity.this, "分享失败~");
                    }
                }
                break;
            case 1:
                decodeQrCode(imagePaths.get(imageUrls.get(currentIndex)));

                break;
            case 2:
                //二维码识别
                LinkAnalyzeVM.schemeAnalyze(SeeImageActivity.this, qrCodeResults.get(imagePaths.get(imageUrls.get(currentIndex))), LinkAnalysisType.SCAN);
                break;
            default:
                break;
        }
        // The menu closes after every choice.
        if (popupWindow.isShowing()) popupWindow.dismiss();
    }


    /**
     * Builds one page per URL. ViewPager creates pages on demand and removes them through
     * destroyItem.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        LayoutInflater inflater = getLayoutInflater();
        private View currentView;

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public int getCount() {
            // Also covers the null list left by DestroyViewAndThing.
            if (CollectionUtil.collectionIsEmpty(imageUrls)) {
                return 0;
            }
            return imageUrls.size();
        }

        public Object instantiateItem(final ViewGroup container, int position) {
            // Each page has its own spinner, hidden when the load succeeds or fails.
            View imageLayout = inflater.inflate(R.layout.viewpager_very_image, container, false);
            final PhotoView photoView = imageLayout.findViewById(R.id.zoom_image_view);
            final ProgressBar progress = imageLayout.findViewById(R.id.loading);

            String imageUrl = getImageUrl(position);
            progress.setVisibility(View.VISIBLE);
            progress.setClickable(false);

            Glide.with(SeeImageActivity.this)
                    .load(imageUrl)
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            // Passes the sized URL and this activity as the callback, which is why
                            // getFilePath strips the width query before using the URL as a key.
                            ImageLoader.cacheImageFile(getApplication(),
                                    imageUrl, PhoneUtils.getWindowWidth(SeeImageActivity.this), PhoneUtils.getWindowHight(SeeImageActivity.this), SeeImageActivity.this);
                            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

                            // Returning false lets Glide still set the drawable into photoView.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            ToastUtil.showShortToast(getApplicationContext(), "资源加载异常");
                            progress.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(photoView);
            // A tap closes the viewer and a long press opens the menu.
            photoView.setOnPhotoTapListener(SeeImageActivity.this);
            photoView.setOnLongClickListener(SeeImageActivity.this);
            container.addView(imageLayout, 0);
            currentView = imageLayout;
            return imageLayout;
        }


        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity comparison is enough.
            return view == object;
        }

        public String getImageUrl(int position) {
            // URLs containing "images.example" get a resize query carrying the window width, e.g.
            // "a.jpg?imageView2/2/w/1080" for a 1080 px window; all other URLs are used unchanged.
            if (imageUrls.get(position) != null &&
                    imageUrls.get(position).contains("images.example")) {
                return imageUrls.get(position) + "?imageView2/2/w/" + PhoneUtils.getWindowWidth(SeeImageActivity.this);
            }
            return imageUrls.get(position);
        }
    }

    @Override
    public void cancelClick(int TagInt) {

    }
}
