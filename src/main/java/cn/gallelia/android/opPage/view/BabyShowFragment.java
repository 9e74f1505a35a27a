/*
 * Shows a two-column grid of OpBean items taken from the "data" argument. onCreate reads the list,
 * and onCreateView inflates the layout and sets a GridLayoutManagerWithoutScroll.
 * onActivityCreated, which runs after both, builds the BabyShowGridAdapter and attaches it.
 */
package cn.gallelia.android.opPage.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.OpBean;
import cn.gallelia.android.opPage.view.adapter.BabyShowGridAdapter;
import cn.gallelia.common.utils.recyclerview.GridLayoutManagerWithoutScroll;

import java.util.ArrayList;
import java.util.List;

public class BabyShowFragment extends Fragment {
    private RecyclerView recyclerView;
    private List<OpBean> opList;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // recyclerView is already set at this point, because onCreateView runs before
        // onActivityCreated.
        BabyShowGridAdapter adapter = new BabyShowGridAdapter(getActivity(), opList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // The list is taken only when the serialized value is an ArrayList. Otherwise opList stays
        // null and is passed to the adapter as null.
        if (bundle != null && bundle.getSerializable("data") instanceof ArrayList) {
            opList = (List<OpBean>) bundle.getSerializable("data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bw_baby_show_fragment, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManagerWithoutScroll(getActivity(), 2));
        return rootView;
    }
}
