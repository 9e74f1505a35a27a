/*
 * Lists recommended course items passed in the fragment arguments under "Course_list" and opens a
 * tapped item's link in WebViewActivity. The items are read once in setUpView and handed to the
 * adapter; setUpData loads nothing. Tapping a null item, or one with an empty link, does nothing.
 */
package cn.gallelia.android.lesson.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.gallelia.android.R;
import cn.gallelia.android.databinding.BwFgMylessonBinding;
import cn.gallelia.android.base.BaseAppFragment;
import cn.gallelia.android.home.view.WebViewActivity;
import cn.gallelia.android.lesson.view.adapter.RecomannadAdapter;
import cn.gallelia.android.model.bean.RecomannadBean;
import cn.gallelia.utils.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import cn.gallelia.common.utils.recyclerview.LinearLayoutManagerWithoutScroll;

import java.util.List;

/**
 * 推荐课程
 */

public class RecomannadFragment extends BaseAppFragment<BwFgMylessonBinding> implements BaseQuickAdapter.OnItemClickListener {

    private RecomannadAdapter adapter;

    private List<RecomannadBean.BlocksBean.ItemsBean> items;

    @Override
    public void setUpView(View view) {
       // Arguments must be set before the view is built; a missing key gives null, which goes to
       // the adapter as is.
       items = getArguments().getParcelableArrayList("Course_list");
        bindingView.recyclerView.setHasFixedSize(true);
        adapter = new RecomannadAdapter(this,items);
        bindingView.recyclerView.setLayoutManager(new LinearLayoutManagerWithoutScroll(getActivity()));
        bindingView.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }


    @Override
    public void setUpData() {

    }

    @Override
    protected void DestroyViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bw_fg_mylesson;
    }

    /**
     * 推荐课程列表的点击事件
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads through the adapter field rather than the callback parameter; this listener is
        // registered on that same adapter.
        RecomannadBean.BlocksBean.ItemsBean itemBean = (RecomannadBean.BlocksBean.ItemsBean) this.adapter.getData().get(position);
        if (itemBean == null) {
            return;
        }
        String url = itemBean.getLink();
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Bundle bundle = new Bundle();
        // WebViewActivity receives the link under the "WEB_PARAM_URL" key.
        bundle.putString("WEB_PARAM_URL", url);
        startActivity(new Intent(getActivity(), WebViewActivity.class).putExtras(bundle));
    }
}
