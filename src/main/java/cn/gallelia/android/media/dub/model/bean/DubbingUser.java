package cn.gallelia.android.media.dub.model.bean;

/**
 * A user who dubbed a material.
 */
public class DubbingUser {

}
