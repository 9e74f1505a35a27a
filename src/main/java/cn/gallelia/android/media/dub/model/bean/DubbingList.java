package cn.gallelia.android.media.dub.model.bean;

/**
 * A page of dubbing materials.
 */
public class DubbingList {

}
