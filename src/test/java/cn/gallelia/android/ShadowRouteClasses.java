/*
 * Robolectric shadow that replaces ARouter's ClassUtils.getFileNameByPackageName, returning the
 * fully qualified names of classes directly inside a package by scanning each class path entry.
 * Directory entries are listed at the package's folder, and jar entries are filtered by that
 * folder prefix. Both cases skip subpackages, and the set removes duplicates found in several
 * entries.
 */
package cn.gallelia.android;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The host's part of ARouter's route discovery: on a device ARouter lists the classes of a package from the app's
 * dex files, which Robolectric does not have; here they are listed from the class path.
 */
@Implements(ClassUtils.class)
public class ShadowRouteClasses {

    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        // For example com.a.b becomes com/a/b/, which matches both a folder path and a jar entry
        // prefix.
        String dir = packageName.replace('.', '/') + "/";
        Set<String> names = new HashSet<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File file = new File(entry);
            if (file.isDirectory()) {
                String[] children = new File(file, dir).list();
                // list gives null when this class path entry has no such folder, which is read as
                // no classes.
                for (String child : children == null ? new String[0] : children) {
                    if (child.endsWith(".class")) {
                        // Strips the six-character .class suffix, so Foo.class gives
                        // packageName.Foo; nested classes such as Foo$Bar.class are included as
                        // well.
                        names.add(packageName + "." + child.substring(0, child.length() - 6));
                    }
                }
            } else if (file.getName().endsWith(".jar")) {
                try (ZipFile jar = new ZipFile(file)) {
                    for (Enumeration<? extends ZipEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String name = e.nextElement().getName();
                        // No further slash after the prefix keeps classes of the package itself
                        // and skips its subpackages.
                        if (name.startsWith(dir) && name.endsWith(".class") && name.indexOf('/', dir.length()) < 0) {
                            names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
        return names;
    }
}
