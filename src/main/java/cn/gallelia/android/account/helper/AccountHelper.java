package cn.gallelia.android.account.helper;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import cn.dortatro.httpcommon.RxHelper;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.collect2.CollectManager;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.http.Api.BaseResultEntity;
import cn.gallelia.http.subscribers.RxSubscriber;
import cn.gallelia.utils.ToastUtil;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Login checks and login entry for screens, and the collect (favourite) state of a resource: its view is selected
 * while it is collected. Collect states: 1 collected, 2 not collected, 3 not known yet (asked for, the view follows).
 */
public class AccountHelper {

    private static final int PAGE_SIZE = 20;
    /** Collect requests still running; release() drops them when the screen goes. */
    private static final CompositeDisposable requests = new CompositeDisposable();

    public static boolean isLogin() {
        return AppUserInfo.getInstance().isLogin();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    /**
     * Opens the login screens; {@code from} is where the request came from (callers pass 2, a tab).
     */
    public static void toLogin(Context context, int from) {
        AppUserInfo.getInstance().doLogin(context);
    }

    public static void requestLogin(Context context, int from) {
        toLogin(context, from);
    }

    /**
     * The login dialog with the reason shown.
     */
    public static void toLogin(FragmentActivity activity, String tip, boolean cancelable, boolean showClose) {
        AppUserInfo.getInstance().showLoginDialog(activity, tip, cancelable, showClose);
    }

    public static void goLogin(FragmentActivity activity, String tip, boolean cancelable, boolean showClose) {
        toLogin(activity, tip, cancelable, showClose);
    }

    public static void getCollectList(BwBaseToolBarActivity activity, int type, int page, RxSubscriber subscriber) {
        CollectManager.getInstance().getCollectList(page, PAGE_SIZE)
                .compose(RxHelper.io_main(activity))
                .subscribe(subscriber);
    }

    /**
     * The cached state of the resource, shown on the view; when it is not known yet it is asked for and the view
     * follows the answer.
     */
    public static int checkCollectState(FragmentActivity activity, int type, long sourceId, View collectView) {
        int state = CollectManager.getInstance().getCachedCollectState(sourceId);
        if (state != 3) {
            collectView.setSelected(state == 1);
            return state;
        }
        requests.add(CollectManager.getInstance().queryCollectState(type, sourceId)
                .compose(RxHelper.<BaseResultEntity<Boolean>>io_main())
                .subscribe(result -> {
                    boolean collected = Boolean.TRUE.equals(result.getData());
                    CollectManager.getInstance().setCollectState(sourceId, collected);
                    collectView.setSelected(collected);
                }, Throwable::printStackTrace));
        return state;
    }

    public static void bindCollectView(RxAppCompatActivity activity, int type, long sourceId, View collectView) {
        checkCollectState(activity, type, sourceId, collectView);
    }

    public static void addCollect(FragmentActivity activity, long sourceId, String url, String chName, String enName,
                                  String image, View collectView, long courseId, double duration, int type, String content) {
        requests.add(CollectManager.getInstance().addCollect(type, sourceId, url, chName, enName, courseId, duration, image, content)
                .compose(RxHelper.<BaseResultEntity<String>>io_main())
                .subscribe(result -> {
                    CollectManager.getInstance().setCollectState(sourceId, true);
                    collectView.setSelected(true);
                }, e -> ToastUtil.showShortToast(activity, "收藏失败")));
    }

    public static void addCollection(FragmentActivity activity, long sourceId, String url, String chName, String enName,
                                     String image, View collectView, long courseId, double duration, int type, String content) {
        addCollect(activity, sourceId, url, chName, enName, image, collectView, courseId, duration, type, content);
    }

    public static void cancelCollect(FragmentActivity activity, int type, long sourceId, View collectView) {
        requests.add(CollectManager.getInstance().deleteCollect(type, sourceId)
                .compose(RxHelper.<BaseResultEntity<String>>io_main())
                .subscribe(result -> {
                    CollectManager.getInstance().setCollectState(sourceId, false);
                    collectView.setSelected(false);
                }, e -> ToastUtil.showShortToast(activity, "取消收藏失败")));
    }

    public static void removeCollection(FragmentActivity activity, int type, long sourceId, View collectView) {
        cancelCollect(activity, type, sourceId, collectView);
    }

    public static void release() {
        requests.clear();
    }
}
