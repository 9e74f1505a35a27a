package cn.gallelia.android.media.dub.model.bean;

/**
 * A public config entry of the dubbing home.
 */
public class DubbingTag {

}
