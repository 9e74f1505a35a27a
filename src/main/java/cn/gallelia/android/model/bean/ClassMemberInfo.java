/*
 * A display model for one group member, filled mostly from the IM SDK's member record. Setting
 * that record copies its role, its name card and a custom "Group_Monitor" value into plain fields.
 * It reports item type 2 with span size 1. Avatar URL and name can also be set on their own, but
 * number is only read here.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupMemberRoleType;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class ClassMemberInfo extends BwBaseMultple implements Serializable {


    private String avatarUrl;
    private String cusRoleType;
    private String name;
    private String number;
    private int roleType;
    private TIMGroupMemberInfo timGroupMemberInfo;

    /**
     * A null record leaves every field as it was. The custom value is decoded only when both the
     * map and the "Group_Monitor" key are present. Java platforms always support UTF-8, so in
     * practice the catch does not run and cusRoleType keeps its earlier value only when decoding
     * is skipped.
     */
    private void initFields(TIMGroupMemberInfo timGroupMemberInfo) {
        if (timGroupMemberInfo == null) {
            return;
        }
        roleType = timGroupMemberInfo.getRole();
        name = timGroupMemberInfo.getNameCard();
        Map<String, byte[]> customInfo = timGroupMemberInfo.getCustomInfo();
        if (customInfo != null) {
            byte[] cusRoleTypeBytes = customInfo.get("Group_Monitor");
            if (cusRoleTypeBytes != null) {
                try {
                    cusRoleType = new String(cusRoleTypeBytes, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCusRoleType() {
        return cusRoleType;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public int getRoleType() {
        return roleType;
    }

    public TIMGroupMemberInfo getTimGroupMemberInfo() {
        return timGroupMemberInfo;
    }

    public ClassMemberInfo setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public ClassMemberInfo setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * initFields overwrites name with the member's name card, so setName has to be called after
     * this when a different display name is wanted.
     */
    public ClassMemberInfo setTimGroupMemberInfo(TIMGroupMemberInfo timGroupMemberInfo) {
        this.timGroupMemberInfo = timGroupMemberInfo;
        initFields(timGroupMemberInfo);
        return this;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
