/*
 * Shows one class type's baby shows in a two-column grid that loads more on demand. newInstance
 * stores the type in the arguments. setUpView builds the adapter and registers this fragment for
 * item clicks and load-more. setUpData creates the view model, attaches the items and message
 * observers, sets the type and starts the first load. Load-more requests and taps on the empty
 * view both call vm.loadData again. Tapping an item opens BabyShowActivity with that item's id.
 */
package cn.gallelia.android.opPage.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;
import cn.gallelia.android.media.BaseFragment;
import cn.gallelia.android.model.bean.BabyShowListDetail;
import cn.gallelia.android.opPage.viewmodel.BabyShowListDetailViewModel;
import cn.gallelia.android.opPage.view.adapter.BabyShowListAdapter;
import cn.gallelia.common.utils.recyclerview.GridLayoutManagerWithoutScroll;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class BabyShowListFragment extends BaseFragment
        implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {
    private RecyclerView recyclerView;
    BabyShowListDetailViewModel vm;
    BabyShowListAdapter adapter;

    /**
     * Created through Fragment.instantiate so the bundle becomes the fragment's arguments, which
     * setUpData reads back.
     */
    public static final Fragment newInstance(Context context, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("baby_show_type", type);
        return Fragment.instantiate(context, BabyShowListFragment.class.getName(), bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bw_baby_show_fragment, container, false);
    }

    @Override
    public void setUpView(View view) {
        super.setUpView(view);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManagerWithoutScroll(getActivity(), 2));
        recyclerView.setAdapter(adapter = new BabyShowListAdapter(this, R.layout.item_baby_show_list));
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(this, recyclerView);
    }

    @Override
    public void setUpData() {
        super.setUpData();
        // The view model is scoped to this fragment, so each tab page gets its own instance and
        // type.
        vm = ViewModelProviders.of(this).get(BabyShowListDetailViewModel.class);
        vm.getItems().observe(this, itemsObserver);
        vm.getMessage().observe(this, messageObserver);
        // Assumes the arguments exist, which newInstance guarantees.
        vm.setType(getArguments().getInt("baby_show_type"));
        vm.loadData(BabyShowListFragment.this);
    }

    /**
     * Both observers are built when the fragment is constructed, so they are non-null by the time
     * setUpData registers them.
     */
    private Observer<String> messageObserver = new BabyShowListMessageObserver(this);
    private Observer<List<BabyShowListDetail.ItemsBean>> itemsObserver = new BabyShowListItemsObserver(this);

    final void showEmptyMessage(String msg) {
        // The empty view is inflated only once. Later calls just replace its text.
        View emptyView = adapter.getEmptyView();
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.message, recyclerView, false);
            TextView messageInfo = emptyView.findViewById(R.id.message_info);
            messageInfo.setText(msg);
            // Tapping the empty view goes to onClick, which retries loadData.
            emptyView.setOnClickListener(this);
            adapter.setEmptyView(emptyView);
        } else {
            TextView messageInfo = emptyView.findViewById(R.id.message_info);
            messageInfo.setText(msg);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The id comes from the adapter's data at the clicked position and is passed to
        // BabyShowActivity.start.
        BabyShowActivity.start(getContext(), ((BabyShowListDetail.ItemsBean) adapter.getData().get(position)).getId());
    }

    @Override
    public void onLoadMoreRequested() {
        vm.loadData(BabyShowListFragment.this);
    }

    @Override
    public void onClick(View v) {
        vm.loadData(this);
    }
}
