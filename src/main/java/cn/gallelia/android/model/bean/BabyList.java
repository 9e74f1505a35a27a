package cn.gallelia.android.model.bean;

import cn.gallelia.android.db.BabyDao;
import cn.gallelia.android.db.DatabaseHolder;

import java.util.List;

/**
 * The user's babies as user/baby/list and user/profile answer them; the static methods keep the local copy.
 */
public class BabyList {
    private List<BabyBean> items;

    public List<BabyBean> getItems() {
        return items;
    }

    public void setItems(List<BabyBean> items) {
        this.items = items;
    }

    public static void clearLocalBabies() {
        DatabaseHolder.getInstance().getBabyDao().delete();
    }

    public static void saveBabiesToLocal(List<BabyBean> babies) {
        BabyDao dao = DatabaseHolder.getInstance().getBabyDao();
        for (BabyBean baby : babies) {
            dao.insert(baby);
        }
    }
}
