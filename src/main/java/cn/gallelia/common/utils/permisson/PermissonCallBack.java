package cn.gallelia.common.utils.permisson;

import java.util.Hashtable;

/**
 * 权限请求结果：所有权限都已授予时回调
 */
public interface PermissonCallBack {

    /**
     * @param permissions 请求的权限 → 权限名称的字符串资源id
     */
    void requestPermissionCallBack(Hashtable<String, Integer> permissions);
}
