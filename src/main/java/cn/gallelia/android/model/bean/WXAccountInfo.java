package cn.gallelia.android.model.bean;

/**
 * The WeChat user as WeChat's sns/userinfo answers it (the app reads the nickname).
 */
public class WXAccountInfo {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
