/*
 * Holds an id and a collect flag. Construction goes through the newInstance factories because the
 * constructors are package-private.
 */
package cn.gallelia.android.model.pojo;

public class TmpCollectItem {
    private long id;
    private boolean isCollect;

    /**
     * With this constructor isCollect keeps its default of false.
     */
    TmpCollectItem(long id) {
        this.id = id;
    }

    TmpCollectItem(long id, boolean isCollect) {
        this.id = id;
        this.isCollect = isCollect;
    }

    public static TmpCollectItem newInstance(long id) {
        return new TmpCollectItem(id);
    }

    public static TmpCollectItem newInstance(long id, boolean isCollect) {
        return new TmpCollectItem(id, isCollect);
    }

    public long getId() {
        return id;
    }

    public boolean isCollect() {
        return isCollect;
    }

    /**
     * Setters return this, so newInstance(id).setCollect(true) builds and flags an item in one
     * expression.
     */
    public TmpCollectItem setCollect(boolean collect) {
        isCollect = collect;
        return this;
    }

    public TmpCollectItem setId(long id) {
        this.id = id;
        return this;
    }
}
