/*
 * Wraps a group's detail info and the current user's own membership info for display. The group
 * name, face URL and notification come back as an empty string whenever the detail info is absent.
 * It reports item type 1 with span size 5, so it takes five span units in a multi-type list.
 * getSelfInfo and getUserNameCard return the same field.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

import java.io.Serializable;

public class ClassInfo extends BwBaseMultple implements Serializable {

    private TIMGroupDetailInfo timGroupDetailInfo;
    private TIMGroupSelfInfo timGroupSelfInfo;
    private String userNameCard;

    public String getClassName() {
        return timGroupDetailInfo == null ? "" : timGroupDetailInfo.getGroupName();
    }

    public String getImgUrl() {
        return timGroupDetailInfo == null ? "" : timGroupDetailInfo.getFaceUrl();
    }

    public String getNotification() {
        return timGroupDetailInfo == null ? "" : timGroupDetailInfo.getGroupNotification();
    }

    public String getSelfInfo() {
        return userNameCard;
    }

    /**
     * Flattens the notification onto one line by replacing each newline with a space, so "a\nb"
     * becomes "a b".
     */
    public String getSimpleNotification() {
        return timGroupDetailInfo == null ? "" : timGroupDetailInfo.getGroupNotification().replaceAll("\n", " ");
    }


    public TIMGroupDetailInfo getTimGroupDetailInfo() {
        return timGroupDetailInfo;
    }

    public TIMGroupSelfInfo getTimGroupSelfInfo() {
        return timGroupSelfInfo;
    }

    public String getUserNameCard() {
        return userNameCard;
    }

    public ClassInfo setTimGroupDetailInfo(TIMGroupDetailInfo timGroupDetailInfo) {
        this.timGroupDetailInfo = timGroupDetailInfo;
        return this;
    }

    /**
     * Also derives userNameCard: the self info's name card, or the placeholder "暂无" when the self
     * info is null. A later setUserNameCard call overwrites that value.
     */
    public ClassInfo setTimGroupSelfInfo(TIMGroupSelfInfo timGroupSelfInfo) {
        this.timGroupSelfInfo = timGroupSelfInfo;
        setUserNameCard(timGroupSelfInfo == null ? "暂无" : timGroupSelfInfo.getNameCard());
        return this;
    }

    public ClassInfo setUserNameCard(String userNameCard) {
        this.userNameCard = userNameCard;
        return this;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getSpanSize() {
        return 5;
    }
}
