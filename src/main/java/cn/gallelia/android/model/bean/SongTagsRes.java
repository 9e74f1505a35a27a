/*
 * Carries one song scene card: its id, name, cover image, song count and the areas where it may be
 * displayed. In the mixed list it is a single-span item of type 0, and it has a client-side index
 * that is not serialized.
 */
package cn.gallelia.android.model.bean;

import cn.gallelia.framework.model.BwBaseMultple;

import java.io.Serializable;

/**
 * A song scene (tag album) of the song home (`library/search`). displayArea marks where it may be
 * shown (PlaySourceHelper.hasVipArea reads the VIP area from it).
 */
public class SongTagsRes extends BwBaseMultple implements Serializable {
    private long id;
    private String name;
    private String image;
    private int songCount;
    /**
     * A raw array that stays null when the reply has no areas, so a reader must check it before
     * indexing.
     */
    private int[] displayArea;
    /**
     * Because this field is transient, Java serialization skips it, so a deserialized copy starts
     * at 0 and the caller must set the index again.
     */
    private transient int index;

    public long getId() {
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

    public int[] getDisplayArea() {
        return displayArea;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getItemType() {
        // Every scene card reports item type 0 whatever its data, so this constant alone marks a
        // row as a scene.
        return 0;
    }

    @Override
    public int getSpanSize() {
        return 1;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    public void setDisplayArea(int[] displayArea) {
        this.displayArea = displayArea;
    }
}
