/*
 * Names the three outcomes of a data load: loading, loaded, failed.
 */
package cn.gallelia.android.constant;

public enum DataLoadState {
    /**
     * 正在加载
     */
    LOADING,
    /**
     * 加载已经完成
     */
    LOADED,
    /**
     * 数据获取失败
     */
    FAILED;
}
