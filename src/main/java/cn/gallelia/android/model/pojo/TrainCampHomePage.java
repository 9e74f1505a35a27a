/*
 * Holds a training camp home page's settings and lesson lists, fills them from key-value pairs by
 * reflection, and derives display decisions from them. newTrainCampHomePage maps each key to the
 * matching public setter and converts the string value by that setter's parameter type; list
 * values are parsed as JSON by Gson. The date checks parse courseOpenDay as yyyy-MM-dd. showPreDay
 * and showProgress combine that open state with havePrimer and courseState. getProgress merges the
 * two lesson lists position by position into a new list.
 */
package cn.gallelia.android.model.pojo;

import android.text.TextUtils;

import cn.gallelia.android.model.bean.OpBean;
import cn.gallelia.utils.TimeUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

public class TrainCampHomePage implements Serializable {
    // signUpImageURL     string 报名区图片链接
    private String signUpImageURL;
    // havePrimer         bool 课程有无序章            true or false
    private boolean havePrimer;
    // signUpLink         string 报名区点击跳转链接
    private String signUpLink;
    // signUpVideoURL     string 报名区视频链接
    private String signUpVideoURL;
    // rankingStatus      string 排行榜状态    "STARTED" or "FINISHED" 时显示
    private String rankingStatus;
    // courseId           int 课程ID
    private int courseId;
    // studyImageURL      string 学习区图片链接
    private String studyImageURL;
    // courseOpenDay      datetime 课程开课时间
    private String courseOpenDay;
    //lessonProgresses list 课程进度
    private List<TrainCampProgresses> lessonProgresses;
    /**
     * Its entries supply isAvailable and openDay in getProgress, while lessonProgresses supplies
     * isComplete.
     */
    private List<TrainCampProgresses> lessonAvailables;
    /**
     * 课程状态
     */
    private int courseState;

    /**
     * 将key-value的数组形式转换为TrainCampHomePage对象
     *
     * @param ext key-value
     * @return TrainCampHomePage
     */
    @Nullable
    public static TrainCampHomePage newTrainCampHomePage(OpBean.Ext[] ext) {
        // The result stays null only when the reflective construction fails; a later exception
        // returns the object with whatever fields were set so far.
        TrainCampHomePage trainCampHomePage = null;
        try {
            trainCampHomePage = TrainCampHomePage.class.getConstructor().newInstance();
            Map<String, Method> map = new HashMap<>();
            // getMethods returns only public methods, so a setter must stay public to be reachable
            // from the key-value data.
            for (Method method : TrainCampHomePage.class.getMethods()) {
                if (method.getName().contains("set")) {
                    map.put(method.getName(), method);
                }
            }
            for (OpBean.Ext ext1 : ext) {
                // Null or empty keys are skipped, which also keeps toUpperFirstChar from reading
                // index 0 of an empty string.
                if (TextUtils.isEmpty(ext1.getKey())) {
                    continue;
                }
                // A key such as courseId becomes setCourseId; keys with no matching public setter
                // are ignored without error.
                String realName = "set" + toUpperFirstChar(ext1.getKey());
                String jsonValue = ext1.getValue();
                if (map.containsKey(realName)) {
                    Method method = map.get(realName);
                    if (method != null) {
                        String classType = method.getParameterTypes()[0].getName();
                        switch (classType) {
                            case "boolean":
                                // parseBoolean yields true only for the text true in any letter
                                // case; any other text, including null, sets false.
                                method.invoke(trainCampHomePage, Boolean.parseBoolean(jsonValue));
                                break;
                            case "int":
                                // Non-numeric text throws NumberFormatException here, and the
                                // outer catch swallows it, so the remaining pairs are not applied.
                                method.invoke(trainCampHomePage, Integer.parseInt(jsonValue));
                                break;
                            case "java.util.List":
                                // The generic parameter type keeps the element type
                                // TrainCampProgresses, so Gson builds those objects from a JSON
                                // array by matching JSON names to the fields index, openDay,
                                // isAvailable and isComplete.
                                Type type = method.getGenericParameterTypes()[0];
                                method.invoke(trainCampHomePage, (List) new Gson().fromJson(jsonValue, type));
                                break;
                            default:
                                method.invoke(trainCampHomePage, jsonValue);
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a null ext array, ends the loop and is only printed.
            e.printStackTrace();
        }
        return trainCampHomePage;
    }

    private static String toUpperFirstChar(String field) {
        char[] chars = field.toCharArray();
        // Subtracting 32 turns a lowercase ASCII letter into its uppercase form, for example c
        // (99) into C (67), so each key must start with a lowercase letter.
        chars[0] = (char) (chars[0] - 32);
        return String.valueOf(chars);
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseOpenDay() {
        return courseOpenDay;
    }

    public int getCourseState() {
        return courseState;
    }

    public List<TrainCampProgresses> getLessonAvailables() {
        return lessonAvailables;
    }

    public List<TrainCampProgresses> getLessonProgresses() {
        return lessonProgresses;
    }

    public int getOpenDayCount() {
        // A missing open day and an unparseable one both yield 0.
        if (TextUtils.isEmpty(courseOpenDay)) {
            return 0;
        }
        // The formatter uses the default locale and time zone. parse reads only the leading date,
        // so trailing text such as a time part is ignored.
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            return (int) TimeUtils.getTimeDistance(new Date(System.currentTimeMillis()), simpleDateFormat.parse(courseOpenDay));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public List<TrainCampProgresses> getProgress() {
        List<TrainCampProgresses> progressList = new ArrayList<>();
        int lessonProgressIndex = 0;
        // Both lists must be non-null. The shorter list bounds the result, so 5 availability
        // entries and 3 progress entries give 3 merged items.
        int size = Math.min(lessonAvailables.size(), lessonProgresses.size());
        while (lessonProgressIndex < size) {
            TrainCampProgresses trainCampProgresses = new TrainCampProgresses();
            // The index is 1-based and comes from the position, not from the index field of the
            // source entries.
            trainCampProgresses.setIndex(lessonProgressIndex + 1);
            // Completion comes from lessonProgresses, and availability and openDay come from
            // lessonAvailables at the same position; the source entries are left unchanged.
            trainCampProgresses.setComplete(lessonProgresses.get(lessonProgressIndex).isComplete);
            TrainCampProgresses trainCampProgresses1 = lessonAvailables.get(lessonProgressIndex);
            trainCampProgresses.setAvailable(trainCampProgresses1.isAvailable);
            trainCampProgresses.setOpenDay(trainCampProgresses1.openDay);
            progressList.add(trainCampProgresses);
            lessonProgressIndex++;
        }
        return progressList;
    }

    public String getRankingStatus() {
        return rankingStatus;
    }

    public String getSignUpImageURL() {
        return signUpImageURL;
    }

    public String getSignUpLink() {
        return signUpLink;
    }

    public String getSignUpVideoURL() {
        return signUpVideoURL;
    }

    public String getStudyImageURL() {
        return studyImageURL;
    }

    public boolean hasOpenDay() {
        return !TextUtils.isEmpty(courseOpenDay);
    }

    public boolean isHavePrimer() {
        return havePrimer;
    }

    public boolean isShowTrainCampRank() {
        // The match is exact and case-sensitive, so a null status or any other status hides the
        // rank.
        return "STARTED".equals(rankingStatus) ||
                "FINISHED".equals(rankingStatus);
    }

    public boolean isStartLearn() {
        if (TextUtils.isEmpty(courseOpenDay)) {
            return false;
        }
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            // The parsed date is midnight of that day in the default time zone, so this turns true
            // from the start of the open day; it stays false for an empty or unparseable value.
            Date data = simpleDateFormat.parse(courseOpenDay);
            return data.getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setCourseOpenDay(String courseOpenDay) {
        this.courseOpenDay = courseOpenDay;
    }

    public void setCourseState(int courseState) {
        this.courseState = courseState;
    }

    public void setHavePrimer(boolean havePrimer) {
        this.havePrimer = havePrimer;
    }

    public void setLessonAvailables(List<TrainCampProgresses> lessonAvailables) {
        this.lessonAvailables = lessonAvailables;
    }

    public void setLessonProgresses(List<TrainCampProgresses> lessonProgresses) {
        this.lessonProgresses = lessonProgresses;
    }

    public void setRankingStatus(String rankingStatus) {
        this.rankingStatus = rankingStatus;
    }

    public void setSignUpImageURL(String signUpImageURL) {
        this.signUpImageURL = signUpImageURL;
    }

    public void setSignUpLink(String signUpLink) {
        this.signUpLink = signUpLink;
    }

    public void setSignUpVideoURL(String signUpVideoURL) {
        this.signUpVideoURL = signUpVideoURL;
    }

    public void setStudyImageURL(String studyImageURL) {
        this.studyImageURL = studyImageURL;
    }

    /**
     * True only before the open day arrives, when a primer is present and courseState is 1.
     */
    public boolean showPreDay() {
        return hasOpenDay() && isHavePrimer() && !isStartLearn() && courseState == 1;
    }

    /**
     * Mirrors showPreDay once the open day has arrived, with a primer present and courseState 1 or
     * 2. When courseState is 1, an open day is set and a primer exists, exactly one of the two is
     * true.
     */
    public boolean showProgress() {
        return hasOpenDay() && isHavePrimer() && isStartLearn() && (courseState == 1 || courseState == 2);
    }

    /**
     * 训练营 progresses
     */
    public static class TrainCampProgresses implements Serializable {
        //序号
        private int index;
        private String openDay;
        //是否可以学习
        private boolean isAvailable;
        //是否学完
        private boolean isComplete;

        public int getIndex() {
            return index;
        }

        public String getOpenDay() {
            return openDay;
        }

        public boolean isAvailable() {
            return isAvailable;
        }

        public boolean isComplete() {
            return isComplete;
        }

        public void setAvailable(boolean available) {
            isAvailable = available;
        }

        public void setComplete(boolean complete) {
            isComplete = complete;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setOpenDay(String openDay) {
            this.openDay = openDay;
        }
    }

}
