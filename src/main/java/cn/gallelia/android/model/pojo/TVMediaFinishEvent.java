/*
 * Immutable event holding a single media type code fixed at construction.
 */
package cn.gallelia.android.model.pojo;

public class TVMediaFinishEvent {

    public final int mediaType;

    public TVMediaFinishEvent(int mediaType) {
        this.mediaType = mediaType;
    }
}
