/*
 * Checks that the course list style chosen on the course mode screen is stored and selected again
 * by a new screen instance. A first activity starts with the default row selected. A click on the
 * map row stores MAP and moves the selection. A second activity built afterwards finds the map row
 * selected and the list row not.
 */
package cn.gallelia.android.utils.auxiliary.ui;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.gallelia.android.R;
import cn.gallelia.android.course3.model.bean.CourseListUIStyle;
import cn.gallelia.android.course3.model.bean.CourseListUIStyleKt;
import cn.gallelia.framework.ui.base.FrameworkApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The course list style picked in course settings is kept and shown again on the next visit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CourseModeActivityTest.App.class)
public class CourseModeActivityTest {

    public static class App extends FrameworkApplication {
    }

    @Test
    public void pickedStyleIsKeptAndShownAgain() {
        // setup() takes the activity through create, start and resume, so its rows already show
        // the stored style when the first assertion runs.
        CourseModeActivity activity = Robolectric.buildActivity(CourseModeActivity.class).setup().get();
        // nothing saved yet: the default row is the selected one
        assertTrue(activity.findViewById(R.id.modeDefault).isSelected());

        activity.findViewById(R.id.modeMap).performClick();
        assertEquals(CourseListUIStyle.MAP, CourseListUIStyleKt.getCourseListUIStyle());
        assertTrue(activity.findViewById(R.id.modeMap).isSelected());
        assertFalse(activity.findViewById(R.id.modeDefault).isSelected());

        // A fresh instance has only the stored style to go on, so its map row being selected shows
        // the choice was read back rather than kept in the first screen's views.
        CourseModeActivity again = Robolectric.buildActivity(CourseModeActivity.class).setup().get();
        LinearLayout map = again.findViewById(R.id.modeMap);
        assertTrue(map.isSelected());
        assertFalse(again.findViewById(R.id.modeList).isSelected());
    }
}
