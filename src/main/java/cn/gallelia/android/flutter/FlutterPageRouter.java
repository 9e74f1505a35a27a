package cn.gallelia.android.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class FlutterPageRouter {
    private static final Map<String, String> ROUTE_MAP = new HashMap<String, String>() {
        {
            put("/cartoon", "/cartoon/cartoon_list");
            //绘本列表页
            put("/book", "/book/main_list");
            //绘本详情页
            put("/book_detail", "/book_preview");
            //VIP 详情页面
            put("/vip","/vip/vip_detail");
        }
    };

    public static boolean openUrl(Context context, String url) {
        return openUrlWithParams(context, url, null);
    }

    public static boolean openUrlWithParams(Context context, String url, @Nullable Map params) {
        // A null map is replaced with an empty one, so the builder always receives a map.
        return openUrlForResult(context, url ,params==null? new HashMap():params, 0);
    }

    public static boolean openUrlForResult(Context context, String url, Map params, int requestCode) {
        Log.i("openPageByUrl", url);
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if ("gallelia".equals(scheme)) {
                String host = uri.getHost();
                String path = uri.getPath();
                if ("flutter".equals(host) && !TextUtils.isEmpty(path)) {
                    String routePath = ROUTE_MAP.get(path);
                    // Unmapped paths are passed through unchanged; for example, /other stays
                    // /other.
                    if (TextUtils.isEmpty(routePath)){
                        routePath = path;
                    }
                    final BoostFlutterActivity.NewEngineIntentBuilder builder = BoostFlutterActivity.withNewEngine();

                    builder.url(routePath);
                    builder.params(params);
                    builder.backgroundMode(BoostFlutterActivity.BackgroundMode.opaque);
                    final Intent intent = builder.build(context);

                    // Launched from an Activity, the page can return a result under requestCode;
                    // other contexts start it without a result.
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        context.startActivity(intent);
                    }
                    return true;
                }
            }
        } catch (Throwable tr) {
            // Any failure while parsing the URL or launching the page is printed and reported as
            // false instead of being thrown.
            tr.printStackTrace();
        }
        return false;
    }
}
