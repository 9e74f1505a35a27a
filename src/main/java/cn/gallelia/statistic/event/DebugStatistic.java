package cn.gallelia.statistic.event;

/**
 * EventBus event carrying the encoded JSON of a tracked event, for the in-app debug panel.
 */
public class DebugStatistic {

    private final String json;

    public DebugStatistic(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
