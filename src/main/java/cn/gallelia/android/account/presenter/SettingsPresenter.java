/*
 * Builds the settings screen's list and handles taps on its rows. loadSettings always makes an
 * auto-cache row from the stored preference. It adds a log-out row only when a user is logged in,
 * then puts a new adapter on the binding's RecyclerView. Tapping the cache row flips the
 * preference and redraws that row. Tapping log-out clears the user info and closes the activity.
 * The presenter also listens for SwitchView changes, and release drops the row click handler.
 */
package cn.gallelia.android.account.presenter;

import java.util.ArrayList;
import java.util.List;

import cn.gallelia.android.account.view.SettingsActivity;
import cn.gallelia.android.account.view.adapter.SettingsAdapter;
import cn.gallelia.android.databinding.BwAcSettingsBinding;
import cn.gallelia.android.model.bean.SettingItem;
import cn.gallelia.android.user.AppUserInfo;
import cn.gallelia.framework.constants.AppPreferences;

import com.dortatro.common.widget.SwitchView;

/**
 * The older settings list: the auto-cache switch (preference) and, for a signed-in user, log out.
 */
public class SettingsPresenter implements SwitchView.OnStateChangedListener {
    private final SettingsActivity view;
    private final BwAcSettingsBinding binding;
    private SettingsAdapter adapter;

    public SettingsPresenter(SettingsActivity view, BwAcSettingsBinding binding) {
        this.view = view;
        this.binding = binding;
    }

    public void loadSettings() {
        List<SettingItem> items = new ArrayList<>();
        // The row value is the preference rendered by String.valueOf, so it is the text "true" or
        // "false".
        items.add(new SettingItem(SettingItem.TYPE_FLOW, "自动缓存", String.valueOf(AppPreferences.isCacheAuto())));
        if (AppUserInfo.getInstance().isLogin()) {
            items.add(new SettingItem(SettingItem.TYPE_EXIT, "退出登录", ""));
        }
        // This presenter is handed to the adapter as the SwitchView state listener that toggleToOn
        // and toggleToOff implement.
        adapter = new SettingsAdapter(items, this);
        adapter.setOnItemClickListener((a, v, position) -> {
            // The lambda closes over the same list the adapter was built from, so the clicked
            // position indexes straight into items.
            if (items.get(position).getItemType() == SettingItem.TYPE_FLOW) {
                // the switch takes no touch: the row toggles it
                AppPreferences.setCacheAuto(!AppPreferences.isCacheAuto());
                // The value is read back from the preference after writing it, so the row shows
                // what was actually stored.
                items.get(position).setValue(String.valueOf(AppPreferences.isCacheAuto()));
                a.notifyItemChanged(position);
            } else if (items.get(position).getItemType() == SettingItem.TYPE_EXIT) {
                AppUserInfo.getInstance().clearUserInfo();
                // The user info is cleared before the screen closes.
                view.finish();
            }
        });
        binding.recyclerView.setAdapter(adapter);
    }

    public void release() {
        // After the first call adapter is null, so calling release again does nothing.
        if (adapter != null) {
            adapter.setOnItemClickListener(null);
            adapter = null;
        }
    }

    @Override
    public void toggleToOn(SwitchView switchView) {
        // The preference is written first and the switch is then set to match it.
        AppPreferences.setCacheAuto(true);
        switchView.setOpened(true);
    }

    @Override
    public void toggleToOff(SwitchView switchView) {
        AppPreferences.setCacheAuto(false);
        switchView.setOpened(false);
    }
}
