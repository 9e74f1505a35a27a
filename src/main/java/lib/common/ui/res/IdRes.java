package lib.common.ui.res;

/** View ids: the generated R.id under the name callers use. */
public final class IdRes extends cn.gallelia.android.R.id {
}
