package lib.common.ui.res;

/** Layout ids: the generated R.layout under the name callers use. */
public final class LayoutRes extends cn.gallelia.android.R.layout {
}
