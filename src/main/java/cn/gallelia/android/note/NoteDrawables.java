package cn.gallelia.android.note;

/** Drawable ids: the generated R.drawable under the name callers use. */
public final class NoteDrawables extends cn.gallelia.android.R.drawable {
}
