package cn.gallelia.share;

/**
 * ON_SHARE: a share was handed to a channel; POST_SHARE: the channel answered.
 */
public enum ShareTime {
    ON_SHARE,
    POST_SHARE
}
