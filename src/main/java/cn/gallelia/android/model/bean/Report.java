package cn.gallelia.android.model.bean;

import java.util.List;

/**
 * One study report (report/date_list): the period it covers and the web page that shows it.
 */
public class Report {
    private static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};

    private long startDate;
    private long endDate;
    private String webUrl;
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

    /** Names the 0-based Calendar month in English. */
    public void setMonthInEnglish(int month) {
        this.monthInEnglish = MONTHS[month];
    }

    /** The reports of the user, newest first. */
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
