/*
 * Runs the app under Robolectric, either from main or as a test. It starts the local backend on a
 * fixed port, points the app's API properties at it, copies the native library file into place,
 * then starts the launcher activity and follows each activity the app opens after it. An optional
 * link property is resolved to an activity and followed the same way. The activity shown last has
 * its view tree printed and drawn to a PNG file. The main looper is paused, so the app's delayed
 * work runs only while follow idles it.
 */
package cn.gallelia.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the backend stand-in on 127.0.0.1, then the app as the system starts it (its Application, the launcher
 * activity, then every activity the app opens itself), optionally a gallelia:// link handed to the app as intent data.
 * Prints the view tree of the screen that shows and writes a PNG of it (-Dscreenshot).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    /**
     * Runs this class through JUnit; the first failure prints its trace and exits with status 1,
     * otherwise the process exits with 0. The explicit exit ends the JVM even while other
     * non-daemon threads are alive.
     */
    public static void main(String[] args) {
        for (Failure failure : JUnitCore.runClasses(LaunchApp.class).getFailures()) {
            System.out.println(failure.getTrace());
            System.exit(1);
        }
        System.exit(0);
    }

    @Test
    public void start() throws Exception {
        int port = Integer.getInteger("backend.port", 8787);
        Backend.start(port);
        // Type 4 with this host selects the local backend, the same settings LocalBackend uses.
        System.setProperty("api_type", "4");
        System.setProperty("api_host", "http://127.0.0.1:" + port);
        installNativeLibraries();

        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The launch intent names the launcher activity's component, so follow can load its class
        // directly.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity activity = follow(intent);
        String link = System.getProperty("link", "");
        // An empty value or one starting with $ counts as no link, and the launcher chain's last
        // activity is shown.
        if (!link.isEmpty() && !link.startsWith("$")) {
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // Resolves by the link's action and data; the class name is then set explicitly,
            // because follow loads the class from the intent's component.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
            System.out.println("link " + link + " -> " + (info == null ? "no activity" : info.activityInfo.name));
            if (info != null) {
                view.setClassName(pkg, info.activityInfo.name);
                activity = follow(view);
            }
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("Showing " + activity.getClass().getName());
        print(decor, "");
        // The bitmap takes the decor view's laid-out size in pixels; the configured 360x640 dp
        // screen at xhdpi is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The default path is relative to the working directory, and FileOutputStream fails if the
        // parent folder does not exist.
        String out = System.getProperty("screenshot", "target/screenshot.png");
        try (FileOutputStream file = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("Screenshot " + out + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }

    /**
     * What a device's package installer does with the app's native libraries: gives the app its native library folder
     * and puts them there, executable. Here the one the app runs is FFmpeg's program, its stand-in stubs/libffcmd.so.
     */
    public static void installNativeLibraries() throws IOException {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        File dir = new File(info.dataDir, "lib");
        // The folder is created under the app's data directory; REPLACE_EXISTING lets repeated
        // runs overwrite an earlier copy.
        dir.mkdirs();
        info.nativeLibraryDir = dir.getPath();
        File ffcmd = new File(dir, "libffcmd.so");
        // The source path is relative to the working directory, so a missing file throws here
        // before any activity starts.
        Files.copy(new File("stubs/libffcmd.so").toPath(), ffcmd.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // Marks the copy executable, as an installed native library would be.
        ffcmd.setExecutable(true);
    }

    /** Starts the activity for this intent, then each one the app starts itself, as long as it does. */
    private static Activity follow(Intent intent) throws ClassNotFoundException {
        Activity shown = null;
        // At most 10 activities are followed, which stops a chain of activities that keep starting
        // each other.
        for (int hops = 0; intent != null && hops < 10; hops++) {
            // Needs an explicit component; implicit next intents are given one at the end of the
            // loop before they come back here.
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("start " + cls.getName() + (intent.getData() == null ? "" : " " + intent.getData()));
            // setup runs create, start, post-create, resume and makes the activity visible before
            // the looper is idled.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            shown = controller.get();
            intent = null;
            // Advances the main looper by up to 10 seconds in 1-second steps, stopping as soon as
            // the activity starts another, so a delay under 10 seconds before the next activity is
            // still followed.
            for (int second = 0; second < 10 && intent == null; second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // getNextStartedActivity removes the intent it returns, so each start is seen
                // once.
                intent = shadowOf(shown).getNextStartedActivity();
            }
            // An implicit next intent is resolved through the package manager; if nothing matches,
            // the chain ends and the current activity is returned.
            if (intent != null && intent.getComponent() == null) {
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                if (info == null) {
                    System.out.println("no activity for " + intent);
                    intent = null;
                } else {
                    intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                }
            }
        }
        // The last activity built, or null when the first intent was null and the loop never ran.
        return shown;
    }

    /**
     * Prints one line per view with simple class name, id name, text, pixel size and visibility,
     * then recurses with deeper indent into groups that are not gone; a gone group's line is
     * printed but not its children.
     */
    private static void print(View view, String indent) {
        // Only positive ids are named, so View.NO_ID, which is -1, prints nothing.
        String id = view.getId() > 0 ? " #" + idName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text
                + " [" + view.getWidth() + "x" + view.getHeight() + "]" + shown);
        if (view instanceof ViewGroup && view.getVisibility() != View.GONE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    /**
     * An id without a resource entry makes getResourceEntryName throw Resources.NotFoundException,
     * a RuntimeException, and the id is then shown in hex.
     */
    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return Integer.toHexString(view.getId());
        }
    }
}
