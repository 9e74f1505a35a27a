package lib.common.ui.res;

/** Drawable ids: the generated R.drawable under the name callers use. */
public final class DrawableRes extends cn.gallelia.android.R.drawable {
}
