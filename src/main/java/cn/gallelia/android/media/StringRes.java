package cn.gallelia.android.media;

/** String ids: the generated R.string under the name callers use. */
public final class StringRes extends cn.gallelia.android.R.string {
}
