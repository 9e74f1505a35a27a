package cn.gallelia.android.user;

/** View ids: the generated R.id under the name callers use. */
public final class UserIds extends cn.gallelia.android.R.id {
}
