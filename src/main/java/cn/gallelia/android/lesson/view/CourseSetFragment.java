/*
 * Fragment with no behaviour beyond RxFragment's, created through newInstance.
 */
package cn.gallelia.android.lesson.view;

import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle2.components.support.RxFragment;

public class CourseSetFragment extends RxFragment {
    public static Fragment newInstance() {
        return new CourseSetFragment();
    }
}
