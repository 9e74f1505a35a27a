/*
 * Choices for when tracked events are uploaded: batched later, or at once.
 */
package cn.gallelia.statistic;

/**
 * 数据上传策略：定时上传（先本地持久化，定时批量上传）或实时上传。
 */
public enum Strategy {
    TIMING,
    REAL_TIME
}
