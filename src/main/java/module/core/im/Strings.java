package module.core.im;

/** String ids: the generated R.string under the name callers use. */
public final class Strings extends cn.gallelia.android.R.string {
}
