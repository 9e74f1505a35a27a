package app.res;

/** Icon ids: the generated R.mipmap under the name callers use. */
public final class IconResources extends cn.gallelia.android.R.mipmap {
}
