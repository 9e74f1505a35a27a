/*
 * A minimal id-and-type pair with chainable setters. Both fields are primitives, so an instance
 * that was never set reports id 0 and type 0.
 */
package cn.gallelia.android.model.bean.lesson.blocks;

import java.io.Serializable;

public class IdEntity implements Serializable {
    private long id;
    private int type;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public IdEntity setId(long id) {
        this.id = id;
        return this;
    }

    public IdEntity setType(int type) {
        this.type = type;
        return this;
    }
}
