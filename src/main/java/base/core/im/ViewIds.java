package base.core.im;

/** View ids: the generated R.id under the name callers use. */
public final class ViewIds extends cn.gallelia.android.R.id {
}
