/*
 * Wraps BabyApi as a process-wide singleton and adds local storage of babies through the DAO from
 * DatabaseHolder. The four network methods pass their arguments unchanged to apiService, which is
 * inherited from BaseApiService, and return its Observable, so nothing is sent until the caller
 * subscribes. replaceBabies and clearBabies touch only the local DAO and run on the calling
 * thread.
 */
package cn.gallelia.android.user.model;

import cn.gallelia.android.db.DatabaseHolder;
import cn.gallelia.android.model.bean.BabyBean;
import cn.gallelia.android.model.bean.BabyInfo;
import cn.gallelia.android.model.bean.BabyList;
import cn.gallelia.http.Api.BaseResultEntity;

import app.net.BaseApiService;

import io.reactivex.Observable;

import java.util.List;

public class BabyModel extends BaseApiService<BabyApi> {


    static class Holder {
        /**
         * Built when Holder is first loaded, which Java class initialisation does once, on the
         * first getInstance call.
         */
        public static BabyModel instance = new BabyModel();
    }

    public static BabyModel getInstance() {
        return Holder.instance;
    }

    /**
     * Private, so code outside this class gets the model only through getInstance.
     */
    private BabyModel() {}

    /**
     * http method : POST
     * 删除宝宝
     */

    public Observable<BaseResultEntity<String>> deleteBaby(int id) { return apiService.deleteBaby(id); }

    /**
     * http method : POST
     * 创建宝宝
     */

    public Observable<BaseResultEntity<BabyBean>> addBaby(String header_image, String user_name, String en_name, String birthday, int gender, String sibling_order) { return apiService.addBaby(header_image, user_name, en_name, birthday, gender, sibling_order); }

    /**
     * http method : GET
     * 获取宝宝列表
     */

    public Observable<BaseResultEntity<BabyList>> getBabyList() { return apiService.getBabyList(); }

    /**
     * http method : POST
     * 更新宝宝资料
     */

    public Observable<BaseResultEntity<BabyInfo>> updateBaby(int id, String header_image, String user_name, String en_name, String birthday, int gender, String sibling_order) { return apiService.updateBaby(id, header_image, user_name, en_name, birthday, gender, sibling_order);}


    /**
     * Calls the DAO's delete before any insert, so the stored babies come only from this list. A
     * null list, or null entries in it, still runs the delete but inserts nothing for them.
     * Example: [a, null, b] gives one delete and then two inserts.
     */
    public void replaceBabies(List<BabyBean> babies) {
        DatabaseHolder.getInstance().getBabyDao().delete();
        if (babies != null) {
            for (BabyBean baby : babies) {
                if (baby != null) {
                    DatabaseHolder.getInstance().getBabyDao().insert(baby);
                }
            }
        }
    }

    public void clearBabies() {
        DatabaseHolder.getInstance().getBabyDao().delete();
    }

}
