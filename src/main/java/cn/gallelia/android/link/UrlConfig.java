/*
 * Keeps fixed URL prefixes for deep links, course pages and downloads, plus the scheme names of
 * payment apps, and builds the training-camp enrolment URL. Getters return copies of the arrays
 * and the list, and getTrainCampUrl fills an age into a remote or built-in template.
 */
package cn.gallelia.android.link;

import android.text.TextUtils;

import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.framework.constants.RemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;

public class UrlConfig {

    public static final String[] deepLinkPrefixes = {"kidlearn://scan?", "kidlearn://tv?"};

    public static final String[] courseUrlPrefixes = {
            "http://course.kidlearn.example/ware/detail?",
    };

    public static final String[] downloadUrlPrefixes = {"https://get.kidlearn.example/go"};

    private static final ArrayList<String> payApps = new ArrayList<>();

    static {
        payApps.add("weixin");
        payApps.add("alipays");
        payApps.add("alipay");
    }

    public static String[] getDeepLinkPrefixes() {
        return Arrays.copyOfRange(deepLinkPrefixes, 0, deepLinkPrefixes.length);
    }

    public static String[] getCourseUrlPrefixes() {
        return Arrays.copyOfRange(courseUrlPrefixes, 0, courseUrlPrefixes.length);
    }

    public static ArrayList<String> getPayApps() {
        return (ArrayList<String>) payApps.clone();
    }

    public static String getTrainCampUrl() {
        String useAge = AppUserInfo.getInstance().getBabyAgeStringByUserProfile();
        String classUrl = RemoteConfig.getTrainCampClassUrl();
        // A null or empty remote value selects the built-in template.
        if (TextUtils.isEmpty(classUrl)) {
            classUrl = "https://m.kidlearn.example/promotion/class_enrolment.html?_bind=0&age={{age}}";
        }
        // Every {{age}} in the template is replaced, e.g. an age string of "3" gives a URL ending
        // in age=3.
        return classUrl.replace("{{age}}", useAge);
    }

}
