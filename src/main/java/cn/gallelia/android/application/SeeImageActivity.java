/*
 * Full-screen viewer that pages through a list of image URLs passed in the extras. Each page is
 * loaded with Glide, and tapping the photo or the save button closes the screen. Once a page
 * finishes loading, ImageLoaderUtils reports the image's local cache file through getFilePath,
 * which fills cachedImagePaths. A long press reads that map to decode a QR code from the file with
 * ImageUtils. onAnalyzeSuccess stores the decoded text and adds a third popup action, and
 * onItemClick then shares, saves or opens that result. All lookups go through currentIndex and
 * adapter.getImageUrl, so map keys always match the URL form Glide loaded.
 */
package cn.gallelia.android.application;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.gallelia.android.R;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.constant.link.LinkNavigator;
import cn.gallelia.android.constant.model.model.LinkAnalysisType;
import cn.gallelia.android.databinding.BwAcSeephotoBinding;
import cn.gallelia.android.home.view.WebViewActivity;
import cn.gallelia.android.view.dialog.CommonDialog;
import cn.gallelia.android.view.pupuwindow.ImageActionPopup;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.FileUtils;
import cn.gallelia.utils.PhoneUtils;
import cn.gallelia.utils.ShareUtils;
import cn.gallelia.utils.StringUtils;
import cn.gallelia.utils.ToastUtil;
import cn.dortatro.utils.log.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.graphics.drawable.BitmapDrawable;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.dortatro.common.app.Constants;
import com.dortatro.common.utils.imgloader.BitmapUtil;
import cn.gallelia.image.FilePathCallback;
import com.dortatro.common.utils.imgloader.ImageLoaderUtils;
import cn.gallelia.common.utils.permisson.PermissonCallBack;
import cn.gallelia.common.utils.permisson.RequestPermissionUtil;
import cn.gallelia.common.view.photoview.PhotoView;
import cn.gallelia.common.view.photoview.PhotoViewAttacher;
import com.google.zxing.client.android.utils.AnalyzeCallback;
import com.google.zxing.client.android.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * 查看大图Activity
 */
public class SeeImageActivity extends BwBaseToolBarActivity<BwAcSeephotoBinding> implements ViewPager.OnPageChangeListener, View.OnClickListener,
        View.OnLongClickListener, AdapterView.OnItemClickListener, CommonDialog.Listener, FilePathCallback, PhotoViewAttacher.OnPhotoTapListener, AnalyzeCallback {

    /**
     * Created in setUpView and cleared in DestroyViewAndThing.
     */
    private PhotoPagerAdapter adapter;
    /**
     * Raw URLs from the extras; getImageUrl may append a resize query, so the map keys below use
     * the transformed form, not these strings.
     */
    private List<String> imageUrls;
    /**
     * Index of the page on screen; every popup action reads it to find which image to act on.
     */
    private int currentIndex = 0;
    private ImageActionPopup actionPopup;
    /**
     * Decoded QR text keyed by the local cache file path (the path handed to the decoder), not by
     * the image URL. Only successes are stored, so an image that fails to decode is decoded again
     * on every long press.
     */
    private HashMap<String, String> recognizedResults = new HashMap<>();
    /**
     * Maps the display URL from getImageUrl to the local cache file path reported after Glide
     * loads it; an entry exists only once that page has finished loading.
     */
    private HashMap<String, String> cachedImagePaths = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // FLAG_FULLSCREEN hides the status bar; it is set before super.onCreate runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_ac_seephoto;
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    protected void setUpView(@LayoutRes int layoutResId) {
        // setUpView reads currentIndex and imageUrls.size(), so both must already be filled from
        // the extras when this runs.
        super.setUpView(layoutResId);
        adapter = new PhotoPagerAdapter();
        bindingView.viewPager.setAdapter(adapter);
        bindingView.viewPager.setCurrentItem(currentIndex);
        bindingView.viewPager.setOnPageChangeListener(this);
        bindingView.viewPager.setEnabled(false);
        bindingView.tvSaveBigImage.setOnClickListener(this);
        // The counter is 1-based: index 0 of a 3-image list shows "1 / 3".
        bindingView.pageText.setText((currentIndex + 1) + " / " + imageUrls.size());
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
        // The list arrives as a Serializable; "imageTag" falls back to 0 when absent, so the first
        // image is shown.
        imageUrls = (List<String>) extras.getSerializable("ImageUrls"); // 图片地址
        currentIndex = extras.getInt("imageTag"); // 当前展示图片
        // A null or empty list shows an error toast and closes the screen.
        if (CollectionUtil.collectionIsEmpty(imageUrls)) {
            ToastUtil.showShortToast(this, "参数错误");
            finish();
        }
    }

    /**
     * Does not call super, so neither this activity nor its views write any state into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        finish();
    }

    @Override
    public void onOutsidePhotoTap() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save_big_image:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // currentIndex is kept in step here because the popup actions use it rather than asking
        // the ViewPager.
        bindingView.pageText.setText((position + 1) + " / " + imageUrls.size());
        currentIndex = position;//重新获取当前显示的位置
        bindingView.viewPager.setTag(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onLongClick(View v) {
        // The popup is built once with the two fixed actions. On later long presses the QR action
        // left over from a previous image is removed first, so the list starts again at two items.
        if (actionPopup == null) {
            ArrayList<String> actions = new ArrayList<>();
            actions.add("发送给朋友");
            actions.add("保存到手机");
            actionPopup = new ImageActionPopup(actions, this, this);
        } else if (actionPopup.getItems().size() > 2) {
            actionPopup.getItems().remove(2);
        }
        // If the current image's cache path is known, a QR result already stored for that path
        // adds the QR action at once. Otherwise decoding starts asynchronously and its result
        // arrives in onAnalyzeSuccess. If the image has not finished loading, the popup shows only
        // share and save.
        if (cachedImagePaths != null && !CollectionUtil.collectionIsEmpty(imageUrls)) {
            if (cachedImagePaths.containsKey(adapter.getImageUrl(currentIndex))) {
                if (recognizedResults.containsKey(cachedImagePaths.get(adapter.getImageUrl(currentIndex)))) {
                    Logger.e("已经识别到二维码：uri-" + adapter.getImageUrl(currentIndex) + " ----" + cachedImagePaths.get(adapter.getImageUrl(currentIndex)) + "------" + recognizedResults.get(cachedImagePaths.get(adapter.getImageUrl(currentIndex))));
                    actionPopup.getItems().add("识别图中二维码");
                } else {
                    Logger.e("开始识别二维码" + cachedImagePaths.get(adapter.getImageUrl(currentIndex)));
                    ImageUtils.deCodeImage(cachedImagePaths.get(adapter.getImageUrl(currentIndex)), this);
                }
            }
            actionPopup.showPopupWindow();
            // Returning true consumes the long press; false is returned only when the list is
            // empty or the map has been cleared on destroy.
            return true;
        }
        return false;
    }

    @Override
    public void getFilePath(String uri, String path) {
        // Empty keys or paths are ignored, as are paths that arrive after destroy has cleared the
        // map.
        if (cachedImagePaths != null && !StringUtils.isEmpty(uri) && !StringUtils.isEmpty(path)) {
            cachedImagePaths.put(uri, path);
            Logger.e("查看大图缓存路径：" + uri + "----------\n" + path);
        }
    }

    @Override
    public void onAnalyzeSuccess(String uri, String result) {
        // The null check covers results arriving after DestroyViewAndThing.
        if (recognizedResults != null) {
            recognizedResults.put(uri, result);
        }
        if (actionPopup != null) {
            // The size check stops the QR action from being added twice. The path comparison
            // ignores a result for an image the user has already paged away from.
            if (actionPopup.isShowing() && actionPopup.getItems().size() == 2) {
                if (uri.equals(cachedImagePaths.get(adapter.getImageUrl(currentIndex)))) {
                    actionPopup.getItems().add("识别图中二维码");
                    actionPopup.refreshItems();
                }
            }
        }
        Logger.e("图片识别为：" + uri + "------------" + result);
    }

    @Override
    public void onAnalyzeFailed() {
        Logger.e("图片识别失败");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // Sharing needs the cached file. It is copied into Constants.SHAREIMAGEPATH with a
                // jpeg extension, and a file Uri of the copy is shared; any exception during copy
                // or share ends in a failure toast.
                if (StringUtils.isEmpty(cachedImagePaths.get(adapter.getImageUrl(currentIndex)))) {
                    ToastUtil.showShortToast(this, "抱歉,暂不可分享此图片");
                    break;
                }
                String sharePicPath = null;
                try {
                    File file = new File(cachedImagePaths.get(adapter.getImageUrl(currentIndex)));
                    File copyfile = FileUtils.copyFile(file, Constants.SHAREIMAGEPATH, "jpeg");
                    sharePicPath = copyfile.getAbsolutePath();
                    Logger.e("获取旧文件路径" + file.getAbsolutePath() + "\n新文件路径：" + sharePicPath);
                    ShareUtils.shareImage(this, Uri.fromFile(copyfile), "分享到");
                } catch (Exception e) {
                    Logger.e(e.toString());
                    ToastUtil.showShortToast(this, "分享失败~");
                }
                break;
            case 1:
                // Saving takes the bitmap shown on the primary page. Only a BitmapDrawable is
                // saved; any other drawable type does nothing.
                PhotoView imageView = (PhotoView) adapter.getCurrentView().findViewById(R.id.zoom_image_view);
                final Drawable drawable = imageView.getDrawable();
                if (drawable != null && drawable instanceof BitmapDrawable) {
                    BitmapDrawable bd = (BitmapDrawable) drawable;
                    saveBitmap(bd.getBitmap());
                }
                break;
            case 2://识别图中二维码
                // Hands the decoded QR text to LinkNavigator, found through the same URL to path
                // to result chain used when the action was added.
                LinkNavigator.navigate(this, recognizedResults.get(cachedImagePaths.get(adapter.getImageUrl(currentIndex))), LinkAnalysisType.SCAN);
                break;
            default:
                break;
        }
        // The popup is closed after every choice, including positions that do nothing.
        if (actionPopup.isShowing()) {
            actionPopup.dismiss();
        }
    }

    @Override
    public void onCancelClick(int position) {

    }

    @Override
    public void openWebPage(int position) {
        Bundle b = new Bundle();
        // The decoded QR text for the current image is passed to WebViewActivity as its URL;
        // position is not used.
        b.putString("WEB_PARAM_URL", recognizedResults.get(cachedImagePaths.get(adapter.getImageUrl(currentIndex))));
        startActivity(new Intent(this, WebViewActivity.class).putExtras(b));
    }

    /**
     * Creates one page per URL and remembers the page the pager treats as primary, so the save
     * action can reach that page's PhotoView.
     */
    private class PhotoPagerAdapter extends PagerAdapter {
        LayoutInflater inflater;

        private View currentView;

        PhotoPagerAdapter() {
            this.inflater = getLayoutInflater();
        }

        /**
         * The page the pager currently shows.
         */
        private View getCurrentView() {
            return currentView;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            currentView = (View) object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.viewpager_very_image, container, false);
            final PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.zoom_image_view);
            final ProgressBar loadingBar = (ProgressBar) imageLayout.findViewById(R.id.loading);
            final String imageUri = getImageUrl(position);
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar.setClickable(false);
            // Crossfades over 700 ms. Both listener methods return false, so Glide still handles
            // the result itself and puts the drawable into photoView.
            Glide.with(SeeImageActivity.this).load(imageUri).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(700)).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                    ToastUtil.showShortToast(getApplicationContext(), "资源加载异常");
                    loadingBar.setVisibility(View.GONE);
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    loadingBar.setVisibility(View.GONE);
                    // Requests the cached file for imageUri at window size; the path comes back
                    // through getFilePath under this same key.
                    ImageLoaderUtils.getImgPathFromCache(getApplication(), imageUri, PhoneUtils.getWindowWidth(SeeImageActivity.this), PhoneUtils.getWindowHight(SeeImageActivity.this), SeeImageActivity.this);
                    // A drawable taller than the display is center-cropped, otherwise fitted. For
                    // example, a 3000 px tall image on a 1920 px display gets CENTER_CROP.
                    if (resource.getIntrinsicHeight() > getWindowManager().getDefaultDisplay().getHeight()) {//如果加载图片的高度大于当前屏幕的高度
                        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    } else {
                        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                    return false;
                }

            }).diskCacheStrategy(DiskCacheStrategy.ALL).into(photoView);

            photoView.setOnPhotoTapListener(SeeImageActivity.this);//设置点击photoview关闭页面

            photoView.setOnLongClickListener(SeeImageActivity.this);//长按photoview事件

            // Adds the page's layout to the pager container at index 0.
            container.addView(imageLayout, 0);
            currentView = imageLayout;
            return imageLayout;
        }

        /**
         * URLs containing Constants.QINIUTAG get a width suffix. On a 1080 px wide window, "a.jpg"
         * becomes "a.jpg?imageView2/2/w/1080". Glide loading and every map lookup use this same
         * result.
         */
        String getImageUrl(int position) {
            String imageUri;
            if (imageUrls.get(position) != null && imageUrls.get(position).contains(Constants.QINIUTAG)) {
                imageUri = imageUrls.get(position) + "?imageView2/2/w/" + PhoneUtils.getWindowWidth(SeeImageActivity.this);
            } else {
                imageUri = imageUrls.get(position);
            }

            return imageUri;
        }

        @Override
        public int getCount() {
            // A null or empty list yields zero pages.
            return CollectionUtil.collectionIsEmpty(imageUrls) ? 0 : imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Asks for write-storage permission and, in the callback, saves the bitmap to
     * Constants.DOWNLOADPATH under a millisecond-timestamp name ending in .jpeg.
     */
    private void saveBitmap(final Bitmap bitmap) {
        Hashtable<String, Integer> permissons = new Hashtable<>();
        permissons.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.bw_permisson_write);
        RequestPermissionUtil.requestPermission(this, permissons, new PermissonCallBack() {
            @Override
            public void requestPermissionCallBack(Hashtable<String, Integer> permissons) {
                BitmapUtil.savePhotoToSDCard(getApplication(), bitmap, Constants.DOWNLOADPATH, System.currentTimeMillis() + ".jpeg");
            }
        });
    }

    @Override
    protected void DestroyViewAndThing() {
        super.DestroyViewAndThing();
        if (actionPopup != null) {
            actionPopup.dismiss();
            actionPopup = null;
        }
        adapter = null;
        imageUrls = null;
        cachedImagePaths = null;
        recognizedResults = null;
    }

}
