package cn.gallelia.android.note;

/** The note module's BR under the name its binding classes use. */
public final class NoteBindingVariables extends BR {
}
