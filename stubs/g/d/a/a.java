// Stand-in for an unknown debug-kit SDK under the obfuscated name g.d.a.a (install(app, kits), then a process callback): no kit runs here.
package g.d.a;

import android.app.Application;

import java.util.List;

public final class a {

    private a() {
    }

    public static void a(Application application, List<Object> kits) {
    }

    public static void b(g.d.a.b.a.a callback) {
    }
}
