/*
 * Represents an image chat message: it builds outgoing image messages from local paths, turns a
 * message's image elements into a cached list of IMImage variants, and binds the best-fitting
 * variant into a chat row. bindView first lets the base classes draw the avatar, name and time. It
 * then calls getImages, which fills mImages on first use, and getAppropriateSizeImage, which picks
 * the variant whose width is nearest the target. getImage and getSummary read the same cache and
 * the revoke state.
 */
package cn.gallelia.im.model.message;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.gallelia.android.R;
import cn.dortatro.utils.log.Logger;
import cn.gallelia.android.databinding.ItemImageMessageBinding;

import cn.gallelia.im.util.ResourceUtil;
import cn.gallelia.image.ImageLoader;
import cn.gallelia.utils.CollectionUtil;
import cn.gallelia.utils.PhoneUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

import java.util.ArrayList;
import java.util.List;

public class ImageMessage extends Message {
    private static final String TAG = "ImageMessage";
    /**
     * Filled lazily by getImages and reused afterwards; while it stays empty, for example for a
     * status other than sending or sent, each call tries to fill it again.
     */
    private ArrayList<IMImage> mImages = new ArrayList<>();

    /**
     * Wraps a message from the SDK; MessageFactory uses it when the first element is an image.
     */
    ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Returns null for an empty list. With size <= 0 it returns the first Original image.
     * Otherwise, or if none is Original, it keeps the index whose width is closest to size,
     * starting from 0 and keeping the earlier one on ties. Example: widths 200, 720, 1080 with
     * size 660 give differences 460, 60, 420, so the 720 image wins.
     */
    private IMImage getAppropriateSizeImage(List<IMImage> images, int size) {
        if (CollectionUtil.collectionIsEmpty(images)) {
            return null;
        }
        int index = 0;
        for (int i = 0; i < images.size(); i++) {
            if (size <= 0
                    && images.get(i).getImageType() == IMImageType.Original) {
                Logger.d(ImageMessage.class.getSimpleName(), "获取合适的图片：size<=0 返回高清图片");
                return images.get(i);
            }
            if (i > 0 && Math.abs(images.get(i).getWidth() - size) < Math.abs(images.get(index).getWidth() - size)) {
                index = i;
            }
            Logger.d(ImageMessage.class.getSimpleName(), "当前图片宽：" + images.get(i).getWidth());
        }
        Logger.d(ImageMessage.class.getSimpleName(), "最终选取的图片的宽度" + images.get(index).getWidth());
        return images.get(index);
    }

    private List<IMImage> getImages() {
        if (mImages.size() == 0) {
            int c = message.getElementCount();
            for (int i = 0; i < c; i++) {
                TIMImageElem imageElem = (TIMImageElem) message.getElement(i);
                if (imageElem != null) {
                    // A sent message adds only its server variants; a message still sending first
                    // adds its local path, which reports type Original and zero dimensions.
                    switch (message.status()) {
                        case SendSucc:
                            for (TIMImage image : imageElem.getImageList()) {
                                mImages.add(new IMImage(image));
                            }
                            break;
                        case Sending:
                            mImages.add(new IMImage(imageElem.getPath()));
                            for (TIMImage image : imageElem.getImageList()) {
                                mImages.add(new IMImage(image));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        return mImages;
    }

    public ImageMessage(String... imagePaths) {
        this(false, imagePaths);
    }

    /**
     * orig true gives each element level 0, otherwise level 1, and the public constructor always
     * passes false. A null array leaves a message with no elements.
     */
    private ImageMessage(boolean orig, String... imagePaths) {
        message = new TIMMessage();
        if (imagePaths != null) {
            for (String path : imagePaths) {
                TIMImageElem imageElem = new TIMImageElem();
                imageElem.setPath(path);
                imageElem.setLevel(orig ? 0 : 1);
                message.addElement(imageElem);
            }
        }
    }

    @Override
    public void save() {

    }

    @Override
    public void bindView(String remark, @NonNull BaseViewHolder holder, @NonNull Activity activity) {
        // Runs first so the base binder registers this message and sets the avatar, name and time
        // header before the image is laid out.
        super.bindView(remark, holder, activity);
        ViewDataBinding obj = (ViewDataBinding) holder.itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
        if (obj instanceof ItemImageMessageBinding) {
            ((ItemImageMessageBinding) obj).setMessage(this);
        }
        int width = PhoneUtils.dip2px(activity.getApplicationContext(), 240);
        IMImage image = getAppropriateSizeImage(getImages(), width);
        if (image != null) {
            ImageView imageView = holder.getView(R.id.riv_image);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Portrait or square images get a 220dp box and landscape ones 234dp; the two branches
            // cover every case.
            if (image.getWidth() <= image.getHeight()) {
                param.width = PhoneUtils.dip2px(activity, 220);
            } else if (image.getWidth() > image.getHeight()) {
                param.width = PhoneUtils.dip2px(activity, 234);
            }

            // Keeps the aspect ratio: a 720x1280 variant in a 660px box gives 1280 * 660 / 720 =
            // 1173px. A local-path image reports 0x0 and falls back to WRAP_CONTENT.
            param.height = image.getWidth() > 0 && image.getHeight() > 0
                    ? (int) (image.getHeight() * ((double) param.width / image.getWidth()))
                    : LinearLayout.LayoutParams.WRAP_CONTENT;
            imageView.setLayoutParams(param);
            ImageLoader.loadRounded(activity, imageView, image.getUri(), (int) image.getWidth(), PhoneUtils.dip2px
                    (activity, 8));
            holder.addOnClickListener(R.id.riv_image);
        }
    }

    /**
     * Returns the first image of the requested type, else the first cached image, else null when
     * there are none.
     */
    public IMImage getImage(IMImageType type) {
        List<IMImage> imageList = getImages();
        if (CollectionUtil.collectionIsEmpty(imageList)) {
            return null;
        }
        for (IMImage image : imageList) {
            if (image.getImageType() == type) {
                return image;
            }
        }
        if (imageList.size() > 0) {
            return imageList.get(0);
        }
        return null;

    }

    @NonNull
    @Override
    public String getSummary() {
        String revokeSummary = getRevokeSummary();
        if (revokeSummary != null) {
            return revokeSummary;
        }
        return ResourceUtil.getString(R.string.im_summary_image);
    }

    public enum IMImageType {
        Original, // 原图
        Thumb, // 缩略图
        Large  // 大图
    }

    /**
     * Holds either a server variant or a local path; with only a path, the type is Original, size,
     * width and height are 0 and the URI is the path.
     */
    public static class IMImage {
        private TIMImage mTIMImage;
        private String mImagePath;

        public IMImage(TIMImage image) {
            mTIMImage = image;
        }

        public IMImage(String path) {
            mImagePath = path;
        }

        public long getImageSize() {
            return mTIMImage == null ? 0 : mTIMImage.getSize();
        }

        public IMImageType getImageType() {
            if (mTIMImage == null) {
                return IMImageType.Original;
            }
            switch (mTIMImage.getType()) {
                case Thumb:
                    return IMImageType.Thumb;
                case Original:
                    return IMImageType.Original;
                // Large and any type not listed both map to Large.
                case Large:
                default:
                    return IMImageType.Large;
            }
        }

        public String getUri() {
            return mTIMImage == null ? mImagePath : mTIMImage.getUrl();
        }

        public long getWidth() {
            return mTIMImage == null ? 0 : mTIMImage.getWidth();
        }

        public long getHeight() {
            return mTIMImage == null ? 0 : mTIMImage.getHeight();
        }
    }
}
