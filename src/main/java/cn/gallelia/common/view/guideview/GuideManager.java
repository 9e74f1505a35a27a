package cn.gallelia.common.view.guideview;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 在activity上显示引导层
 */
public class GuideManager {
    private Activity activity;
    private GuideView guideView;

    public GuideManager(Activity activity, GuideView guideView) {
        this.activity = activity;
        this.guideView = guideView;
    }

    /**
     * Shows the items alone, replacing what was shown.
     */
    public void show(BaseGuideItem... items) {
        show(true, items);
    }

    /**
     * @param clearPrevious true replaces the items shown (a guide shows its steps one at a time), false adds to them
     */
    public void show(boolean clearPrevious, BaseGuideItem... items) {
        if (activity == null || guideView == null || activity.isFinishing()) {
            return;
        }
        if (guideView.getParent() == null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        guideView.setItems(!clearPrevious, items);
    }

    /**
     * 移除引导层
     */
    public void clearView() {
        if (guideView == null) {
            return;
        }
        guideView.clearItems();
        if (guideView.getParent() instanceof ViewGroup) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
        }
    }

    /**
     * 移除引导层并释放activity
     */
    public void recycler() {
        clearView();
        guideView = null;
        activity = null;
    }
}
