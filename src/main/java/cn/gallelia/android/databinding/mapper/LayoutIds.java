package cn.gallelia.android.databinding.mapper;

/** Layout ids: the generated R.layout under the name callers use. */
public final class LayoutIds extends cn.gallelia.android.R.layout {
}
