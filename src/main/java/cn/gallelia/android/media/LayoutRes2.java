package cn.gallelia.android.media;

/** Layout ids: the generated R.layout under the name callers use. */
public final class LayoutRes2 extends cn.gallelia.android.R.layout {
}
