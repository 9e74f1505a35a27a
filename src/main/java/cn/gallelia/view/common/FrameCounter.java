package cn.gallelia.view.common;

/**
 * Frame count of the float menu's eye animation, shared by the menu and its background so the
 * eye keeps its phase between them.
 */
public class FrameCounter {

    public static int count;
}
