/*
 * List screen for two media kinds, picked by the "listType" extra: "radio" and "cartoon".
 * getBaseListVM chooses the list model for the type, and any value other than "cartoon" gets the
 * bilingual model. setUpView adds a header with a title and back button, sets the header image,
 * adjusts the list margins and records the page. The toolbar is off and the screen runs full
 * screen under a transparent status bar.
 */
package cn.gallelia.android.opPage.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import app.res.playback.PlaybackHelper;
import cn.gallelia.android.R;
import cn.gallelia.android.base.BaseListViewModel;
import cn.gallelia.android.base.BwBaseListActivity;
import cn.gallelia.android.base.BwBaseListFragment;
import cn.gallelia.android.base.BwBaseToolBarActivity;
import cn.gallelia.android.databinding.RefreshPanelBinding;
import cn.gallelia.android.opPage.viewmodel.BilingualListViewModel;
import cn.gallelia.android.opPage.viewmodel.OpMediaListPresenter;
import cn.gallelia.statistic.StatisticManager;
import cn.gallelia.utils.PhoneUtils;

/**
 * 动画以及FM的列表页
 *
 */
public class OpMediaListActivity extends BwBaseListActivity {

    /**
     * Read in getBundleExtras and used by both switches. It has to be non-null there, because a
     * Java switch on a null String throws NullPointerException.
     */
    private String listType;

    /**
     * 获取列表数据VM
     *
     * @return list 数据VM
     */
    @Override
    public BaseListViewModel getBaseListVM(BwBaseToolBarActivity activity,
                                           BwBaseListFragment fragment, RefreshPanelBinding binding) {
        // "radio" and default share one branch that returns the bilingual model. Only "cartoon"
        // gets OpMediaListPresenter.
        switch (listType) {
            case "radio":
            default:
                return new BilingualListViewModel(activity, fragment, binding);
            case "cartoon":
                return new OpMediaListPresenter(activity, fragment, binding);

        }
    }

    @Override
    protected void getBundleExtras(Bundle b) {
        super.getBundleExtras(b);
        listType = b.getString("listType");
    }

    @Override
    public int getStatusBarColor() {//todo 老子给设置成透明了
        return Color.TRANSPARENT;
    }

    @Override
    public boolean isShowUnderLine() {
        return true;
    }

    @Override
    public boolean isStatusBarLightMode() {//todo 老子给设置成白颜色的了
        return false;
    }

    @Override
    protected void setUpView(@LayoutRes int layoutResID) {
        super.setUpView(layoutResID);

        // The header is inserted at index 0 of the panel, so it sits above the existing children.
        View listHeader = getLayoutInflater().inflate(R.layout.ac_list_header, null);
        bindingView.panel.addView(listHeader, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = listHeader.findViewById(R.id.title);
        ImageView back = listHeader.findViewById(R.id.back);
        View headerContainer = listHeader.findViewById(R.id.fl_header);


        // Any other type leaves the title and image as set in the layout.
        switch (listType) {
            case "radio":
                title.setText("双语故事");
                bindingView.imageView.setImageResource(R.mipmap.bg_radio_list_header);
                break;
            case "cartoon":
                title.setText("动画");
                bindingView.imageView.setImageResource(R.mipmap.bg_anim_list_header);
                break;
            default:
                break;
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bindingView.recyclerView.getLayoutParams();
        // Offsets depend on immersive mode. Immersive moves the image up 20 dp and gives the list
        // a 4 dp top margin; otherwise it is 40 dp and 14 dp. dip2px converts each value to
        // pixels.
        int backTopMargin = isImmersive() ? PhoneUtils.dip2px(this, -20) : PhoneUtils.dip2px(this, -40);
        layoutParams.topMargin = isImmersive() ? PhoneUtils.dip2px(this, 4) : PhoneUtils.dip2px(this, 14);
        layoutParams.leftMargin = PhoneUtils.dip2px(this, 10);
        layoutParams.rightMargin = PhoneUtils.dip2px(this, 10);
        int padding = PhoneUtils.dip2px(this, 10);
        bindingView.recyclerView.setPadding(padding, 0, padding, 0);

        bindingView.recyclerView.setBackgroundResource(R.drawable.bg_list_inside);

        ViewGroup.LayoutParams bkImgParams = bindingView.imageView.getLayoutParams();

        // The top offset is applied only when the image sits in a FrameLayout. Otherwise
        // backTopMargin goes unused.
        if (bkImgParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) bkImgParams).topMargin = backTopMargin;
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpMediaListActivity.this.finish();
            }
        });

        // "radio" is tracked as page_broadcast. Every other value, null included, is tracked as
        // page_cartoon.
        StatisticManager.getInstance().trackPage("radio".equals(listType) ? "page_broadcast" : "page_cartoon");
        PlaybackHelper.fitStatusBar(headerContainer, this, 1);
    }

    @Override
    public boolean isShowToolBar() {
        return false;
    }

    @Override
    public boolean isFullScreenMode() {
        return true;
    }

}
