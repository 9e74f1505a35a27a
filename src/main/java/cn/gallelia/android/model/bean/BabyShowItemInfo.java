/*
 * Holds one integer type for a baby-show item. It is built from the key/value extras of an OpBean
 * and can be passed on either by Java serialization or through a Parcel that carries that single
 * int.
 */
package cn.gallelia.android.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BabyShowItemInfo implements Serializable, Parcelable {

    /**
     * {
     * "type": "1"
     * }
     */
    private int type;

    public BabyShowItemInfo() {
    }

    /**
     * Returns null when the bean has no extras; otherwise a new info whose type comes from the
     * last "type" entry, staying 0 if there is none. A non-numeric value makes Integer.parseInt
     * throw NumberFormatException.
     */
    public static BabyShowItemInfo createBabyShowItemInfo(OpBean bean) {
        OpBean.Ext[] exts = bean.getExt();
        if (exts == null) return null;
        BabyShowItemInfo info = new BabyShowItemInfo();
        for (OpBean.Ext ext : exts) {
            String k = ext.getKey();
            String v = ext.getValue();
            if ("type".equals(k)) {
                info.setType(Integer.parseInt(v));
            }
        }
        return info;
    }

    public int getType() {
        return type;
    }

    public BabyShowItemInfo setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds only the type, so the Parcel constructor must read back exactly one
        // int.
        dest.writeInt(this.type);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public BabyShowItemInfo(int type) {
        this.type = type;
    }

    protected BabyShowItemInfo(Parcel in) {
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<BabyShowItemInfo> CREATOR = new BabyShowItemInfoCreator();
}
