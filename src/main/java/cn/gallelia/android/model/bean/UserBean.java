/*
 * Stores the logged-in user as a Room entity in the table USER_BEAN and copies its id into shared
 * preferences. saveSelf writes the id to preferences first and then replaces the stored row with
 * this object through the app DAO. The static getUserID reads the id back from preferences only,
 * so it needs no database access. A null id is stored as an empty string, which getUserID reports
 * as 0.
 */
package cn.gallelia.android.model.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import cn.gallelia.android.db.DatabaseHolder;
import cn.gallelia.android.db.UserDao;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.utils.SPUtils;

/**
 * The logged-in user: one row of USER_BEAN, its id also kept in preferences under "userId".
 */
@Entity(tableName = "USER_BEAN")
public class UserBean {
    /**
     * The preference key that both saveSelf and getUserID use, so the two always meet on the same
     * entry.
     */
    private static final String SP_USERID = "userId";

    /**
     * The primary key is mapped to the column _id rather than to the field name.
     */
    @PrimaryKey
    @ColumnInfo(name = "_id")
    private Integer id;
    private String name;
    private int gender;
    private String mobile;
    private String photo;
    private String birthday;
    private String area;
    private String signature;
    private String token;
    private boolean binderWeChat;
    private String weChatName;
    private int account_type;

    /**
     * The id of the logged-in user, 0 when nobody is logged in (clearUserProfile blanks it).
     */
    public static int getUserID() {
        // The default "" covers a missing key, which then takes the same path as a blanked one.
        String id = SPUtils.getString(FrameworkApplication.Companion.getApplication(), SP_USERID, "");
        try {
            // For example, "42" gives 42 and "" gives 0, with no parse attempted for the empty
            // string.
            return id.isEmpty() ? 0 : Integer.parseInt(id);
        } catch (NumberFormatException e) {
            // A value that is not a number, or one out of int range such as "2147483648", throws
            // here and is reported as 0, just like no user.
            return 0;
        }
    }

    /**
     * Remembers the id and makes this the one stored user.
     */
    public void saveSelf() {
        // The id is written before the database calls, so if those throw, the preferences already
        // hold the new id.
        SPUtils.putString(FrameworkApplication.Companion.getApplication(), SP_USERID,
                id == null ? "" : String.valueOf(id), false);
        UserDao dao = DatabaseHolder.getInstance().getAppDao();
        // Delete runs before insert, so the new row is written only after the old stored user is
        // cleared.
        dao.delete();
        dao.insert(this);
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isBinderWeChat() {
        return binderWeChat;
    }

    public void setBinderWeChat(boolean binderWeChat) {
        this.binderWeChat = binderWeChat;
    }

    public String getWeChatName() {
        return weChatName;
    }

    public void setWeChatName(String weChatName) {
        this.weChatName = weChatName;
    }

    public int getAccount_type() {
        return account_type;
    }

    public void setAccount_type(int account_type) {
        this.account_type = account_type;
    }
}
