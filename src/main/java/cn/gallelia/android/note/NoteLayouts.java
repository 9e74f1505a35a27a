package cn.gallelia.android.note;

/** Layout ids: the generated R.layout under the name callers use. */
public final class NoteLayouts extends cn.gallelia.android.R.layout {
}
