/*
 * Checks, under Robolectric, that a BaseActivity subclass using the request-list layout hides its
 * recycler view while the loading, error or empty state is shown, keeps that view in the
 * hierarchy, and shows it again on showContent.
 */
package cn.gallelia.framework.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import cn.gallelia.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Screens on BaseActivity switch between loading, empty, error and content over their layout, and
 * their views stay reachable while a state is shown (they are filled before showContent).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class ListScreen extends BaseActivity {
        @Override
        protected int getLayout() {
            return R.layout.ac_request_list;
        }
    }

    @Test
    public void statesCoverTheLayoutWithoutDetachingIt() {
        ActivityController<ListScreen> controller = Robolectric.buildActivity(ListScreen.class);
        // Set on the activity before setup(), which runs onCreate and inflates the layout, so the
        // theme is already in place when the views are made.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        ListScreen screen = controller.setup().get();
        // Looked up once, so the later checks all test this same view object.
        View list = screen.findViewById(R.id.recycler_view);

        screen.showLoading();
        assertEquals(View.GONE, list.getVisibility());
        // Finding the view again shows that the loading state covered the layout instead of
        // removing it.
        assertNotNull(screen.findViewById(R.id.recycler_view));

        screen.showError();
        screen.showEmpty();
        assertEquals(View.GONE, list.getVisibility());

        screen.showContent();
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
