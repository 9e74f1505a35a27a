package base.core.util.dialog;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for dialogs shown outside an activity; set once at start-up.
 */
public final class DialogHelper {
    private static final DialogHelper INSTANCE = new DialogHelper();

    private Context context;

    private DialogHelper() {
    }

    public static DialogHelper getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        context = application.getApplicationContext();
    }
}
