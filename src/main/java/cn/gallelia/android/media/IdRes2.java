package cn.gallelia.android.media;

/** View ids: the generated R.id under the name callers use. */
public final class IdRes2 extends cn.gallelia.android.R.id {
}
