package cn.gallelia.android.media.dub.model.bean;

/**
 * A page of the user's published dubbings.
 */
public class CompleteList {

}
