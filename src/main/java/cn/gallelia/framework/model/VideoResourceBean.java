/*
 * Represents one entry of a video list that wraps a single player ResourceModel and can be passed
 * through a Parcel. writeToParcel and the Parcel constructor form a pair: the first writes the
 * resource, and the second reads it back with ResourceModel's class loader. The two must therefore
 * keep the same fields in the same order.
 */
package cn.gallelia.framework.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.gallelia.player.audio.ResourceModel;

/**
 * 视频列表的一项，包装一个播放资源
 */
public class VideoResourceBean extends BwBaseMultple implements Parcelable {

    private ResourceModel mResourcesBean;

    public VideoResourceBean() {
    }

    public ResourceModel getResourcesBean() {
        return mResourcesBean;
    }

    /**
     * Returns this so creation can be chained, as in new
     * VideoResourceBean().setResourcesBean(model).
     */
    public VideoResourceBean setResourcesBean(ResourceModel resourcesBean) {
        mResourcesBean = resourcesBean;
        return this;
    }

    @Override
    public int getItemType() {
        // getItemType and getSpanSize both return the fixed value 1 for every instance.
        return 1;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mResourcesBean, flags);
    }

    protected VideoResourceBean(Parcel in) {
        this.mResourcesBean = in.readParcelable(ResourceModel.class.getClassLoader());
    }

    public static final Creator<VideoResourceBean> CREATOR = new Creator<VideoResourceBean>() {
        @Override
        public VideoResourceBean createFromParcel(Parcel source) {
            return new VideoResourceBean(source);
        }

        @Override
        public VideoResourceBean[] newArray(int size) {
            return new VideoResourceBean[size];
        }
    };
}
