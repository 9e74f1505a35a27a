/*
 * Immutable pair of the current and previous position values, both fixed at construction.
 */
package cn.gallelia.android.model.pojo;

public class LessonPageEvent {
    public final int position;
    public final int lastPosition;

    public LessonPageEvent(int position, int lastPosition) {
        this.position = position;
        this.lastPosition = lastPosition;
    }
}
