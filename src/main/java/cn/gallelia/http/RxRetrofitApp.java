package cn.gallelia.http;

import android.content.Context;

public class RxRetrofitApp {
    private static Context context;
    private static boolean debug = true;

    public static Context getApplication() {
        return context;
    }

    public static void init(Context context) {
        setApplication(context);
        setDebug(true);
    }

    public static void init(Context context, boolean debug) {
        setApplication(context);
        setDebug(debug);
    }

    public static boolean isDebug() {
        return debug;
    }

    private static void setApplication(Context application) {
        context = application;
    }

    public static void setDebug(boolean debug) {
        RxRetrofitApp.debug = debug;
    }
}
