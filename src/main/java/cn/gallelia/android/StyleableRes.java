package cn.gallelia.android;

/** Styleable arrays and attribute indexes: the generated R.styleable under the name callers use. */
public final class StyleableRes extends cn.gallelia.android.R.styleable {
}
