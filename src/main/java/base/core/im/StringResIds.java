package base.core.im;

/** String ids: the generated R.string under the name callers use. */
public final class StringResIds extends cn.gallelia.android.R.string {
}
