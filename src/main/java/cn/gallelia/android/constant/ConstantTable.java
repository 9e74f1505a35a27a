/*
 * Exposes one shared Hashtable of strings to integers, filled once by
 * AppUtil.getPermissionStringMap.
 */
package cn.gallelia.android.constant;

import cn.gallelia.android.utils.AppUtil;

import java.util.Hashtable;

public class ConstantTable {

    public static final Hashtable<String, Integer> integerMap = AppUtil.getPermissionStringMap();
}
