/*
 * Shows a popup with a list of strings, one text row per entry, and forwards row taps to the
 * listener given at construction. The popup keeps the caller's list instead of a copy, so a caller
 * can change it through getItems and then call notifyDataChanged to refresh the rows. A row's
 * index in the list is the position reported to the listener.
 */
package cn.gallelia.android.view.listpopup;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.gallelia.android.R;
import cn.gallelia.common.view.popuwindow.BasePopupWindow;
import cn.gallelia.utils.PhoneUtils;

import java.util.ArrayList;

/**
 * @desc: ListPopup
 */

public class ListPopup extends BasePopupWindow {
    private ListView listView;
    private ArrayList<String> items;
    private ListPopupAdapter adapter;

    public ListPopup(ArrayList<String> item, Activity activity, AdapterView.OnItemClickListener listener) {
        super(activity);
        // Stored by reference, so later adds and removes by the owner change the rows.
        this.items = item;
        initListView(listener);
    }

    private void initListView(AdapterView.OnItemClickListener listener) {
        listView = (ListView) getPopupWindowView().findViewById(R.id.lv_list);
        adapter = new ListPopupAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public void notifyDataChanged() {
        // Must follow any change made through getItems, or the ListView keeps showing the old
        // rows.
        adapter.notifyDataSetChanged();
    }


    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View initAnimaView() {
        return listView;
    }

    @Override
    protected Animation initShowAnimation() {
        return getDefaultScaleAnimation();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.bw_popu_listpopu);
    }

    public class ListPopupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new row on every call without reusing convertView: height
            // PhoneUtils.dip2px(45), a single line, 16 sp text and an 18 px left padding.
            TextView itemView = new TextView(getContext());

            itemView.setHeight(PhoneUtils.dip2px(getContext(), 45));
            itemView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

            itemView.setMaxLines(1);
            itemView.setPadding(18, 0, 0, 0);
            itemView.setTextColor(getContext().getResources().getColor(R.color.bw_222222));
            itemView.setTextSize(16);
            itemView.setGravity(Gravity.CENTER_VERTICAL);

            // The tag holds the row's text.
            itemView.setTag(items.get(position));
            itemView.setText(items.get(position));
            return itemView;
        }
    }
}
