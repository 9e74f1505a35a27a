package cn.gallelia.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.gallelia.framework.constants.LinkAnalysisType;
import cn.gallelia.android.course3.utils.LinkAnalyzer;
import cn.gallelia.android.message.classinfo.ClassInfoAct;

/**
 * Where the chat screens lead: the class (IM group) info and the links messages carry.
 */
public class NavigationUtils {

    public static void toClassInfo(Context context, String groupId) {
        Intent intent = new Intent(context, ClassInfoAct.class);
        intent.putExtra(ClassInfoAct.Companion.getGroupIdKey(), groupId);
        context.startActivity(intent);
    }

    /**
     * Opens an app link or a web page the way the app's link handling does; finishCurrent also closes
     * the screen the link came from, and fromScan asks before leaving for a page outside the app.
     */
    public static void openLink(Activity activity, String link, boolean fromScan, boolean finishCurrent) {
        LinkAnalyzer.getInstance().analyze(activity, link, fromScan ? LinkAnalysisType.SCAN : LinkAnalysisType.WEB);
        if (finishCurrent) {
            activity.finish();
        }
    }
}
