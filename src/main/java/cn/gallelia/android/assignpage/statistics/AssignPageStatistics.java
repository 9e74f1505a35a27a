/*
 * Sends assign-page analytics events through the shared StatisticManager instance. Exposure and
 * button-click events carry a parameter map: "type", plus "button_name" for clicks. The _ab
 * variants send a bare event name with no parameters.
 */
package cn.gallelia.android.assignpage.statistics;

import java.util.HashMap;
import java.util.Map;

import cn.gallelia.statistic.StatisticManager;

public class AssignPageStatistics {
    public static void reportExpose(String type) {
        Map<String, String> map = new HashMap<>();
        // A null type is still stored, since HashMap accepts null values.
        map.put("type", type);
        StatisticManager.getInstance().onEventWithParams("assign_page_expose", map);
    }

    public static void reportExposeAb() {
        StatisticManager.getInstance().onEvent("assign_page_expose_ab");
    }

    public static void reportButtonClick(String type, String buttonName) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("button_name", buttonName);
        StatisticManager.getInstance().onEventWithParams("assign_page_btn_click", map);
    }

    public static void reportButtonClickAb() {
        StatisticManager.getInstance().onEvent("assign_page_btn_click_ab");
    }
}
