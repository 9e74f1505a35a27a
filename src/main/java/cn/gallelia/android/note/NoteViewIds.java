package cn.gallelia.android.note;

/** View ids: the generated R.id under the name callers use. */
public final class NoteViewIds extends cn.gallelia.android.R.id {
}
