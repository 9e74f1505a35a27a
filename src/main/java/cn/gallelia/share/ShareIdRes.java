/*
 * Holds literal int resource identifiers for the award and WeChat share entries.
 */
package cn.gallelia.share;

public final class ShareIdRes {
    public static final int share_award = 2131690009;
    public static final int share_award_disable = 2131690010;
    public static final int share_wx_friends = 2131690011;
    public static final int share_wx_moments = 2131690012;
}
