package cn.gallelia.im.util;

import cn.gallelia.framework.ui.base.FrameworkApplication;

/**
 * Strings for the IM models, which have no Context of their own.
 */
public class ResourceUtil {

    public static String getString(int resId, Object... formatArgs) {
        return FrameworkApplication.Companion.getAppContext().getString(resId, formatArgs);
    }
}
