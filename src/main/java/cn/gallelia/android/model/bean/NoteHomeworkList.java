/*
 * Groups notes under one course and sub-type: a courseId, a NoteTopic and a DataList of NoteBean
 * entries. The accessors only store and return references, and nothing checks that the three
 * fields agree.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.DataList;

public class NoteHomeworkList {
    private long courseId;
    private NoteTopic noteSubType;
    private DataList<NoteBean> notes;

    public long getCourseId() {
        return courseId;
    }

    public NoteTopic getNoteSubType() {
        return noteSubType;
    }

    public DataList<NoteBean> getNotes() {
        return notes;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setNoteSubType(NoteTopic noteSubType) {
        this.noteSubType = noteSubType;
    }

    public void setNotes(DataList<NoteBean> notes) {
        this.notes = notes;
    }
}
