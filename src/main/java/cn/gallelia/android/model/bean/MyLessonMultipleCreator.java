package cn.gallelia.android.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * CREATOR of MyLessonMultiple: reads one back from a Parcel.
 */
class MyLessonMultipleCreator implements Parcelable.Creator<MyLessonMultiple> {

    @Override
    public MyLessonMultiple createFromParcel(Parcel in) {
        return new MyLessonMultiple(in);
    }

    @Override
    public MyLessonMultiple[] newArray(int size) {
        return new MyLessonMultiple[size];
    }
}
