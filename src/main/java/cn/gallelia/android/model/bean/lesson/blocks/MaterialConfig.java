/*
 * Maps five media slots to MaterialBean descriptors: mouthShape and voice, each at normal and slow
 * speed, plus voiceExplain. Each slot is set and read on its own, and the setters chain by
 * returning this. A slot that was never set reads as null, so a caller must check for null before
 * reading any MaterialBean field through it.
 */
package cn.gallelia.android.model.bean.lesson.blocks;

import java.io.Serializable;

public class MaterialConfig implements Serializable {
    private MaterialBean mouthShapeIdItem;
    private MaterialBean mouthShapeSlowlyIdItem;
    private MaterialBean voiceExplainItem;
    private MaterialBean voiceIdItem;
    private MaterialBean voiceSlowlyIdItem;

    public MaterialBean getMouthShapeIdItem() {
        return mouthShapeIdItem;
    }

    public MaterialBean getMouthShapeSlowlyIdItem() {
        return mouthShapeSlowlyIdItem;
    }

    public MaterialBean getVoiceExplainItem() {
        return voiceExplainItem;
    }

    public MaterialBean getVoiceIdItem() {
        return voiceIdItem;
    }

    public MaterialBean getVoiceSlowlyIdItem() {
        return voiceSlowlyIdItem;
    }

    public MaterialConfig setMouthShapeIdItem(MaterialBean mouthShapeIdItem) {
        this.mouthShapeIdItem = mouthShapeIdItem;
        return this;
    }

    public MaterialConfig setMouthShapeSlowlyIdItem(MaterialBean mouthShapeSlowlyIdItem) {
        this.mouthShapeSlowlyIdItem = mouthShapeSlowlyIdItem;
        return this;
    }

    public MaterialConfig setVoiceExplainItem(MaterialBean voiceExplainItem) {
        this.voiceExplainItem = voiceExplainItem;
        return this;
    }

    public MaterialConfig setVoiceIdItem(MaterialBean voiceIdItem) {
        this.voiceIdItem = voiceIdItem;
        return this;
    }

    public MaterialConfig setVoiceSlowlyIdItem(MaterialBean voiceSlowlyIdItem) {
        this.voiceSlowlyIdItem = voiceSlowlyIdItem;
        return this;
    }

    /**
     * Describes one media item by a long materialId, a String shortId, a name, an hls String and a
     * duration. As a static nested class it can be built independently. If the same instance is
     * placed in two slots, both slots refer to one object, and a change through one shows in the
     * other.
     */
    public static class MaterialBean implements Serializable {
        /**
         * A double with no unit or range enforced here. An unset duration reads as 0.0.
         */
        private double duration;
        private String hls;
        private long materialId;
        private String name;
        private String shortId;

        public double getDuration() {
            return duration;
        }

        public String getHls() {
            return hls;
        }

        public long getMaterialId() {
            return materialId;
        }

        public String getName() {
            return name;
        }

        public String getShortId() {
            return shortId;
        }

        public MaterialBean setDuration(double duration) {
            this.duration = duration;
            return this;
        }

        public MaterialBean setHls(String hls) {
            this.hls = hls;
            return this;
        }

        public MaterialBean setMaterialId(long materialId) {
            this.materialId = materialId;
            return this;
        }

        public MaterialBean setName(String name) {
            this.name = name;
            return this;
        }

        public MaterialBean setShortId(String shortId) {
            this.shortId = shortId;
            return this;
        }
    }
}
