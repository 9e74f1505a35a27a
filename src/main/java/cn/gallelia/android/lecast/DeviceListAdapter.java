/*
 * Adapter that shows the cast receivers in the list it was given, one row per receiver, with the
 * receiver's name as the row text in the platform's simple list layout.
 */
package cn.gallelia.android.lecast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.List;

/**
 * The cast receivers found on the network, one name per row, for the device choice dialog.
 */
public class DeviceListAdapter extends BaseAdapter {

    private final Context context;
    private final List<LelinkServiceInfo> devices;

    public DeviceListAdapter(Context context, List<LelinkServiceInfo> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks for an item from it.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public LelinkServiceInfo getItem(int which) {
        return devices.get(which);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than identifying a
        // receiver.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and a new one is inflated only when none is offered.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return view;
    }
}
