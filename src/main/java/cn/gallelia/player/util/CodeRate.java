package cn.gallelia.player.util;

/**
 * Video bit-rate levels. The id is what the preferences store.
 */
public enum CodeRate {
    LOW("low", "流畅"),
    SD("sd", "清晰"),
    HD("hd", "高清");

    private final String id;
    private final String description;

    CodeRate(String id, String description) {
        this.id = id;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }
}
