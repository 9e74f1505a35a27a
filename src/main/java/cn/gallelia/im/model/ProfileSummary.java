package cn.gallelia.im.model;

public interface ProfileSummary {

    String getIdentify();

    String getName();

    String getDescription();

    String getAvatarUrl();

    int getAvatarRes();
}
