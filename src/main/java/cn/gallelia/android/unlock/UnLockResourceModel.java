/*
 * Extends the player's resource model with three unlock fields: a description, a count and a type,
 * each set through a chainable setter.
 */
package cn.gallelia.android.unlock;

import cn.gallelia.player.audio.ResourceModel;

public class UnLockResourceModel extends ResourceModel {

    /**
     * Fields stay null or 0 until set, and this class never reads or checks them itself.
     */
    private String description;
    private int unlockCount;

    /**
     * Relies on the superclass no-argument constructor for the inherited state.
     */
    public UnLockResourceModel() {
    }

    public String getDescription() {
        return description;
    }

    public int getUnlockCount() {
        return unlockCount;
    }

    public int getUnlockType() {
        return unlockType;
    }

    private int unlockType;

    /**
     * Setters return this, so they can follow a constructor in one expression, e.g. new
     * UnLockResourceModel(id).setUnlockCount(3).setUnlockType(1).
     */
    public UnLockResourceModel setDescription(String description) {
        this.description = description;
        return this;
    }

    public UnLockResourceModel setUnlockCount(int unlockCount) {
        this.unlockCount = unlockCount;
        return this;
    }

    public UnLockResourceModel setUnlockType(int unlockType) {
        this.unlockType = unlockType;
        return this;
    }


    /**
     * Each remaining constructor only forwards to the matching superclass constructor and leaves
     * the unlock fields at their defaults.
     */
    public UnLockResourceModel(String bizId) {
        super(bizId);
    }

    public UnLockResourceModel(int mainId, String bizId) {
        super(mainId, bizId);
    }

    public UnLockResourceModel(int mainId, String bizId, String name, String url, double volume) {
        super(mainId, bizId, name, url, volume);
    }

    public UnLockResourceModel(int mainId, String bizId, String name, String url, String poster, String lang, String author, double volume) {
        super(mainId, bizId, name, url, poster, lang, author, volume);
    }

    public UnLockResourceModel(int mainId, String bizId, String name, String url, String poster, String lang, String info) {
        super(mainId, bizId, name, url, poster, lang, info);
    }
}
