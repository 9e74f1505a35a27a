package cn.gallelia.framework.constants;

/**
 * desc : 链接类型
 */
public enum LinkAnalysisType {
    /**
     * 扫描
     */
    SCAN,
    /**
     * 推送
     */
    PUSH,
    /**
     * h5 -> app
     */
    WEB
}
