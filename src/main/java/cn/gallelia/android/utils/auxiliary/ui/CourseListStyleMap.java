/*
 * Lookup table built once in a static initializer, indexed by CourseListUIStyle ordinal: LIST
 * gives 1, MAP 2, DEFAULT 3. Any other enum constant keeps the array's default 0.
 */
package cn.gallelia.android.utils.auxiliary.ui;

import cn.gallelia.android.course3.model.bean.CourseListUIStyle;

/**
 * 将 CourseListUIStyle 的序号映射为 switch 分支序号
 */
public final class CourseListStyleMap {
    /**
     * Sized to the enum's constant count, so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$cn$gallelia$android$course3$model$bean$CourseListUIStyle = new int[CourseListUIStyle.values().length];

    static {
        $SwitchMap$cn$gallelia$android$course3$model$bean$CourseListUIStyle[CourseListUIStyle.LIST.ordinal()] = 1;
        $SwitchMap$cn$gallelia$android$course3$model$bean$CourseListUIStyle[CourseListUIStyle.MAP.ordinal()] = 2;
        $SwitchMap$cn$gallelia$android$course3$model$bean$CourseListUIStyle[CourseListUIStyle.DEFAULT.ordinal()] = 3;
    }
}
