package cn.gallelia.im.model.conversation;

import android.text.Spannable;
import android.text.SpannableString;

import androidx.annotation.NonNull;

import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.utils.preference.PreferenceUtils;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessageStatus;

import java.util.regex.Pattern;

public abstract class Conversation implements Comparable {

    private static final String PREF_KEY_AT_ME = "im_at_me";
    static final SpannableString EMPTY_STRING = new SpannableString("");

    static final Pattern REGEX_AT_ME = Pattern.compile("(([\\s]+@)|(^@))(.+)\\s");
    static final String AT_ME_ALL = "所有人";

    String identify;
    String avatarUrl;
    protected String name;
    protected TIMConversationType type;

    static boolean atMe(String identify) {
        return PreferenceUtils.getInstance(FrameworkApplication.Companion.getApplication())
                .getBoolean(PREF_KEY_AT_ME + identify, false);
    }

    public static void setAtMe(String identify, boolean atMe) {
        PreferenceUtils.getInstance(FrameworkApplication.Companion.getApplication())
                .putBoolean(PREF_KEY_AT_ME + identify, atMe);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        Conversation conversation = (Conversation) object;

        if (!identify.equals(conversation.identify)) {
            return false;
        }
        return type == conversation.type;
    }

    public String getIdentify() {
        return identify;
    }

    @Override
    public int hashCode() {
        int result = identify.hashCode();
        result = 31 * result + type.hashCode();
        return result;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        if (!(another instanceof Conversation)) {
            throw new ClassCastException();
        }

        long diff = ((Conversation) another).getLastMessageTime() - getLastMessageTime();
        if (diff > 0) {
            return 1;
        } else if (diff < 0) {
            return -1;
        }
        return 0;
    }

    public abstract String getName();

    public abstract int getAvatar();

    public abstract String getAvatarUrl();

    public abstract TIMMessageStatus getLastMessageStatus();

    public abstract Spannable getLastMessageSummary();

    public abstract long getLastMessageTime();

    public abstract long getUnreadNum();

    public abstract void readAllMessage();
}
