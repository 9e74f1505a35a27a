package cn.gallelia.android.media;

/** Drawable ids: the generated R.drawable under the name callers use. */
public final class DrawableRes2 extends cn.gallelia.android.R.drawable {
}
