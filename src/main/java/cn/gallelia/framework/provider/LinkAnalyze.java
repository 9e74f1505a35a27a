/*
 * ARouter provider contract that handles a URL within a given context according to its link type
 * and returns a boolean from that handling.
 */
package cn.gallelia.framework.provider;

import android.content.Context;

import cn.gallelia.framework.constants.LinkAnalysisType;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 链接解析（"/link/analyze"）
 */
public interface LinkAnalyze extends IProvider {

    boolean analyze(Context context, String url, LinkAnalysisType type);

    /**
     * 在app内打开课程里的链接，按h5 -> app的链接处理
     */
    default void open(Context context, String url, String courseId) {
        // The default passes the URL through as WEB type and does not use the boolean that analyze
        // returns.
        analyze(context, url, LinkAnalysisType.WEB);
    }
}
