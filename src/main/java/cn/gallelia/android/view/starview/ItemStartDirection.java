package cn.gallelia.android.view.starview;

/**
 * Where stars are first placed; this also fixes each star's main direction of travel.
 */
public enum ItemStartDirection {
    CENTER, // 星星从中心随机分布
    LEFT,   // 星星从左侧开始分布
    RIGHT,  // 星星从右侧开始分布
    TOP,    // 星星从顶部开始分布
    BOTTOM  // 星星从底部开始分布
}
