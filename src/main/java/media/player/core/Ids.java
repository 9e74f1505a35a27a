package media.player.core;

/** View ids: the generated R.id under the name callers use. */
public final class Ids extends cn.gallelia.android.R.id {
}
