/*
 * Wraps one ResourceModel from the audio player package as a list item with item type 1 and a
 * one-column span. It is Parcelable: it writes the model's own parcel form inside its own parcel.
 */
package cn.gallelia.android.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.gallelia.framework.model.BwBaseMultple;
import cn.fendavo.player.audio.ResourceModel;

public class VideoResourceBean extends BwBaseMultple implements Parcelable {

    private ResourceModel mResourcesBean;


    public ResourceModel getResourcesBean() {
        return mResourcesBean;
    }

    public VideoResourceBean setResourcesBean(ResourceModel resourcesBean) {
        mResourcesBean = resourcesBean;
        return this;
    }

    @Override
    public int getItemType() {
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
        // Delegates to ResourceModel's own parceling; a null model is written as a null marker and
        // reads back as null.
        dest.writeParcelable(this.mResourcesBean, flags);
    }

    public VideoResourceBean() {
    }

    protected VideoResourceBean(Parcel in) {
        // Passing ResourceModel's class loader lets the framework find that class's CREATOR while
        // reading.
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
