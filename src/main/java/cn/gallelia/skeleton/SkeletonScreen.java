package cn.gallelia.skeleton;

/**
 * Placeholder rows shown in place of a list's content while it loads.
 */
public interface SkeletonScreen {

    void show();

    void hide();

    boolean isShowing();
}
