package cn.gallelia.android.user;

/** String ids: the generated R.string under the name callers use. */
public final class UserStrings extends cn.gallelia.android.R.string {
}
