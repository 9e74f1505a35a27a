/*
 * Turns one IM SDK message into the display fields of a system-message entry: a read flag, a
 * formatted date, a text tip, an image URL and a sender object parsed from a custom element. The
 * constructor computes all of these in a single pass over the message's elements, and the getters
 * only return the stored results. getImagePath chooses which size of an image to use for the width
 * the caller asks for.
 */
package cn.gallelia.android.model.bean;

import android.text.TextUtils;
import android.util.Base64;

import cn.dortatro.utils.log.Logger;

import cn.gallelia.utils.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class SystemMessage {
    private TIMMessage mTIMMessage;
    private String tips;
    private String date;
    private String imagePath;
    public boolean isRead;
    private SystemMessageUser user;

    public SystemMessage(@NotNull final TIMMessage message, final int width) {
        this.mTIMMessage = message;
        isRead = new TIMMessageExt(message).isRead();
        // timestamp() is in seconds, so it is multiplied by 1000 for Date. The result is formatted
        // in the device's default locale and time zone, with two spaces between the date and the
        // time.
        date = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault()).format(new Date(message.timestamp() * 1000L));
        long count = message.getElementCount();
        for (int index = 0; index < count; index++) {
            TIMElem timElem = message.getElement(index);
            // Text and face elements both fill tips, and only the first non-empty one is kept.
            // Only the first image element that yields an image sets imagePath. Each custom
            // element instead replaces user, so the last one that parses wins, and one that fails
            // to decode or parse is logged and leaves user unchanged. Other element types are
            // ignored.
            switch (timElem.getType()) {
                case Text:
                    if (TextUtils.isEmpty(tips)) {
                        tips = ((TIMTextElem) timElem).getText();
                    }
                    break;
                case Image:
                    if (TextUtils.isEmpty(imagePath)) {
                        ArrayList<TIMImage> imageLists = ((TIMImageElem) timElem).getImageList();
                        TIMImage image = getImagePath(imageLists, width);
                        if (image != null) {
                            imagePath = image.getUrl();
                        }
                    }
                    break;
                case Face:
                    if (TextUtils.isEmpty(tips)) {
                        TIMFaceElem timFaceElem = (TIMFaceElem) timElem;
                        byte[] data = timFaceElem.getData();
                        if (data != null) {
                            tips = new String(timFaceElem.getData(), Charset.forName("UTF-8"));
                        }
                    }
                    break;
                case Custom:
                    try {
                        TIMCustomElem customElem = ((TIMCustomElem) timElem);
                        String custom = new String(Base64.decode(customElem.getData(), Base64.DEFAULT));
                        user = JSON.parseObject(custom, SystemMessageUser.class);
                    } catch (Exception e) {
                        Logger.e(SystemMessage.class.getSimpleName(), "systemMessage:jsonFormat-error  message id:" + message.getMsgId() + "   sender:" + message.getSender());
                    }
                    break;
            }
        }
    }

    /**
     * Returns the original image when width is zero or less, or when the original is no wider than
     * width, as soon as the loop reaches it. Otherwise it returns the narrowest image at least
     * width wide, or the first image when none is. For example, with width 300 and images 198
     * wide, 720 wide and an original 1080 wide, the original is too wide, so the 720 image is
     * chosen. With width 2000 the 1080 original is returned at once.
     */
    private static TIMImage getImagePath(final ArrayList<TIMImage> images, int width) {
        if (CollectionUtil.collectionIsEmpty(images)) {
            return null;
        }
        TIMImage miniImage = null;
        for (TIMImage image : images) {
            if (image.getType() == TIMImageType.Original) {
                if (width > 0) {
                    if (width >= image.getWidth()) {
                        return image;
                    }
                } else {
                    return image;
                }
            }
            //宽度满足要求
            if (image.getWidth() >= width) {
                //只留宽度最小的
                if (miniImage == null) {
                    miniImage = image;
                } else {
                    if (miniImage.getWidth() > image.getWidth()) {
                        miniImage = image;
                    }
                }
            }

        }
        //没有宽度满足要求的图片
        if (miniImage == null) {
            return images.get(0);
        } else {
            return miniImage;
        }
    }

    public String getDate() {
        return date;
    }

    public TIMMessage getTIMMessage() {
        return mTIMMessage;
    }

    public String getTips() {
        return tips;
    }

    public SystemMessageUser getUser() {
        return user;
    }

    public boolean isRead() {
        return isRead;
    }

    public String getImagePath() {
        return imagePath;
    }
}
