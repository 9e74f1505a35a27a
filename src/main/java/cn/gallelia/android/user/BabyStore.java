package cn.gallelia.android.user;

import android.text.TextUtils;

import cn.gallelia.android.db.DatabaseHolder;
import cn.gallelia.android.model.bean.BabyBean;
import cn.gallelia.framework.ui.base.FrameworkApplication;
import cn.gallelia.utils.SPUtils;

import java.util.List;

/**
 * The babies stored on this device and whether the main screen should ask for the baby's profile.
 */
public class BabyStore {
    private static final String KEY_SHOW = "gallelia_alert_add_baby";

    /** Turned on by a login through doLogin, off when the add-baby screen has been shown. */
    public static void setShowState(boolean show) {
        SPUtils.putBoolean(FrameworkApplication.Companion.getApplication(), KEY_SHOW, show);
    }

    /** Asked for while logged in, the prompt is on and no baby with a name and a birthday is stored. */
    public static boolean isNeedAlertAddBaby() {
        if (!AppUserInfo.getInstance().isLogin()
                || !SPUtils.getBoolean(FrameworkApplication.Companion.getApplication(), KEY_SHOW, false)) {
            return false;
        }
        BabyBean baby = getLastBaby();
        return baby == null || TextUtils.isEmpty(baby.getName()) || TextUtils.isEmpty(baby.getBirthday());
    }

    /** The last stored baby, null when there is none. */
    public static BabyBean getLastBaby() {
        List<BabyBean> babies = DatabaseHolder.getInstance().getBabyDao().getAll();
        return babies == null || babies.isEmpty() ? null : babies.get(babies.size() - 1);
    }
}
