/*
 * Course data for a list row of type 0 spanning one column. Apart from index, every field is
 * read-only here.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

import java.io.Serializable;

/**
 * A course shown on the song home's course pager; its songs are the course's songs.
 */
public class SongCourseRes extends BwBaseMultple implements Serializable {
    private int id;
    private String name;
    private String image;
    private int songCount;
    /**
     * Transient, so Java serialization drops it and a deserialized copy reads 0.
     */
    private transient int index;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getSongCount() {
        return songCount;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getItemType() {
        // Always 0, the single row type of these courses.
        return 0;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }
}
