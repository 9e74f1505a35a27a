/*
 * Hosts the register and login entry screen, showing one of three button groups picked from the
 * launch extras. Its buttons start WeChat login through AppUserInfo or open the SMS login screen.
 * The activity registers itself as an account observer in onCreate and removes itself in
 * onDestroy. While registered, an update carrying a String while AppUserInfo reports a login
 * closes the screen. Leaving by back or by the close button while still logged out sends
 * LOGIN_FAIL to AppUserInfo through the private LoginObservable.
 */
package cn.gallelia.android.user.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.Unbinder;

import cn.gallelia.android.R;
import cn.gallelia.android.user.AppUserInfo;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.Observable;
import java.util.Observer;

/**
 * Entry of the login flow: WeChat login, phone register/login; a train-camp variant (register to sign up) and a
 * first-start variant. Closing it reports a failed login to AppUserInfo; a login made from here closes it.
 */
public class RegisterActivity extends RxAppCompatActivity implements Observer {
    /**
     * Intent extra keys shared by the two start methods and onCreate; "from" is written by start
     * but never read here.
     */
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_TRAIN_CAMP = "train_camp";
    private static final String EXTRA_INIT = "init";

    /**
     * Created with the activity, so AppUserInfo is already added as its observer before any back
     * press can report through it.
     */
    private final LoginObservable loginObservable = new LoginObservable();
    private Unbinder unbinder;

    public static void start(Context context, String from, boolean trainCamp) {
        context.startActivity(new Intent(context, RegisterActivity.class)
                .putExtra(EXTRA_FROM, from)
                .putExtra(EXTRA_TRAIN_CAMP, trainCamp));
    }

    public static void startFromInit(Context context, boolean init) {
        context.startActivity(new Intent(context, RegisterActivity.class).putExtra(EXTRA_INIT, init));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bw_ac_user_register);
        // The returned binder is kept so onDestroy can unbind the views.
        unbinder = new RegisterActivity_ViewBinding(this, getWindow().getDecorView());
        boolean init = getIntent().getBooleanExtra(EXTRA_INIT, false);
        boolean trainCamp = getIntent().getBooleanExtra(EXTRA_TRAIN_CAMP, false);
        // Exactly one group is visible and init wins over trainCamp: init=true shows only
        // cl_init_reg even with trainCamp=true, trainCamp alone shows traincamp_register, and
        // neither shows ll_reg.
        findViewById(R.id.cl_init_reg).setVisibility(init ? View.VISIBLE : View.GONE);
        findViewById(R.id.traincamp_register).setVisibility(!init && trainCamp ? View.VISIBLE : View.GONE);
        findViewById(R.id.ll_reg).setVisibility(!init && !trainCamp ? View.VISIBLE : View.GONE);
        // Paired with deleteAccountObserver in onDestroy.
        AppUserInfo.getInstance().addAccountObserver(this);
    }

    /**
     * Any id not matched below, including unknown ones, falls through to the SMS screen.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close) {
            // Routed through onBackPressed so the close button also reports a failed login when
            // still logged out.
            onBackPressed();
        } else if (id == R.id.bt_wx_login || id == R.id.bt_wx_login_traincamp || id == R.id.bt_wx_login_init) {
            AppUserInfo.getInstance().doWxLogin(this, null);
        } else {
            // phone register, phone login and the code register all go to the SMS login/register screen
            startActivity(new Intent(this, LeoSMSLoginActivity.class));
        }
    }

    /** A login (AppUserInfo notifies the token) ends this screen. */
    @Override
    public void update(Observable o, Object arg) {
        // Both checks are needed: a non-String notification, or a String arriving while still
        // logged out, leaves the screen open.
        if (arg instanceof String && AppUserInfo.getInstance().isLogin()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // A back press after a successful login reports nothing and simply closes the screen.
        if (!AppUserInfo.getInstance().isLogin()) {
            loginObservable.notifyLoginEvent(AppUserInfo.LOGIN_FAIL);
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Removes this from AppUserInfo's account observers before the views are unbound.
        AppUserInfo.getInstance().deleteAccountObserver(this);
        unbinder.unbind();
        super.onDestroy();
    }

    private static class LoginObservable extends Observable {
        LoginObservable() {
            addObserver(AppUserInfo.getInstance());
        }

        void notifyLoginEvent(int what) {
            // Observable.notifyObservers does nothing unless the changed flag is set first, so
            // setChanged must come before it; the int is boxed to an Integer for the observers.
            setChanged();
            notifyObservers(what);
        }
    }
}
