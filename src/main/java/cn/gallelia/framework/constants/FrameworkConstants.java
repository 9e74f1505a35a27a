/*
 * Holds one static in-memory flag, written only through setFlag and reset with each new process.
 */
package cn.gallelia.framework.constants;

/**
 * 框架层的全局标记
 */
public class FrameworkConstants {
    // 进入过新用户引导问答后为true
    private static boolean flag;

    private FrameworkConstants() {
    }

    public static void setFlag(boolean flag) {
        FrameworkConstants.flag = flag;
    }
}
