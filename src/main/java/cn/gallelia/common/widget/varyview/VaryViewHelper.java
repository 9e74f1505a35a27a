package cn.gallelia.common.widget.varyview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shows another view (loading, empty, error) in the place of a content view. The views stay
 * attached to the parent and are only hidden, so lookups into the content keep working.
 */
public class VaryViewHelper {
    protected View mView;
    protected ViewGroup mParentGroup;
    protected int mViewIndex;
    protected ViewGroup.LayoutParams mLayoutParams;
    protected View mCurrentView;

    public VaryViewHelper(View view) {
        this.mView = view;
    }

    /**
     * Finds the parent of the content view and the index the other views take.
     */
    protected void setUpView() {
        mLayoutParams = mView.getLayoutParams();
        mParentGroup = (ViewGroup) mView.getParent();
        mViewIndex = mParentGroup.indexOfChild(mView);
        mCurrentView = mView;
    }

    public View getView() {
        return mView;
    }

    public void showLayout(View view) {
        if (mParentGroup == null) {
            setUpView();
        }
        if (mCurrentView == view) {
            return;
        }
        mCurrentView.setVisibility(View.GONE);
        this.mCurrentView = view;
        if (view.getParent() == null) {
            mParentGroup.addView(view, mViewIndex, mLayoutParams);
        }
        view.setVisibility(View.VISIBLE);
    }

    public void restoreView() {
        showLayout(mView);
    }
}
