package cn.gallelia.android.constant.model.model;

/**
 * Where a link came from when it is handed to LinkNavigator.
 */
public enum LinkAnalysisType {
    SCAN,//扫描二维码
    PUSH,//推送消息
    WEB//网页链接
}
