/*
 * Holds a BriefElementEntity together with a BriefParsed. Each setter stores its argument and
 * returns this, so the two can be chained, and either field reads null until it is set.
 */
package cn.gallelia.android.model.bean.lesson.blocks;

import java.io.Serializable;

public class BriefElement implements Serializable {
    private BriefElementEntity entity;
    private BriefParsed parsed;

    public BriefElementEntity getEntity() {
        return entity;
    }

    public BriefParsed getParsed() {
        return parsed;
    }

    public BriefElement setEntity(BriefElementEntity entity) {
        this.entity = entity;
        return this;
    }

    public BriefElement setParsed(BriefParsed parsed) {
        this.parsed = parsed;
        return this;
    }
}
