package app.im.res;

/** View ids: the generated R.id under the name callers use. */
public final class ViewResIds extends cn.gallelia.android.R.id {
}
