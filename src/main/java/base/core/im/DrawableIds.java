package base.core.im;

/** Drawable ids: the generated R.drawable under the name callers use. */
public final class DrawableIds extends cn.gallelia.android.R.drawable {
}
