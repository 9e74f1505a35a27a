/*
 * Binds SettingItem rows for a multi-type list by registering a layout for each view type.
 * bindItem then fills each row according to the holder's view type. Flow rows show a switch that
 * cannot be touched but reports state changes to the listener passed in. Exit rows reuse the
 * common layout with a different text color, and cache rows show a key and a value.
 */
package cn.gallelia.android.account.view.adapter;

import cn.gallelia.android.R;
import cn.gallelia.android.model.bean.SettingItem;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortatro.common.widget.SwitchView;

import java.util.List;

public class SettingsAdapter extends BaseMultiItemQuickAdapter {

    private SwitchView.OnStateChangedListener switchListener;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // The base adapter is used without generics, so each item arrives as Object. Every element
        // is assumed to be a SettingItem, and anything else fails on this cast.
        SettingItem settingItem = (SettingItem) o;
        bindItem(baseViewHolder, settingItem);
    }

    public SettingsAdapter(List<SettingItem> data, SwitchView.OnStateChangedListener listener) {
        super(data);
        this.switchListener = listener;
        addItemType(SettingItem.TYPE_COMMON, R.layout.bw_item_settings_common);
        addItemType(SettingItem.TYPE_FLOW, R.layout.bw_item_settings_flow);
        addItemType(SettingItem.TYPE_CACHE, R.layout.bw_item_settings_cache);
        // TYPE_EXIT shares the common layout, and bindItem separates the two only by text color.
        addItemType(SettingItem.TYPE_EXIT, R.layout.bw_item_settings_common);
    }

    protected void bindItem(BaseViewHolder holder, SettingItem item) {
        switch (holder.getItemViewType()) {
            case SettingItem.TYPE_FLOW: {
                SwitchView switchView = holder.getView(R.id.bw_flow_sv);
                // Touch is turned off, so the switch only reflects the item value and whatever
                // state changes the listener's owner applies.
                switchView.setEnableTouch(false);
                holder.setText(R.id.bw_tv_key, item.getKey());
                // Only the exact string "false" closes the switch. A null or any other value, such
                // as "0", shows it as opened.
                if ("false".equals(item.getValue())) {
                    switchView.setOpened(false);
                } else {
                    switchView.setOpened(true);
                }
                switchView.setOnStateChangedListener(switchListener);
            }
            break;
            case SettingItem.TYPE_COMMON: {
                // The color is set on every bind because common and exit rows share a layout, so a
                // recycled holder would otherwise keep the other type's color.
                holder.setTextColor(R.id.bw_tv_tips, 0xff333333);
                holder.setText(R.id.bw_tv_tips, item.getKey());
            }
            break;
            case SettingItem.TYPE_EXIT: {
                holder.setTextColor(R.id.bw_tv_tips, 0xff25d7dd);
                holder.setText(R.id.bw_tv_tips, item.getKey());
            }
            break;
            case SettingItem.TYPE_CACHE: {
                holder.setText(R.id.bw_tv_key, item.getKey());
                holder.setText(R.id.bw_tv_value, item.getValue());
            }
            break;
        }
    }
}
