/*
 * A report period in milliseconds plus the page address of the report. monthInEnglish holds an
 * abbreviated English month label taken by index from a fixed table. ReportList wraps the list of
 * reports in its result field.
 */
package cn.gallelia.android.model.bean;

import java.util.List;

/**
 * 学习报告：起止时间（毫秒）与报告页地址；monthInEnglish 由列表按结束月份填入
 */
public class Report {
    /**
     * Twelve labels indexed by Calendar month. September is "Sept." and May has no dot.
     */
    private static final String[] MONTHS = {"Jan.", "Feb.", "Mar.", "Apr.", "May", "Jun.", "Jul.", "Aug.", "Sept.",
            "Oct.", "Nov.", "Dec."};

    private long startDate;
    private long endDate;
    private String webUrl;
    /**
     * Only the int setter fills this, so it stays null until setMonthInEnglish runs.
     */
    private String monthInEnglish;

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getMonthInEnglish() {
        return monthInEnglish;
    }

    /**
     * @param month Calendar month, 0 for January to 11 for December
     */
    public void setMonthInEnglish(int month) {
        // Plain array lookup: 8 gives "Sept.", and a month outside 0 to 11 throws
        // ArrayIndexOutOfBoundsException.
        this.monthInEnglish = MONTHS[month];
    }

    /**
     * 报告列表
     */
    public static class ReportList {
        private List<Report> result;

        public List<Report> getResult() {
            return result;
        }

        public void setResult(List<Report> result) {
            this.result = result;
        }
    }
}
