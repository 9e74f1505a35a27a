package media.player.core;

/** Layout ids: the generated R.layout under the name callers use. */
public final class Layouts extends cn.gallelia.android.R.layout {
}
